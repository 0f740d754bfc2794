// Stand-in for the Yucai backend (not the real server): "mine" — notes, messages, agreements, feedback, coins, app version.
package com.drarovik.yucai.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static com.drarovik.yucai.server.StubServer.m;
import static com.drarovik.yucai.server.StubServer.no;
import static com.drarovik.yucai.server.StubServer.ok;
import static com.drarovik.yucai.server.StubServer.page;

final class Mine {
    static void register(StubServer s) {
        Catalogue cat = s.cat;
        State st = s.st;

        // All my notes, on lessons (/note/add) and on questions (/Items/noteAdd), newest first.
        s.route(q -> {
            State.User u = q.login();
            List<State.Note> mine = Catalogue.where(st.notes, n -> n.userId.equals(u.id));
            Collections.reverse(mine);
            return ok(page(mine.stream().map(n -> m("id", n.id, "title", n.title, "content", n.content, "create_time", n.created,
                    "lesson_id", n.lessonId, "item_id", n.itemId)).collect(Collectors.toList()), q, 10));
        }, "/note");

        s.route(q -> {
            State.User u = q.login();
            String lessonId = q.p("lessonId");
            if (!lessonId.isEmpty() && cat.classOfLesson(lessonId) == null) throw no(404, "课时不存在");
            State.Note n = new State.Note();
            n.lessonId = lessonId;
            n.title = q.text("title", "笔记标题", 50);
            n.content = q.text("content", "笔记内容", 2000);
            n.id = st.nextId();
            n.userId = u.id;
            n.created = StubServer.now();
            st.notes.add(n);
            return ok("保存笔记成功", m("id", n.id));
        }, "/note/add");

        s.route(q -> {
            State.Note n = myNote(q);
            n.title = q.text("title", "笔记标题", 50);
            n.content = q.text("content", "笔记内容", 2000);
            return ok("修改成功", null);
        }, "/note/edit");

        s.route(q -> {
            st.notes.remove(myNote(q));
            return ok("删除成功", null);
        }, "/note/delete");

        s.route(q -> {
            List<Catalogue.Message> list = new ArrayList<>(cat.messages);
            list.sort((a, b) -> b.create_time.compareTo(a.create_time));
            return ok(page(list.stream().map(x -> m("id", x.id, "title", x.title, "content", x.content, "create_time", x.create_time, "status", "0"))
                    .collect(Collectors.toList()), q, 10));
        }, "/message/index");

        // Learning agreements: the general ones, and those of courses the user bought.
        s.route(q -> {
            State.User u = q.login();
            Map<String, String> signed = st.of(st.signedAgreements, u, HashMap::new);
            return ok(page(Catalogue.where(cat.agreements, a -> visible(s, u, a)).stream().map(a -> m("id", a.id, "title", a.name,
                    "is_sign", signed.containsKey(a.id) ? "1" : "0", "sign_time", signed.getOrDefault(a.id, ""))).collect(Collectors.toList()), q, 10));
        }, "/agreement/index");

        s.route(q -> {
            Catalogue.Agreement a = agreement(s, q);
            return ok(m("id", a.id, "agreement_title", a.name, "content", a.content));
        }, "/agreement/detail");

        s.route(q -> {
            Catalogue.Agreement a = agreement(s, q);
            q.need("realname", "真实姓名");
            if (!q.need("idCard", "身份证号").matches("\\d{17}[\\dXx]")) throw no(400, "请输入正确的18位身份证号");
            if (!q.need("phone", "手机号").matches("1\\d{10}")) throw no(400, "请输入正确的11位手机号");
            Map<String, String> signed = st.of(st.signedAgreements, q.login(), HashMap::new);
            if (signed.containsKey(a.id)) throw no(409, "您已签署过该协议");
            signed.put(a.id, StubServer.now());
            return ok("签署成功", null);
        }, "/agreement/sign");

        s.route(q -> Library.html(cat.register_agreement), "/agreement/mobile.html");

        s.route(q -> {
            State.User u = q.user();
            st.feedback.add(new LinkedHashMap<>(Map.of("user_id", u == null ? "" : u.id, "content", q.text("content", "意见内容", 500),
                    "contact", q.need("contact", "联系方式"), "img_list", q.p("img_list"), "create_time", StubServer.now())));
            return ok("感谢您的反馈，我们会尽快处理", null);
        }, "/feedback/saveData");

        // multipart: the image in the part "file"; served back under /files/.
        s.route(q -> {
            byte[] image = q.files.get("file");
            if (image == null || image.length == 0) throw no(400, "请选择要上传的图片");
            if (image.length > 5 * 1024 * 1024) throw no(413, "图片不能超过5MB");
            String given = q.fileNames.get("file"), ext = given.contains(".") ? given.substring(given.lastIndexOf('.')).toLowerCase() : ".jpg";
            String name = "feedback-" + st.nextId() + ext;
            st.uploads.put(name, image);
            return ok("上传成功", m("img", s.abs("/files/" + name)));
        }, "/feedback/saveImg");

        s.route(q -> {
            Map<String, Object> v = new LinkedHashMap<>(cat.version);
            v.put("apkUrl", s.abs(cat.version.get("apkUrl")));
            return ok(v);
        }, "/index/appUpdate");

        s.route(q -> {
            State.User u = q.login();
            return ok(page(st.of(st.flows, u, ArrayList::new).stream().map(f -> m("typeName", f.typeName, "flowName", f.flowName,
                    "amount", f.amount, "create_time", f.created)).collect(Collectors.toList()), q, 10));
        }, "/apicoin/coinFlow");

        // No recharge code is valid on this server.
        s.route(q -> {
            q.login();
            q.need("code", "充值卡密码");
            throw no(400, "充值卡无效：卡号不存在或已被使用，请核对后重试");
        }, "/apicoin/codeRecharge");

        // Online recharge is billing: its stand-in never takes a payment, so the balance stays.
        s.route(q -> {
            q.login();
            q.need("amount", "充值金额");
            throw no(402, "支付功能不可用,充值未完成");
        }, "/apicoin/onlineRecharge");
    }

    private static State.Note myNote(Req q) {
        State.User u = q.login();
        String id = q.need("id", "笔记编号");
        for (State.Note n : q.s.st.notes) if (n.id.equals(id) && n.userId.equals(u.id)) return n;
        throw no(404, "笔记不存在");
    }

    private static boolean visible(StubServer s, State.User u, Catalogue.Agreement a) {
        return a.course == null || s.owns(u, "course", a.course);
    }

    private static Catalogue.Agreement agreement(StubServer s, Req q) {
        State.User u = q.login();
        Catalogue.Agreement a = Catalogue.find(s.cat.agreements, q.need("id", "协议编号"));
        if (a == null || !visible(s, u, a)) throw no(404, "协议不存在");
        return a;
    }
}
