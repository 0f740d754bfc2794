// Stand-in for the Yucai backend (not the real server): a small HTTP server on 127.0.0.1 for tests and the launcher.
package com.drarovik.yucai.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Answers every path the app calls, computed from the catalogue and what users did (kept in memory).
 * Paths are matched without regard to case; parameters come from the query string and the form body.
 * A user is known by the {@code token} parameter, else by the {@code token} cookie set at login.
 */
public final class StubServer {
    /** One route: answers a reply object (serialised as JSON) or {@link Raw} bytes. */
    interface Route {
        Object handle(Req q) throws Exception;
    }

    /** A refusal, answered as {code, msg}: the app shows msg. */
    static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg, null, false, false);
            this.code = code;
        }
    }

    /** Bytes answered as they are. */
    static final class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final Catalogue cat;
    final State st = new State();
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;

    private StubServer() throws IOException {
        cat = Catalogue.load();
        Account.register(this);
        Learning.register(this);
        Store.register(this);
        Library.register(this);
        Bank.register(this);
        Practice.register(this);
        Mine.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        log("listening on " + url() + " with " + routes.size() + " routes");
    }

    /** Binds 127.0.0.1 on a free port and starts serving. */
    public static StubServer start() {
        try {
            return new StubServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT", what the app's yucai.api property takes. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last code the SMS sink got for this mobile, or null. */
    public synchronized String lastCaptcha(String mobile) {
        return st.captchas.get(mobile);
    }

    /** Marks an order paid, as only a test may: there is no payment route that does. */
    public synchronized void markPaid(String sn) {
        for (State.Order o : st.orders) {
            if (o.sn.equals(sn)) {
                o.paid = true;
                o.paidAt = now();
                log("order " + sn + " marked paid");
                return;
            }
        }
        throw new IllegalArgumentException("no order " + sn);
    }

    /** Opinions received by /feedback/saveData: user_id, content, contact, img_list. */
    public synchronized List<Map<String, String>> feedback() {
        return copy(st.feedback);
    }

    /** Question fault reports received by /Items/feedback: user_id, item_id, content. */
    public synchronized List<Map<String, String>> itemReports() {
        return copy(st.itemReports);
    }

    /** Names of the images received by /feedback/saveImg (served back under /files/). */
    public synchronized List<String> uploads() {
        return new ArrayList<>(st.uploads.keySet());
    }

    /** The practice records of the account with this mobile, oldest first: id, kind, status, answers ("item=answer right|wrong", ...). */
    public synchronized List<Map<String, String>> records(String mobile) {
        List<Map<String, String>> out = new ArrayList<>();
        for (State.Record r : st.recordsOf(st.byMobile(mobile))) {
            StringBuilder answers = new StringBuilder();
            r.answers.forEach((item, a) -> answers.append(answers.length() > 0 ? ", " : "").append(item).append('=').append(a.answer)
                    .append(a.right ? " right" : " wrong"));
            out.add(new LinkedHashMap<>(Map.of("id", r.id, "kind", r.kind, "status", String.valueOf(r.status), "answers", answers.toString())));
        }
        return out;
    }

    /** The favourite question ids of the account with this mobile. */
    public synchronized List<String> favourites(String mobile) {
        return new ArrayList<>(st.favourites.getOrDefault(st.byMobile(mobile).id, new java.util.LinkedHashSet<>()));
    }

    private static List<Map<String, String>> copy(List<Map<String, String>> list) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : list) out.add(new LinkedHashMap<>(m));
        return out;
    }

    // ---- router ----

    void route(Route r, String... paths) {
        for (String p : paths) routes.put(p.toLowerCase(Locale.ROOT), r);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().toLowerCase(Locale.ROOT);
        Route r = routes.get(path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path);
        if (r == null && path.startsWith("/files/")) r = routes.get("/files/");
        Object out;
        Req q = null;
        try {
            q = new Req(this, ex);
            if (r == null) throw new Refusal(404, "接口不存在：" + path);
            synchronized (this) {
                out = r.handle(q);
            }
        } catch (Refusal e) {
            out = reply(e.code, e.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            out = reply(500, "服务器内部错误：" + e, null);
        }
        Raw raw = out instanceof Raw ? (Raw) out
                : new Raw(r == null ? 404 : 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        if (q != null && q.newToken != null) ex.getResponseHeaders().add("Set-Cookie", "token=" + q.newToken + "; Path=/");
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(raw.body);
        }
        Object code = out instanceof Map ? ((Map<?, ?>) out).get("code") : raw.status;
        log(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " -> " + code);
    }

    static void log(String line) {
        System.out.println("[yucai-stub] " + line);
    }

    // ---- replies ----

    static Map<String, Object> m(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    static Map<String, Object> reply(int code, String msg, Object data) {
        return m("code", code, "msg", msg, "data", data);
    }

    static Map<String, Object> ok(Object data) {
        return reply(200, "成功", data);
    }

    static Map<String, Object> ok(String msg, Object data) {
        return reply(200, msg, data);
    }

    static Refusal no(int code, String msg) {
        return new Refusal(code, msg);
    }

    /** One page of a list: {total, page, limit, last_page, data}; page and limit come from the request. */
    static Map<String, Object> page(List<?> all, Req q, int perPage) {
        int limit = q.limit(perPage), page = q.page();
        int from = Math.min(all.size(), (page - 1) * limit), to = Math.min(all.size(), from + limit);
        return m("total", all.size(), "page", page, "limit", limit, "last_page", Math.max(1, (all.size() + limit - 1) / limit),
                "data", new ArrayList<>(all.subList(from, to)));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return now().substring(0, 10);
    }

    /** A catalogue path such as /files/x.png made absolute on this server. */
    String abs(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? path : url() + path;
    }

    // ---- what a user may use ----

    boolean owns(State.User u, String type, String id) {
        return st.paidOrder(u, type, id) != null;
    }

    /** A class is owned when bought, alone or in a package. */
    boolean ownsClass(State.User u, String classId) {
        if (owns(u, "course", classId)) return true;
        for (Catalogue.Pack p : cat.packsWith(classId)) if (owns(u, "course", p.id)) return true;
        return false;
    }

    /** The last day of use of what an order bought: a year after payment, else "". */
    String validity(State.User u, String type, String id) {
        State.Order o = st.paidOrder(u, type, id);
        if (o == null) return "";
        return (Integer.parseInt(o.paidAt.substring(0, 4)) + 1) + o.paidAt.substring(4, 10);
    }

    static String mask(String mobile) {
        return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
    }
}
