// Stand-in for the Yucai backend (not the real server): practice — questions, records, wrong answers, favourites, paper comments, question notes.
package com.drarovik.yucai.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static com.drarovik.yucai.server.StubServer.m;
import static com.drarovik.yucai.server.StubServer.no;
import static com.drarovik.yucai.server.StubServer.ok;
import static com.drarovik.yucai.server.StubServer.page;

final class Practice {
    /** Every question is worth 2 points; a multiple choice gives 0.5 per right option chosen (the app's "min"). */
    static final int SCORE = 2;

    static void register(StubServer s) {
        Catalogue cat = s.cat;
        State st = s.st;

        // A chapter practice: the know point's questions, filtered (itemType, type 1 undone / 2 wrong, num), as a new record.
        s.route(q -> {
            State.User u = q.login();
            Catalogue.Know k = cat.knowById.get(q.need("knowId", "章节编号"));
            if (k == null) throw no(404, "章节不存在");
            gate(s, u, k.product, k.is_try, "请先购买题库：本章节不提供免费试做");
            Map<String, State.Answer> latest = st.latestAnswers(u);
            String itemType = q.p("itemType"), type = q.p("type");
            List<String> items = cat.questionsOf(k).stream()
                    .filter(x -> itemType.isEmpty() || itemType.equals("0") || itemType.equals(String.valueOf(x.type)))
                    .filter(x -> !type.equals("1") || !latest.containsKey(x.id))
                    .filter(x -> !type.equals("2") || latest.containsKey(x.id) && !latest.get(x.id).right)
                    .limit(q.num("num", 0) > 0 ? q.num("num", 0) : Long.MAX_VALUE)
                    .map(x -> x.id).collect(Collectors.toList());
            if (items.isEmpty()) return ok("暂无符合条件的试题", m("list", new ArrayList<>(), "recordsId", ""));
            Catalogue.Know chapter = cat.parentOf.getOrDefault(k.id, k);
            State.Record r = record(s, u, "know", k.product, k.subject, items, 1,
                    chapter == k ? k.name : chapter.name + " " + k.name);
            r.knowId = k.id;
            return ok(list(s, u, r, false));
        }, "/know/getItemsList");

        s.route(q -> {
            State.User u = q.login();
            Catalogue.Paper x = Bank.paper(cat, q);
            gate(s, u, x.product, x.is_try, "请先购买题库：本试卷不提供免费试做");
            State.Record r = record(s, u, "paper", x.product, x.subject, x.items, x.type == 1 ? 2 : 3, x.name);
            r.paperId = x.id;
            return ok(list(s, u, r, false));
        }, "/paper/itemsList");

        // answerData: [{itemId, answer, ...}]; the server grades each answer itself. status 1 = handed in; useTime in seconds.
        s.route(q -> {
            boolean paper = q.path.toLowerCase().contains("paper");
            State.Record r = myRecord(q, paper ? "paper" : "know");
            int saved = save(s, r, answers(q));
            r.status = Math.max(r.status, q.num("status", 0));
            if (paper) r.useTime = Math.max(0, q.num("useTime", r.useTime));
            return ok("保存成功", summary(r, saved));
        }, "/know/saveRecords", "/paper/savePaperRecords");

        // Wrong answers done again: [{recordsId, itemresId, answer, ...}] updates those answers of the user's records.
        s.route(q -> {
            State.User u = q.login();
            int saved = 0;
            for (JsonElement e : answers(q)) {
                JsonObject a = e.getAsJsonObject();
                String recordId = str(a, "recordsId"), itemres = str(a, "itemresId");
                State.Record r = st.records.stream().filter(x -> x.id.equals(recordId) && x.userId.equals(u.id)).findFirst().orElse(null);
                if (r == null) continue;
                JsonArray one = new JsonArray();
                a.addProperty("itemId", itemres.substring(itemres.indexOf('_') + 1));
                one.add(a);
                saved += save(s, r, one);
            }
            if (saved == 0 && answers(q).size() > 0) throw no(404, "未找到对应的做题记录");
            return ok("保存成功", m("saved", saved));
        }, "/Know/saveErrRecords", "/Paper/saveErrRecords");

        // A record's questions with the user's answers; isError=1 keeps the wrong ones.
        s.route(q -> ok(list(s, q.login(), myRecord(q, null), q.p("isError").equals("1"))), "/Know/recordsItemsList", "/Paper/recordsItemsList");

        s.route(q -> {
            State.User u = q.login();
            State.Record r = null;
            if (!q.p("recordsId").isEmpty()) r = myRecord(q, "paper");
            else {
                String paperId = Bank.paper(cat, q).id;
                for (State.Record x : st.recordsOf(u)) if (x.paperId.equals(paperId) && x.status == 1) r = x;
            }
            if (r == null || r.status != 1) throw no(404, "您还没有交卷，暂无解析");
            return ok(list(s, u, r, false));
        }, "/paper/paperAnalysis");

        s.route(q -> {
            State.User u = q.login();
            Catalogue.Paper x = Bank.paper(cat, q);
            gate(s, u, x.product, x.is_try, "购买题库后才可下载试卷");
            return ok(m("list", x.items.stream().map(id -> question(s, u, cat.question(id), null)).collect(Collectors.toList()), "recordsId", ""));
        }, "/paper/downloadPaper");

        // My records, newest first: filters subExamId, subjectId, type (records_type); isType=2 keeps those with wrong answers.
        s.route(q -> {
            State.User u = q.login();
            List<Object> mine = new ArrayList<>();
            for (State.Record r : st.recordsOf(u)) {
                if (!q.p("subExamId").isEmpty() && !q.p("subExamId").equals(r.examId)) continue;
                if (!q.p("subjectId").isEmpty() && !q.p("subjectId").equals(r.subjectId)) continue;
                if (!q.p("type").isEmpty() && !q.p("type").equals(String.valueOf(r.recordsType))) continue;
                if (q.p("isType").equals("2") && r.wrong() == 0) continue;
                mine.add(0, record(r));
            }
            return ok(m("list", page(mine, q, 10)));
        }, "/Items/itemsRecords");

        s.route(q -> {
            State.User u = q.login();
            Catalogue.Question x = cat.question(q.need("itemId", "试题编号"));
            if (x == null) throw no(404, "试题不存在");
            LinkedHashSet<String> favs = st.of(st.favourites, u, LinkedHashSet::new);
            if (favs.remove(x.id)) return ok("已取消收藏", 0);
            favs.add(x.id);
            return ok("收藏成功", 1);
        }, "/Items/favorites");

        // My favourite questions grouped by question type (FavlistBean.DataBean.ListBean) with the questions of each group.
        s.route(q -> {
            State.User u = q.login();
            Map<Integer, List<Object>> byType = new LinkedHashMap<>();
            for (String id : st.of(st.favourites, u, LinkedHashSet::new)) {
                Catalogue.Question x = cat.question(id);
                byType.computeIfAbsent(x.type, t -> new ArrayList<>()).add(question(s, u, x, null));
            }
            List<Object> groups = new ArrayList<>();
            byType.forEach((t, items) -> groups.add(m("type", t, "type_name", typeName(t), "count", String.valueOf(items.size()), "items", items)));
            return ok(m("total", st.of(st.favourites, u, LinkedHashSet::new).size(), "list", groups));
        }, "/Items/favlist");

        // Ranking of the handed-in records of a paper.
        s.route(q -> {
            Catalogue.Paper x = Bank.paper(cat, q);
            List<State.Record> done = Catalogue.where(st.records, r -> r.paperId.equals(x.id) && r.status == 1);
            done.sort(Comparator.comparingDouble(State.Record::score).reversed().thenComparingInt(r -> r.useTime));
            return ok(page(done.stream().map(r -> m("username", st.users.get(r.userId).nickname, "score", fmt(r.score()),
                    "use_time", String.valueOf((r.useTime + 59) / 60), "last_time", r.updated)).collect(Collectors.toList()), q, 10));
        }, "/paper/examList");

        // Comments of a paper: order 1 newest first, 2 most liked first.
        s.route(q -> {
            Catalogue.Paper x = Bank.paper(cat, q);
            State.User u = q.user();
            List<State.Comment> list = Catalogue.where(st.paperComments, c -> c.paperId.equals(x.id));
            Collections.reverse(list);
            if (q.p("order").equals("2")) list.sort(Comparator.comparingInt((State.Comment c) -> c.likes.size()).reversed());
            return ok(page(list.stream().map(c -> m("id", c.id, "head_img", s.abs("/files/avatar.png"), "username", st.users.get(c.userId).nickname,
                    "create_time", c.created, "content", c.content, "fabulous", String.valueOf(c.likes.size()),
                    "is_fabulous", u != null && c.likes.contains(u.id) ? "1" : "0")).collect(Collectors.toList()), q, 10));
        }, "/paper/commentList");

        s.route(q -> {
            State.User u = q.login();
            State.Comment c = new State.Comment();
            c.paperId = Bank.paper(cat, q).id;
            c.content = q.text("content", "评论内容", 500);
            c.id = st.nextId();
            c.userId = u.id;
            c.created = StubServer.now();
            st.paperComments.add(c);
            return ok("评论成功", m("id", c.id));
        }, "/paper/addComment");

        s.route(q -> {
            State.User u = q.login();
            State.Comment c = st.paperComments.stream().filter(x -> x.id.equals(q.p("commentId"))).findFirst().orElse(null);
            if (c == null) throw no(404, "评论不存在");
            return like(c.likes, u);
        }, "/paper/addFabulous");

        // Notes of all users on a question (网友笔记).
        s.route(q -> {
            String item = q.need("itemId", "试题编号");
            State.User u = q.user();
            List<State.Note> list = Catalogue.where(st.notes, n -> n.itemId.equals(item));
            Collections.reverse(list);
            return ok(page(list.stream().map(n -> m("note_id", n.id, "head_img", s.abs("/files/avatar.png"), "username", st.users.get(n.userId).nickname,
                    "create_time", n.created, "content", n.content, "fabulous", String.valueOf(n.likes.size()),
                    "is_fabulous", u != null && n.likes.contains(u.id) ? "1" : "0")).collect(Collectors.toList()), q, 10));
        }, "/Items/noteList");

        s.route(q -> {
            State.User u = q.login();
            State.Note n = st.notes.stream().filter(x -> x.id.equals(q.p("noteId")) && !x.itemId.isEmpty()).findFirst().orElse(null);
            if (n == null) throw no(404, "笔记不存在");
            return like(n.likes, u);
        }, "/Items/addNoteFabulous");

        s.route(q -> {
            State.User u = q.login();
            Catalogue.Question x = itemOf(q);
            State.Note n = new State.Note();
            n.itemId = x.id;
            n.content = q.text("content", "笔记内容", 500);
            n.title = "试题笔记：" + (x.title.length() > 20 ? x.title.substring(0, 20) + "…" : x.title);
            n.id = st.nextId();
            n.userId = u.id;
            n.created = StubServer.now();
            st.notes.add(n);
            return ok("笔记已保存", m("id", n.id));
        }, "/Items/noteAdd");

        // A fault report on a question (试题纠错), kept for tests to read.
        s.route(q -> {
            State.User u = q.login();
            Catalogue.Question x = itemOf(q);
            st.itemReports.add(new LinkedHashMap<>(Map.of("user_id", u.id, "item_id", x.id, "content", q.text("content", "反馈内容", 500),
                    "create_time", StubServer.now())));
            return ok("感谢您的反馈，我们会尽快核实", null);
        }, "/Items/feedback");
    }

    /** Only bought banks are open, besides what is free to try. */
    private static void gate(StubServer s, State.User u, String productId, boolean free, String refusal) {
        if (!free && !s.owns(u, "question", productId)) throw no(403, refusal);
    }

    /** A like, once per user: {fabulous_count}. */
    private static Map<String, Object> like(Set<String> likes, State.User u) {
        if (!likes.add(u.id)) throw no(409, "您已经点过赞了");
        return ok("点赞成功", m("fabulous_count", String.valueOf(likes.size())));
    }

    static String typeName(int type) {
        return type == 1 ? "单选题" : type == 2 ? "多选题" : type == 3 ? "不定项选择题" : type == 4 ? "判断题" : "问答题";
    }

    static String fmt(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    private static String optionId(Catalogue.Question x, int i) {
        return x.id + (i + 1);
    }

    private static Set<String> key(Catalogue.Question x) {
        return x.answer.stream().map(i -> optionId(x, i)).collect(Collectors.toSet());
    }

    /** A question in the shape TopicActivity reads (ChapterHomeworkResult), with the record's answer if any. */
    static Map<String, Object> question(StubServer s, State.User u, Catalogue.Question x, State.Record r) {
        List<Object> options = new ArrayList<>();
        for (int i = 0; i < x.options.size(); i++) options.add(m("id", optionId(x, i), "content", x.options.get(i), "orderno", i, "word_id", x.id));
        State.Answer a = r == null ? null : r.answers.get(x.id);
        boolean fav = u != null && s.st.favourites.getOrDefault(u.id, new LinkedHashSet<>()).contains(x.id);
        String paperId = r == null ? "" : r.paperId;
        return m("item_id", x.id, "title", x.title, "type", x.type, "type_name", typeName(x.type), "options", options,
                "answer", x.answer.stream().map(i -> optionId(x, i)).collect(Collectors.joining(",")), "analysis", x.analysis,
                "score", String.valueOf(SCORE), "min", x.type == 3 ? "0.5" : "0", "main_type", r == null || r.kind.equals("know") ? 1 : r.recordsType,
                "main_title", "", "pid", 0, "know_id", x.know, "subject_id", s.cat.knowById.get(x.know).subject, "paper_id", paperId, "str_id", paperId,
                "records_id", r == null ? "" : r.id, "itemres_id", r == null ? "" : r.id + "_" + x.id, "is_favorites", fav ? "1" : "0",
                "user_answer", a == null ? "" : a.answer, "is_right", a == null ? 0 : a.right ? 1 : 2, "user_score", a == null ? "0" : fmt(a.score));
    }

    /** {list, recordsId}: what the question screens read (TopicBean.DataBean). */
    private static Map<String, Object> list(StubServer s, State.User u, State.Record r, boolean wrongOnly) {
        List<Object> list = new ArrayList<>();
        for (String id : r.items) {
            State.Answer a = r.answers.get(id);
            if (!wrongOnly || a != null && !a.right) list.add(question(s, u, s.cat.question(id), r));
        }
        return m("list", list, "recordsId", r.id);
    }

    private static State.Record record(StubServer s, State.User u, String kind, String productId, String subjectId, List<String> items,
                                       int recordsType, String name) {
        State.Record r = new State.Record();
        r.id = s.st.nextId();
        r.userId = u.id;
        r.kind = kind;
        r.productId = productId;
        r.subjectId = subjectId;
        r.examId = s.cat.examOfSubject.get(subjectId);
        r.items = new ArrayList<>(items);
        r.recordsType = recordsType;
        r.name = name;
        r.created = r.updated = StubServer.now();
        s.st.records.add(r);
        return r;
    }

    /** The user's record named by recordsId (of that kind, when given). */
    private static State.Record myRecord(Req q, String kind) {
        State.User u = q.login();
        String id = q.need("recordsId", "做题记录编号");
        for (State.Record r : q.s.st.records) {
            if (r.id.equals(id) && r.userId.equals(u.id) && (kind == null || r.kind.equals(kind))) return r;
        }
        throw no(404, "做题记录不存在");
    }

    private static JsonArray answers(Req q) {
        try {
            return q.p("answerData").isEmpty() ? new JsonArray() : JsonParser.parseString(q.p("answerData")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw no(400, "答题数据格式有误");
        }
    }

    /** Grades and keeps the answers to the record's questions; answers to other questions are ignored. */
    private static int save(StubServer s, State.Record r, JsonArray answers) {
        int saved = 0;
        for (JsonElement e : answers) {
            JsonObject a = e.getAsJsonObject();
            String item = str(a, "itemId"), given = str(a, "answer");
            if (!r.items.contains(item) || given.isEmpty()) continue;
            Catalogue.Question x = s.cat.question(item);
            Set<String> chosen = new HashSet<>(Arrays.asList(given.split(",")));
            Set<String> key = key(x);
            State.Answer kept = new State.Answer();
            kept.answer = given;
            kept.right = chosen.equals(key);
            kept.score = kept.right ? SCORE : x.type == 3 && key.containsAll(chosen) ? 0.5 * chosen.size() : 0;
            kept.at = ++s.st.clock;
            r.answers.put(item, kept);
            saved++;
        }
        r.updated = StubServer.now();
        return saved;
    }

    private static Map<String, Object> summary(State.Record r, int saved) {
        return m("recordsId", r.id, "saved", saved, "use_item_num", r.answers.size(), "error_item_num", r.wrong(),
                "score", fmt(r.score()), "status", r.status);
    }

    /** A record as the record lists show it (RecordEntity); a chapter practice is not timed (no use_time: no time or score shown). */
    static Map<String, Object> record(State.Record r) {
        return m("records_id", r.id, "paper_id", r.paperId, "know_id", r.knowId, "name", r.name, "create_time", r.created,
                "item_num", String.valueOf(r.items.size()), "use_item_num", String.valueOf(r.answers.size()),
                "error_item_num", String.valueOf(r.wrong()), "use_time", r.kind.equals("paper") ? String.valueOf(r.useTime) : "", "score", fmt(r.score()),
                "records_type", String.valueOf(r.recordsType), "status", String.valueOf(r.status));
    }

    private static Catalogue.Question itemOf(Req q) {
        String id = q.p("item_id").isEmpty() ? q.p("itemId") : q.p("item_id");
        if (id.isEmpty()) throw no(400, "请填写试题编号");
        Catalogue.Question x = q.s.cat.question(id);
        if (x == null) throw no(404, "试题不存在");
        return x;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString().trim() : "";
    }
}
