// Stand-in for the Yucai backend (not the real server): the document library and files — library lists, my library, downloads, /files/.
package com.drarovik.yucai.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static com.drarovik.yucai.server.StubServer.m;
import static com.drarovik.yucai.server.StubServer.no;
import static com.drarovik.yucai.server.StubServer.ok;
import static com.drarovik.yucai.server.StubServer.page;

final class Library {
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    static void register(StubServer s) {
        Catalogue cat = s.cat;
        State st = s.st;

        s.route(q -> ok(page(filter(q, cat.documents).stream().map(d -> doc(s, d)).collect(Collectors.toList()), q, 10)),
                "/apiLibrary/libraryPage");

        // Filters of the library screens: the exam's subjects, and the document sorts (doc_sort values).
        s.route(q -> {
            List<Object> data = new ArrayList<>();
            for (Catalogue.Exam e : cat.exams) {
                if (!q.p("exam_id").isEmpty() && !e.id.equals(q.p("exam_id"))) continue;
                data.add(m("id", e.id, "name", e.name, "child", m(
                        "subjects", e.subjects.stream().map(x -> m("id", x.id, "name", x.name)).collect(Collectors.toList()),
                        "extra", cat.doc_sorts.stream().map(x -> m("val", x.id, "name", x.name)).collect(Collectors.toList()))));
            }
            return ok(data);
        }, "/apiLibrary/subjectOptsByExam");

        // Costs the document's best_price in coins, once; 502 when the balance is short.
        s.route(q -> {
            State.User u = q.login();
            Catalogue.Doc d = Catalogue.find(cat.documents, q.need("library_id", "文库编号"));
            if (d == null) throw no(404, "文库不存在或已下架");
            LinkedHashSet<String> mine = st.of(st.library, u, LinkedHashSet::new);
            if (mine.contains(d.id)) return ok("该文库已在我的文库中，再次下载不扣学习币", m("balance", String.valueOf(u.balance)));
            int price = Integer.parseInt(d.price);
            if (u.balance < price) throw no(502, "学习币不足：需要" + price + "学习币，当前余额" + u.balance + "学习币，请先充值");
            if (price > 0) st.addFlow(u, "购买文库：" + d.name, -price);
            mine.add(d.id);
            return ok("已加入我的文库", m("balance", String.valueOf(u.balance)));
        }, "/ApiLibrary/addToMyLibrary");

        s.route(q -> {
            State.User u = q.login();
            List<String> ids = new ArrayList<>(st.of(st.library, u, LinkedHashSet::new));
            List<Catalogue.Doc> mine = new ArrayList<>();
            for (int i = ids.size() - 1; i >= 0; i--) mine.add(Catalogue.find(cat.documents, ids.get(i)));
            return ok(page(filter(q, mine).stream().map(d -> m("id", d.id, "doc_name", d.name, "size", size(cat, d), "format", d.format,
                    "download", String.valueOf(downloads(s, d)))).collect(Collectors.toList()), q, 10));
        }, "/user/myLibrary");

        // GET id & token (query, or the token cookie): the document's bytes, only from the user's library.
        s.route(q -> {
            State.User u = q.user();
            if (u == null) return refusal(401, "请先登录");
            Catalogue.Doc d = Catalogue.find(cat.documents, q.p("id"));
            if (d == null) return refusal(404, "文库不存在");
            if (!st.of(st.library, u, LinkedHashSet::new).contains(d.id)) return refusal(403, "请先将该文库加入我的文库");
            st.downloads.merge(d.id, 1, Integer::sum);
            return new StubServer.Raw(200, d.format.equals("pdf") ? "application/pdf" : "application/msword", bytes(cat, d));
        }, "/apiLibrary/downloadLibrary");

        // Small placeholder files; lesson videos and materials only where the lesson is open to the user.
        s.route(q -> {
            String name = q.path.substring("/files/".length()).toLowerCase();
            if (st.uploads.containsKey(name)) return new StubServer.Raw(200, "image/jpeg", st.uploads.get(name));
            if (name.startsWith("lesson-") || name.startsWith("material-")) {
                String lessonId = name.substring(name.indexOf('-') + 1, name.indexOf('.') < 0 ? name.length() : name.indexOf('.'));
                Catalogue.Klass k = cat.classOfLesson(lessonId);
                if (k == null) return refusal(404, "课时不存在");
                if (!Catalogue.find(k.lessons, lessonId).free && !s.ownsClass(q.user(), k.id)) return refusal(403, "请先购买课程");
            }
            if (name.endsWith(".png") || name.endsWith(".jpg")) return new StubServer.Raw(200, "image/png", PNG);
            if (name.endsWith(".html")) return html("<h3>羿才</h3><p>示例页面：" + name + "</p>");
            return new StubServer.Raw(200, "application/octet-stream", ("羿才示例文件（占位内容）：" + name + "\n").getBytes(StandardCharsets.UTF_8));
        }, "/files/");
    }

    /** A document as lists show it (LibraryBean). */
    static Map<String, Object> doc(StubServer s, Catalogue.Doc d) {
        return m("id", d.id, "doc_name", d.name, "download", String.valueOf(downloads(s, d)), "size", size(s.cat, d), "format", d.format,
                "create_time", d.create_time, "best_price", d.price, "url", s.abs("/files/doc-" + d.id + ".html"),
                "exam_id", d.exam, "subject_id", d.subject, "doc_sort", d.sort);
    }

    static int downloads(StubServer s, Catalogue.Doc d) {
        return d.downloads + s.st.downloads.getOrDefault(d.id, 0);
    }

    /** The "data" conditions of the library screens: exam_id, subject_id, doc_sort. */
    private static List<Catalogue.Doc> filter(Req q, List<Catalogue.Doc> docs) {
        Map<String, String> where = q.conditions();
        return Catalogue.where(docs, d -> where.getOrDefault("exam_id", d.exam).equals(d.exam)
                && where.getOrDefault("subject_id", d.subject).equals(d.subject) && where.getOrDefault("doc_sort", d.sort).equals(d.sort));
    }

    private static byte[] bytes(Catalogue cat, Catalogue.Doc d) {
        return ("《" + d.name + "》\n羿才文库示例文档（占位内容）\n科目：" + cat.subjectName(d.subject) + "\n格式：" + d.format + "\n")
                .getBytes(StandardCharsets.UTF_8);
    }

    private static String size(Catalogue cat, Catalogue.Doc d) {
        return String.format("%.1fKB", bytes(cat, d).length / 1024.0);
    }

    static StubServer.Raw html(String body) {
        return new StubServer.Raw(200, "text/html; charset=utf-8",
                ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** A refusal with an HTTP error status, so that a download fails instead of saving the JSON. */
    private static StubServer.Raw refusal(int code, String msg) {
        return new StubServer.Raw(code, "application/json; charset=utf-8",
                StubServer.GSON.toJson(StubServer.reply(code, msg, null)).getBytes(StandardCharsets.UTF_8));
    }
}
