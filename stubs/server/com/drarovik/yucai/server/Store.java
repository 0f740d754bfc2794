// Stand-in for the Yucai backend (not the real server): the shop and courses — mall, courses and lessons, books, comments, orders.
package com.drarovik.yucai.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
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

final class Store {
    static void register(StubServer s) {
        Catalogue cat = s.cat;
        State st = s.st;

        s.route(q -> {
            List<String> exams = cat.examIds(q.p("examId"));
            Map<String, Object> banners = new LinkedHashMap<>();
            cat.banners.forEach((place, list) -> banners.put(place,
                    list.stream().map(b -> m("path", s.abs(b.path), "img_url", s.abs(b.img_url))).collect(Collectors.toList())));
            List<Catalogue.Item> courses = new ArrayList<>(Catalogue.where(cat.packages, p -> exams.contains(p.exam)));
            courses.addAll(Catalogue.where(cat.classes, k -> exams.contains(k.exam)));
            List<Catalogue.Doc> docs = Catalogue.where(cat.documents, d -> exams.contains(d.exam));
            docs.sort(Comparator.comparingInt((Catalogue.Doc d) -> Library.downloads(s, d)).reversed());
            return ok(m("banners", banners,
                    "hotCourse", courses.stream().limit(4).map(c -> course(s, c)).collect(Collectors.toList()),
                    "question", Catalogue.where(cat.products, p -> exams.contains(p.exam)).stream().limit(4).map(p -> Bank.productItem(cat, p)).collect(Collectors.toList()),
                    "document", docs.stream().limit(4).map(d -> Library.doc(s, d)).collect(Collectors.toList()),
                    "book", Catalogue.where(cat.books, b -> exams.contains(b.exam)).stream().limit(4).map(b -> book(s, b)).collect(Collectors.toList())));
        }, "/index/mall");

        s.route(q -> {
            List<String> exams = cat.examIds(q.p("examId"));
            return ok(m("gpPackage", courses(s, Catalogue.where(cat.packages, p -> p.general && exams.contains(p.exam))),
                    "singlePackage", courses(s, Catalogue.where(cat.packages, p -> !p.general && exams.contains(p.exam))),
                    "classX", courses(s, Catalogue.where(cat.classes, k -> exams.contains(k.exam)))));
        }, "/course");

        s.route(q -> {
            List<String> exams = cat.examIds(q.p("examId"));
            boolean general = q.p("isGP").equals("1");
            return ok(page(courses(s, Catalogue.where(cat.packages, p -> p.general == general && exams.contains(p.exam))), q, 10));
        }, "/package");

        s.route(q -> {
            List<String> exams = cat.examIds(q.p("examId"));
            return ok(page(courses(s, Catalogue.where(cat.classes, k -> exams.contains(k.exam))), q, 10));
        }, "/class");

        // Course page: a class with its lessons; a package with its classes to choose, or one chosen class's lessons.
        s.route(q -> {
            String id = q.need("id", "课程编号"), classId = q.p("classId");
            State.User u = q.user();
            if (q.p("type").equals("package")) {
                Catalogue.Pack p = Catalogue.find(cat.packages, id);
                if (p == null) throw no(404, "套餐不存在或已下架");
                if (classId.isEmpty()) {
                    Map<String, List<Object>> bySubject = new LinkedHashMap<>();
                    for (String cid : p.classes) {
                        Catalogue.Klass k = cat.klass(cid);
                        bySubject.computeIfAbsent(cat.subjectName(k.subject), x -> new ArrayList<>()).add(m("id", k.id, "name", k.name));
                    }
                    List<Object> select = new ArrayList<>();
                    bySubject.forEach((subject, classes) -> select.add(m("name", subject, "classes", classes)));
                    return ok(m("info", info(s, p, p.classes), "selectData", select, "lessons", new ArrayList<>()));
                }
                if (!p.classes.contains(classId)) throw no(404, "该套餐不包含所选班级");
                return ok(m("info", info(s, p, List.of(classId)), "lessons", lessons(s, q, cat.klass(classId), u)));
            }
            Catalogue.Klass k = cat.klass(id);
            if (k == null) throw no(404, "课程不存在或已下架");
            return ok(m("info", info(s, k, List.of(k.id)), "lessons", lessons(s, q, k, u)));
        }, "/course/show");

        s.route(q -> {
            State.User u = q.login();
            Set<String> courseIds = new LinkedHashSet<>();
            for (State.Order o : st.orders) if (o.paid && o.userId.equals(u.id) && o.type.equals("course")) courseIds.add(o.targetId);
            return ok(myCourses(s, u, courseIds, q.p("examId")));
        }, "/user/myCourse");

        s.route(q -> {
            Catalogue.Book b = Catalogue.find(cat.books, q.need("book_id", "图书编号"));
            if (b == null) throw no(404, "图书不存在或已下架");
            List<Catalogue.BookComment> all = comments(cat, b.id);
            Map<String, Object> data = book(s, b);
            data.putAll(m("url", s.abs("/files/book-" + b.id + ".html"), "stock", b.stock, "benefit", b.benefit,
                    "book_author", b.author, "book_press", b.press, "comments_total", String.valueOf(all.size()),
                    "data", all.stream().limit(3).map(c -> comment(s, c, q.user())).collect(Collectors.toList())));
            return ok(data);
        }, "/apibook/bookDetail");

        s.route(q -> ok(page(cat.books.stream().map(b -> book(s, b)).collect(Collectors.toList()), q, 10)), "/apibook/bookPage");

        s.route(q -> {
            Map<String, String> where = q.conditions();
            String bookId = where.getOrDefault("business_key", q.p("book_id"));
            if (!where.getOrDefault("business_type", "1").equals("1")) return ok(page(new ArrayList<>(), q, 10));
            State.User u = q.user();
            return ok(page(comments(cat, bookId).stream().map(c -> comment(s, c, u)).collect(Collectors.toList()), q, 10));
        }, "/apicomment/commentPage");

        // The app sends user_id (no token) here: the user is the token's, else that id's.
        s.route(q -> {
            State.User u = q.user() != null ? q.user() : st.users.get(q.p("user_id"));
            if (u == null) throw no(401, "请先登录后再点赞");
            Catalogue.BookComment c = cat.book_comments.stream().filter(x -> x.uuid.equals(q.p("uuid"))).findFirst().orElse(null);
            if (c == null) throw no(404, "评论不存在");
            Set<String> likes = st.bookCommentLikes.computeIfAbsent(c.uuid, k -> new LinkedHashSet<>());
            boolean like = !q.p("like_type").equals("2");
            if (like && !likes.add(u.id)) throw no(409, "您已经点过赞了");
            if (!like && !likes.remove(u.id)) throw no(409, "您还没有点赞");
            return ok(like ? "点赞成功" : "已取消点赞", m("likes", String.valueOf(c.likes + likes.size())));
        }, "/apicomment/likeComment");

        // ---- orders: created unpaid; no route pays them (a test may, with StubServer.markPaid) ----

        s.route(q -> {
            State.User u = q.login();
            String type = q.need("type", "订单类型"), id = q.need("id", "商品编号");
            Catalogue.Item target = target(cat, type, id);
            if (target instanceof Catalogue.Klass ? s.ownsClass(u, id) : s.owns(u, type, id)) throw no(409, "您已购买过该商品，无需重复下单");
            // Books are bought by number (num, default 1, at most the stock): the order's price is the total.
            int num = target instanceof Catalogue.Book ? q.num("num", 1) : 1;
            if (num < 1 || target instanceof Catalogue.Book && num > Integer.parseInt(((Catalogue.Book) target).stock)) throw no(400, "购买数量有误");
            State.Order o = st.orders.stream().filter(x -> !x.paid && x.userId.equals(u.id) && x.type.equals(type) && x.targetId.equals(id))
                    .findFirst().orElse(null);
            if (o == null) {
                o = new State.Order();
                o.sn = "YC" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + st.nextId();
                o.userId = u.id;
                o.type = type;
                o.targetId = id;
                o.name = target.name;
                o.img = img(type, id);
                o.created = StubServer.now();
                st.orders.add(o);
            }
            o.price = String.format(java.util.Locale.ROOT, "%.2f", Double.parseDouble(price(target)) * num);
            return ok("下单成功，请尽快支付", m("sn", o.sn, "name", o.name, "price", o.price, "type", o.type));
        }, "/order/create");

        s.route(q -> ok(order(s, myOrder(q))), "/order/info");

        s.route(q -> {
            State.Order o = myOrder(q);
            if (o.paid) return ok("订单已支付", order(s, o));
            throw no(402, "支付功能不可用,订单未支付");
        }, "/order/pay");

        s.route(q -> {
            State.User u = q.login();
            boolean paid = q.p("isPaid").equals("1");
            List<Object> mine = new ArrayList<>();
            for (State.Order o : st.orders) if (o.userId.equals(u.id) && o.paid == paid) mine.add(0, order(s, o));
            return ok(page(mine, q, 10));
        }, "/order/myOrder");
    }

    // ---- replies ----

    /** A package or class as lists show it (GeneralPackageEntity, ClassEntity, HotCourseBean, search's CourseBean). */
    static Map<String, Object> course(StubServer s, Catalogue.Item c) {
        return m("id", c.id, "name", c.name, "price", price(c), "img", s.abs(img("course", c.id)), "target_id", c.id,
                "target_type", Catalogue.courseType(c), "lessonNum", String.valueOf(s.cat.lessonCount(c)));
    }

    private static List<Object> courses(StubServer s, List<? extends Catalogue.Item> list) {
        return list.stream().map(c -> course(s, c)).collect(Collectors.toList());
    }

    static Map<String, Object> book(StubServer s, Catalogue.Book b) {
        return m("id", b.id, "book_name", b.name, "sales_volumn", b.sales, "best_price", b.price, "img", s.abs(img("book", b.id)));
    }

    private static Map<String, Object> info(StubServer s, Catalogue.Item course, List<String> classIds) {
        Catalogue.Klass first = s.cat.klass(classIds.get(0));
        boolean pack = course instanceof Catalogue.Pack;
        Catalogue.Pack p = pack ? (Catalogue.Pack) course : null;
        List<Object> teachers = classIds.stream().map(id -> s.cat.klass(id).teacher).distinct().map(name -> {
            Catalogue.Teacher t = s.cat.teacher(name);
            return (Object) m("avatar", s.abs("/files/teacher-" + Math.abs(name.hashCode()) + ".png"), "name", name, "desc", t == null ? "" : t.desc);
        }).collect(Collectors.toList());
        int lessons = classIds.stream().mapToInt(id -> s.cat.klass(id).lessons.size()).sum();
        return m("img", s.abs(img("course", course.id)), "name", course.name, "price", price(course), "lessonNum", String.valueOf(lessons),
                "studentNum", pack ? p.students : first.students, "desc", pack ? p.desc : first.desc,
                "gift_coin", pack ? p.gift_coin : first.gift_coin, "teacher", teachers);
    }

    /** The lessons of a class (LessonsBean); video and material only where open: free, or the class owned. */
    static List<Object> lessons(StubServer s, Req q, Catalogue.Klass k, State.User u) {
        boolean owned = s.ownsClass(u, k.id);
        Map<String, State.Learn> learned = u == null ? Map.of() : s.st.learns.getOrDefault(u.id, new LinkedHashMap<>());
        List<Object> out = new ArrayList<>();
        for (Catalogue.Lesson l : k.lessons) {
            boolean open = l.free || owned;
            String sign = l.free ? "" : "?token=" + q.token();
            State.Learn done = learned.get(l.id);
            out.add(m("id", l.id, "name", l.name, "duration", l.duration, "learned_duration", done == null ? "0" : String.valueOf(done.seconds),
                    "teacher", k.teacher, "is_free", open ? "1" : "0", "is_chaosw", "0", "class_name", k.name,
                    "video", open ? s.abs("/files/lesson-" + l.id + ".mp4") + sign : "",
                    "material_download", open ? s.abs("/files/material-" + l.id + ".pdf") + sign : ""));
        }
        return out;
    }

    private static Map<String, Object> myCourses(StubServer s, State.User u, Set<String> courseIds, String examId) {
        Catalogue cat = s.cat;
        List<Catalogue.Item> owned = courseIds.stream().map(cat::course).filter(c -> c != null).collect(Collectors.toList());
        List<String> examIds = owned.stream().map(c -> c instanceof Catalogue.Pack ? ((Catalogue.Pack) c).exam : ((Catalogue.Klass) c).exam)
                .distinct().collect(Collectors.toList());
        String cur = examIds.contains(examId) ? examId : examIds.isEmpty() ? "" : examIds.get(0);
        List<Object> exams = examIds.stream().map(id -> Catalogue.find(cat.exams, id)).map(e -> (Object) m("id", e.id, "name", e.name)).collect(Collectors.toList());
        List<Object> gp = new ArrayList<>(), single = new ArrayList<>(), classes = new ArrayList<>();
        for (Catalogue.Item c : owned) {
            if (c instanceof Catalogue.Pack && ((Catalogue.Pack) c).exam.equals(cur)) {
                Catalogue.Pack p = (Catalogue.Pack) c;
                Map<String, List<Object>> bySubject = new LinkedHashMap<>();
                for (String cid : p.classes) {
                    Catalogue.Klass k = cat.klass(cid);
                    bySubject.computeIfAbsent(cat.subjectName(k.subject), x -> new ArrayList<>()).add(m("id", k.id, "name", k.name));
                }
                List<Object> subjects = new ArrayList<>();
                bySubject.forEach((name, list) -> subjects.add(m("subject", name, "classX", list)));
                (p.general ? gp : single).add(m("id", p.id, "name", p.name, "img", s.abs(img("course", p.id)),
                        "deadline", s.validity(u, "course", p.id), "classes", subjects));
            } else if (c instanceof Catalogue.Klass && ((Catalogue.Klass) c).exam.equals(cur)) {
                classes.add(m("id", c.id, "name", c.name));
            }
        }
        return m("curExam", cur, "exams", exams, "gpPackage", gp, "singlePackage", single, "classes", classes);
    }

    private static List<Catalogue.BookComment> comments(Catalogue cat, String bookId) {
        List<Catalogue.BookComment> list = Catalogue.where(cat.book_comments, c -> c.book.equals(bookId));
        list.sort(Comparator.comparing((Catalogue.BookComment c) -> c.create_time).reversed());
        return list;
    }

    private static Map<String, Object> comment(StubServer s, Catalogue.BookComment c, State.User u) {
        Set<String> likes = s.st.bookCommentLikes.getOrDefault(c.uuid, Set.of());
        return m("uuid", c.uuid, "avatar", s.abs("/files/avatar.png"), "nickname", c.nickname, "create_time", c.create_time,
                "comments", c.comments, "likes", String.valueOf(c.likes + likes.size()), "user_liked", u != null && likes.contains(u.id) ? 1 : 0);
    }

    // ---- orders ----

    private static Catalogue.Item target(Catalogue cat, String type, String id) {
        Catalogue.Item t;
        switch (type) {
            case "course": t = cat.course(id); break;
            case "question": t = Catalogue.find(cat.products, id); break;
            case "book": t = Catalogue.find(cat.books, id); break;
            default: throw no(400, "订单类型有误：应为 course、question 或 book");
        }
        if (t == null) throw no(404, "商品不存在或已下架");
        return t;
    }

    private static String price(Catalogue.Item c) {
        if (c instanceof Catalogue.Pack) return ((Catalogue.Pack) c).price;
        if (c instanceof Catalogue.Klass) return ((Catalogue.Klass) c).price;
        if (c instanceof Catalogue.Product) return ((Catalogue.Product) c).price;
        return ((Catalogue.Book) c).price;
    }

    static String img(String type, String id) {
        return "/files/" + type + "-" + id + ".png";
    }

    private static State.Order myOrder(Req q) {
        State.User u = q.login();
        String sn = q.need("sn", "订单号");
        for (State.Order o : q.s.st.orders) if (o.sn.equals(sn) && o.userId.equals(u.id)) return o;
        throw no(404, "订单不存在");
    }

    /** An order as the order screens read it (PayOrderEntity / NoPayOrderEntity items, order detail). */
    private static Map<String, Object> order(StubServer s, State.Order o) {
        Catalogue cat = s.cat;
        State.User u = s.st.users.get(o.userId);
        Map<String, Object> m = m("sn", o.sn, "type", o.type, "type_name", o.type.equals("course") ? "课程" : o.type.equals("question") ? "题库" : "图书",
                "name", o.name, "img", s.abs(o.img), "price", o.price, "isPaid", o.paid ? 1 : 0, "create_time", o.created,
                "validity", s.validity(u, o.type, o.targetId));
        if (o.type.equals("course")) m.put("lesson_num", String.valueOf(cat.lessonCount(cat.course(o.targetId))));
        if (o.type.equals("question")) m.put("test_questions_num", String.valueOf(cat.questionCount(Catalogue.find(cat.products, o.targetId))));
        if (o.type.equals("book")) {
            Catalogue.Book b = Catalogue.find(cat.books, o.targetId);
            m.put("book_author", b.author);
            m.put("book_press", b.press);
        }
        return m;
    }
}
