// Stand-in for the Yucai backend (not the real server): learning — exams, study page, lessons watched, sign-ins, search.
package com.drarovik.yucai.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Collectors;

import static com.drarovik.yucai.server.StubServer.m;
import static com.drarovik.yucai.server.StubServer.no;
import static com.drarovik.yucai.server.StubServer.ok;
import static com.drarovik.yucai.server.StubServer.page;

final class Learning {
    /** Coins a daily sign-in gives. */
    static final int SIGN_IN_COINS = 5;

    static void register(StubServer s) {
        Catalogue cat = s.cat;
        State st = s.st;

        // pid 0: the exam categories; pid = a category: its exams that have something of type (course, question, book, document).
        s.route(q -> {
            String pid = q.p("pid"), type = q.p("type");
            if (pid.isEmpty() || pid.equals("0")) {
                return ok(cat.categories.stream().map(c -> m("id", c.id, "name", c.name, "app_icon", s.abs("/files/category-" + c.id + ".png")))
                        .collect(Collectors.toList()));
            }
            return ok(Catalogue.where(cat.exams, e -> e.category.equals(pid) && offers(cat, e.id, type)).stream()
                    .map(e -> m("id", e.id, "name", e.name)).collect(Collectors.toList()));
        }, "/exam");

        s.route(q -> {
            State.User u = q.login();
            List<Object> records = new ArrayList<>();
            for (State.Record r : st.recordsOf(u)) records.add(0, Practice.record(r));
            return ok(m("learnHistory", history(s, u).stream().limit(3).collect(Collectors.toList()),
                    "question", records.stream().limit(3).collect(Collectors.toList())));
        }, "/index/study");

        // Where to go on with a lesson: the class's lessons and the lesson's index among them.
        s.route(q -> {
            State.User u = q.login();
            String lessonId = q.need("lessonId", "课时编号");
            Catalogue.Klass k = cat.klass(q.p("classId"));
            if (k == null) k = cat.classOfLesson(lessonId);
            if (k == null || Catalogue.find(k.lessons, lessonId) == null) throw no(404, "课时不存在");
            return ok(m("index", String.valueOf(k.lessons.indexOf(Catalogue.find(k.lessons, lessonId))), "teacherName", k.teacher,
                    "className", k.name, "lessons", Store.lessons(s, q, k, u)));
        }, "/user/learn");

        // Keeps how far the user watched a lesson (learnedDuration in seconds); only an open lesson can be watched.
        s.route(q -> {
            State.User u = q.login();
            String lessonId = q.need("lessonId", "课时编号");
            Catalogue.Klass k = cat.classOfLesson(lessonId);
            if (k == null) throw no(404, "课时不存在");
            if (!Catalogue.find(k.lessons, lessonId).free && !s.ownsClass(u, k.id)) throw no(403, "请先购买课程后再学习");
            LinkedHashMap<String, State.Learn> mine = st.of(st.learns, u, LinkedHashMap::new);
            State.Learn l = mine.remove(lessonId);
            if (l == null) {
                l = new State.Learn();
                l.id = st.nextId();
                l.lessonId = lessonId;
                l.classId = k.id;
            }
            l.seconds = Math.max(0, q.num("learnedDuration", 0));
            l.updated = StubServer.now();
            mine.put(lessonId, l);
            return ok("学习进度已保存", m("learn_id", l.id));
        }, "/user/learnProgress");

        // Five a page (the app sends only page): a few lessons watched already fill more than one.
        s.route(q -> ok(page(history(s, q.login()), q, 5)), "/user/learnHistory");

        s.route(q -> {
            State.User u = q.login();
            String id = q.need("learnId", "学习记录编号");
            if (!st.of(st.learns, u, LinkedHashMap::new).values().removeIf(l -> l.id.equals(id))) throw no(404, "学习记录不存在");
            return ok("删除成功", null);
        }, "/user/deleteLearn");

        // The app sends no token to the sign-in routes: the user is the token cookie's.
        s.route(q -> {
            State.User u = q.login();
            String month = q.p("month").isEmpty() ? StubServer.today().substring(0, 7) : q.p("month");
            List<String> days = st.of(st.signDays, u, TreeSet::new).stream().filter(d -> d.startsWith(month + "-"))
                    .map(d -> String.valueOf(Integer.parseInt(d.substring(8)))).collect(Collectors.toList());
            return ok(m("data", days, "balance", String.valueOf(u.balance)));
        }, "/apicoin/signRecordAjax");

        s.route(q -> {
            State.User u = q.login();
            if (!st.of(st.signDays, u, TreeSet::new).add(StubServer.today())) throw no(409, "今天已经签到过了，明天再来吧");
            st.addFlow(u, "每日签到", SIGN_IN_COINS);
            return ok("签到成功，获得" + SIGN_IN_COINS + "学习币", m("balance", String.valueOf(u.balance)));
        }, "/Apicoin/addCoinAjax");

        // Search by keyword in names, for one type (course, question, document, book).
        s.route(q -> {
            String word = q.need("keyword", "搜索内容").toLowerCase(Locale.ROOT), type = q.p("type");
            List<Object> found = new ArrayList<>();
            if (type.equals("course")) {
                List<Catalogue.Item> courses = new ArrayList<>(cat.packages);
                courses.addAll(cat.classes);
                courses.stream().filter(c -> matches(c, word)).forEach(c -> found.add(Store.course(s, c)));
            } else if (type.equals("question")) {
                cat.products.stream().filter(p -> matches(p, word)).forEach(p -> found.add(Bank.productItem(cat, p)));
            } else if (type.equals("document")) {
                cat.documents.stream().filter(d -> matches(d, word)).forEach(d -> found.add(Library.doc(s, d)));
            } else if (type.equals("book")) {
                cat.books.stream().filter(b -> matches(b, word)).forEach(b -> found.add(Store.book(s, b)));
            } else {
                throw no(400, "搜索类型有误：应为 course、question、document 或 book");
            }
            Map<String, Object> data = m("course", List.of(), "question", List.of(), "document", List.of(), "book", List.of());
            Map<String, Object> one = page(found, q, 10);
            data.put(type, one.get("data"));
            return ok(m("total", one.get("total"), "page", one.get("page"), "data", data));
        }, "/index/search");
    }

    private static boolean matches(Catalogue.Item item, String word) {
        return item.name.toLowerCase(Locale.ROOT).contains(word);
    }

    private static boolean offers(Catalogue cat, String exam, String type) {
        switch (type) {
            case "course": return cat.classes.stream().anyMatch(k -> k.exam.equals(exam)) || cat.packages.stream().anyMatch(p -> p.exam.equals(exam));
            case "question": return cat.products.stream().anyMatch(p -> p.exam.equals(exam));
            case "book": return cat.books.stream().anyMatch(b -> b.exam.equals(exam));
            case "document": return cat.documents.stream().anyMatch(d -> d.exam.equals(exam));
            default: return true;
        }
    }

    /** The user's watched lessons, latest first (LearnHistoryEntity); progress is the watched fraction. */
    private static List<Object> history(StubServer s, State.User u) {
        List<Object> out = new ArrayList<>();
        for (State.Learn l : s.st.of(s.st.learns, u, LinkedHashMap::new).values()) {
            Catalogue.Klass k = s.cat.klass(l.classId);
            Catalogue.Lesson lesson = Catalogue.find(k.lessons, l.lessonId);
            double progress = Math.min(1.0, l.seconds / Math.max(1.0, Double.parseDouble(lesson.duration)));
            out.add(0, m("learn_id", l.id, "class_id", k.id, "lesson_id", l.lessonId, "subject_name", s.cat.subjectName(k.subject),
                    "lesson_name", lesson.name, "class_name", k.name, "progress", String.format("%.2f", progress), "update_time", l.updated));
        }
        return out;
    }
}
