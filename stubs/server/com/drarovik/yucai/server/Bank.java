// Stand-in for the Yucai backend (not the real server): question banks — products, chapters, papers, filters, activation.
package com.drarovik.yucai.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static com.drarovik.yucai.server.StubServer.m;
import static com.drarovik.yucai.server.StubServer.no;
import static com.drarovik.yucai.server.StubServer.ok;
import static com.drarovik.yucai.server.StubServer.page;

final class Bank {
    /** Names of the record types (records_type): a chapter practice, a mock paper, a past paper. */
    static final String[] RECORD_TYPES = {"", "章节练习", "模拟试卷", "历年真题"};

    static void register(StubServer s) {
        Catalogue cat = s.cat;
        State st = s.st;

        s.route(q -> {
            List<String> exams = cat.examIds(q.p("examId"));
            return ok(page(Catalogue.where(cat.products, p -> exams.contains(p.exam)).stream().map(p -> productItem(cat, p)).collect(Collectors.toList()), q, 10));
        }, "/product/index");

        // A bank's chapters with the user's progress in each.
        s.route(q -> {
            Catalogue.Product p = product(cat, q);
            State.User u = q.user();
            Map<String, State.Answer> latest = u == null ? Map.of() : st.latestAnswers(u);
            List<Object> chapters = Catalogue.where(cat.knows, k -> k.product.equals(p.id) && bySubject(q, p, k.subject)).stream()
                    .map(k -> know(cat, k, latest, true)).collect(Collectors.toList());
            return ok(m("product_info", info(s, p, u, q), "know_list", chapters, "subject_list", subjects(cat, p)));
        }, "/know/index");

        s.route(q -> {
            Catalogue.Product p = product(cat, q);
            State.User u = q.user();
            List<Object> papers = Catalogue.where(cat.papers, x -> x.product.equals(p.id) && bySubject(q, p, x.subject)
                    && (q.p("type").isEmpty() || q.p("type").equals(String.valueOf(x.type)))).stream()
                    .map(x -> paper(s, x, u)).collect(Collectors.toList());
            return ok(m("product_info", info(s, p, u, q), "paper_list", page(papers, q, 10), "subject_list", subjects(cat, p)));
        }, "/paper/index");

        s.route(q -> {
            Catalogue.Paper x = paper(cat, q);
            long users = st.records.stream().filter(r -> r.paperId.equals(x.id)).map(r -> r.userId).distinct().count();
            int score = x.items.size() * Practice.SCORE;
            return ok(m("name", x.name, "time", x.time, "score", String.valueOf(score), "item_num", String.valueOf(x.items.size()),
                    "user_num", String.valueOf(users), "description", "本试卷共" + x.items.size() + "题，满分" + score + "分，考试时间" + x.time
                            + "分钟。科目：" + cat.subjectName(x.subject) + "。"));
        }, "/paper/info");

        // My banks: those the user has an order for, paid (open) or not.
        s.route(q -> {
            State.User u = q.login();
            Map<String, List<Object>> byExam = new LinkedHashMap<>();
            st.orders.stream().filter(o -> o.userId.equals(u.id) && o.type.equals("question")).map(o -> o.targetId).distinct().forEach(id -> {
                Catalogue.Product p = Catalogue.find(cat.products, id);
                boolean buy = s.owns(u, "question", id);
                byExam.computeIfAbsent(Catalogue.find(cat.exams, p.exam).name, x -> new ArrayList<>()).add(m("id", p.id, "name", p.name,
                        "is_buy", buy ? 1 : 0, "buy_tip", buy ? "已开通" : "待支付", "itemtotal", String.valueOf(cat.questionCount(p)),
                        "end_time", s.validity(u, "question", id)));
            });
            List<Object> data = new ArrayList<>();
            byExam.forEach((name, child) -> data.add(m("name", name, "child", child)));
            return ok(data);
        }, "/Items/tikulist");

        // No activation code is valid on this server.
        s.route(q -> {
            q.login();
            q.need("code", "激活码");
            throw no(400, "激活码无效：请核对激活码，或联系客服购买题库");
        }, "/Product/tikuActivate");

        s.route(q -> {
            List<Object> types = new ArrayList<>(List.of(m("id", 0, "name", "全部题型")));
            cat.questions.stream().map(x -> x.type).distinct().sorted().forEach(t -> types.add(m("id", t, "name", Practice.typeName(t))));
            return ok(m("item_type_list", types, "num_list", List.of(10, 20, 50),
                    "type_list", List.of(m("id", 0, "name", "全部试题"), m("id", 1, "name", "未做试题"), m("id", 2, "name", "做错试题"))));
        }, "/know/getFilterList");

        // Filters of my records (isType 1) or wrong answers (isType 2): exam -> subject -> record type, from what the user did.
        s.route(q -> {
            State.User u = q.login();
            boolean wrong = q.p("isType").equals("2");
            Map<String, Map<String, List<Integer>>> tree = new LinkedHashMap<>();
            for (State.Record r : st.recordsOf(u)) {
                if (wrong && r.wrong() == 0) continue;
                List<Integer> types = tree.computeIfAbsent(r.examId, x -> new LinkedHashMap<>()).computeIfAbsent(r.subjectId, x -> new ArrayList<>());
                if (!types.contains(r.recordsType)) types.add(r.recordsType);
            }
            List<Object> exams = new ArrayList<>();
            tree.forEach((exam, subjects) -> {
                List<Object> child = new ArrayList<>();
                subjects.forEach((subject, types) -> child.add(m("subject_id", subject, "subject_name", cat.subjectName(subject),
                        "child", types.stream().map(t -> m("id", t, "name", RECORD_TYPES[t])).collect(Collectors.toList()))));
                exams.add(m("sub_exam_id", exam, "sub_exam_name", Catalogue.find(cat.exams, exam).name, "child", child));
            });
            return ok(m("filter_list", exams));
        }, "/Items/UserFilterList");
    }

    /** A bank as lists show it (TopicQuestionBean). */
    static Map<String, Object> productItem(Catalogue cat, Catalogue.Product p) {
        return m("id", p.id, "name", p.name, "itemtotal", String.valueOf(cat.questionCount(p)), "good_price", p.price);
    }

    private static Catalogue.Product product(Catalogue cat, Req q) {
        Catalogue.Product p = Catalogue.find(cat.products, q.need("productId", "题库编号"));
        if (p == null) throw no(404, "题库不存在或已下架");
        return p;
    }

    static Catalogue.Paper paper(Catalogue cat, Req q) {
        Catalogue.Paper x = Catalogue.find(cat.papers, q.need("paperId", "试卷编号"));
        if (x == null) throw no(404, "试卷不存在");
        return x;
    }

    /** Of the subject asked for, else of the bank's first subject (the one product_info names). */
    private static boolean bySubject(Req q, Catalogue.Product p, String subject) {
        return subject.equals(q.p("subjectId").isEmpty() ? p.subjects.get(0) : q.p("subjectId"));
    }

    private static Map<String, Object> info(StubServer s, Catalogue.Product p, State.User u, Req q) {
        boolean buy = s.owns(u, "question", p.id);
        return m("subject_id", q.p("subjectId").isEmpty() ? p.subjects.get(0) : q.p("subjectId"), "name", p.name,
                "itemtotal", String.valueOf(s.cat.questionCount(p)), "is_buy", buy ? 1 : 0, "end_time", s.validity(u, "question", p.id),
                "good_price", p.price);
    }

    private static List<Object> subjects(Catalogue cat, Catalogue.Product p) {
        List<Object> types = cat.paper_types.stream().map(t -> m("id", t.id, "name", t.name)).collect(Collectors.toList());
        return p.subjects.stream().map(id -> m("subject_id", id, "subject_name", cat.subjectName(id), "child", types)).collect(Collectors.toList());
    }

    /** A chapter or section with the user's counts: done, wrong (latest answer), finished when all done. */
    private static Map<String, Object> know(Catalogue cat, Catalogue.Know k, Map<String, State.Answer> latest, boolean withChildren) {
        List<Catalogue.Question> items = cat.questionsOf(k);
        long done = items.stream().filter(x -> latest.containsKey(x.id)).count();
        long wrong = items.stream().filter(x -> latest.containsKey(x.id) && !latest.get(x.id).right).count();
        Map<String, Object> m = m("id", k.id, "title", k.name, "item_num", String.valueOf(items.size()), "use_item_num", String.valueOf(done),
                "error_item_num", String.valueOf(wrong), "status", done > 0 && done == items.size() ? 1 : 0, "is_try", k.is_try ? "1" : "0");
        if (withChildren) m.put("children", k.children.stream().map(c -> know(cat, c, latest, false)).collect(Collectors.toList()));
        return m;
    }

    /** A paper with the user's latest record of it (PaperBean). */
    private static Map<String, Object> paper(StubServer s, Catalogue.Paper x, State.User u) {
        State.Record r = null;
        if (u != null) for (State.Record each : s.st.recordsOf(u)) if (each.paperId.equals(x.id)) r = each;
        return m("id", x.id, "name", x.name, "time", x.time, "score", String.valueOf(x.items.size() * Practice.SCORE),
                "item_num", String.valueOf(x.items.size()), "is_try", x.is_try ? "1" : "0", "type", String.valueOf(x.type),
                "recordid", r == null ? "" : r.id, "status", r == null ? "0" : String.valueOf(r.status),
                "use_item_num", r == null ? "0" : String.valueOf(r.answers.size()), "error_item_num", r == null ? "0" : String.valueOf(r.wrong()),
                "use_time", r == null ? "0" : String.valueOf(r.useTime), "userscore", r == null ? "0" : Practice.fmt(r.score()));
    }
}
