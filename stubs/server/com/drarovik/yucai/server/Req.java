// Stand-in for the Yucai backend (not the real server): one request, its parameters and its user.
package com.drarovik.yucai.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Parameters of the query string and of the body (form or multipart), files of a multipart body. */
final class Req {
    private static final Pattern PART_NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern PART_FILE = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    final StubServer s;
    final String path;
    final Map<String, String> params = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileNames = new HashMap<>();
    private String cookieToken;
    /** Set by a login: answered as the token cookie. */
    String newToken;

    Req(StubServer s, HttpExchange ex) throws IOException {
        this.s = s;
        this.path = ex.getRequestURI().getPath();
        form(ex.getRequestURI().getRawQuery());
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.toLowerCase().startsWith("multipart/") && boundary.find()) multipart(body, boundary.group(1));
        else form(new String(body, StandardCharsets.UTF_8));
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String c : cookies.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("token")) cookieToken = kv[1];
            }
        }
    }

    private void form(String text) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            if (!kv[0].isEmpty()) params.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private void multipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length + 2;
            int head = indexOf(body, headEnd, start);
            int next = head < 0 ? -1 : indexOf(body, delim, head + 4);
            if (next < 0) return;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
            Matcher name = PART_NAME.matcher(headers), file = PART_FILE.matcher(headers);
            if (name.find()) {
                if (file.find()) {
                    files.put(name.group(1), content);
                    fileNames.put(name.group(1), file.group(1));
                } else {
                    params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] in, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= in.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (in[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** The parameter, trimmed; "" when absent (the app sends "null" for a missing extra: also ""). */
    String p(String name) {
        String v = params.get(name);
        return v == null || v.trim().equals("null") ? "" : v.trim();
    }

    /** The parameter, or a refusal naming what is missing. */
    String need(String name, String what) {
        String v = p(name);
        if (v.isEmpty()) throw StubServer.no(400, "请填写" + what);
        return v;
    }

    /** A text parameter, required and at most max characters. */
    String text(String name, String what, int max) {
        String v = need(name, what);
        if (v.length() > max) throw StubServer.no(400, what + "不能超过" + max + "字");
        return v;
    }

    int num(String name, int otherwise) {
        try {
            return Integer.parseInt(p(name));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    int page() {
        return Math.max(1, num("page", 1));
    }

    int limit(int perPage) {
        return Math.min(50, Math.max(1, num("limit", perPage)));
    }

    /** The token parameter, else the token cookie; "" if none. */
    String token() {
        return !p("token").isEmpty() ? p("token") : cookieToken == null ? "" : cookieToken;
    }

    /** The user of the token; null if none. */
    State.User user() {
        return s.st.tokens.get(token());
    }

    /** The user, or a refusal: the call needs a login. */
    State.User login() {
        State.User u = user();
        if (u == null) throw StubServer.no(401, "请先登录（登录已失效，请重新登录）");
        return u;
    }

    /** Conditions of a "data" parameter: [{"field":..,"op":"eq","val":..}] as field -> val. */
    Map<String, String> conditions() {
        Map<String, String> out = new HashMap<>();
        if (p("data").isEmpty()) return out;
        try {
            for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(p("data")).getAsJsonArray()) {
                com.google.gson.JsonObject c = e.getAsJsonObject();
                if (c.has("field") && c.has("val")) out.put(c.get("field").getAsString(), c.get("val").getAsString());
            }
        } catch (RuntimeException e) {
            throw StubServer.no(400, "查询条件格式有误");
        }
        return out;
    }
}
