// Stand-in for the Yucai backend (not the real server): accounts — captchas, register, login, third-party login, password.
package com.drarovik.yucai.server;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;

import static com.drarovik.yucai.server.StubServer.m;
import static com.drarovik.yucai.server.StubServer.no;
import static com.drarovik.yucai.server.StubServer.ok;

final class Account {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer s) {
        State st = s.st;

        // The SMS sink: keeps the last code per mobile and prints it in the log.
        s.route(q -> {
            String mobile = mobile(q, "mobile");
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            st.captchas.put(mobile, code);
            StubServer.log("SMS to " + mobile + ": 您的验证码是 " + code);
            return ok("验证码已发送", null);
        }, "/sms/sendCaptcha");

        s.route(q -> {
            String mobile = mobile(q, "mobile"), password = password(q);
            if (st.byMobile(mobile) != null) throw no(409, "该手机号已注册，请直接登录");
            useCaptcha(st, mobile, q.need("code", "验证码"));
            State.User u = new State.User();
            u.id = st.nextId();
            u.mobile = mobile;
            u.password = password;
            u.nickname = "学员" + mobile.substring(7);
            st.users.put(u.id, u);
            return ok("注册成功", userData(q, u));
        }, "/register");

        s.route(q -> {
            State.User u = st.byMobile(q.need("username", "手机号"));
            if (u == null) throw no(404, "账号不存在，请先注册");
            if (u.password == null || !u.password.equals(q.need("password", "密码"))) throw no(401, "密码错误，请重新输入");
            return ok("登录成功", userData(q, u));
        }, "/login");

        s.route(q -> {
            String key = q.need("type", "登录方式") + ":" + q.need("openid", "openid");
            for (State.User u : st.users.values()) if (u.openids.contains(key)) return ok("登录成功", userData(q, u));
            throw no(404, "该第三方账号尚未绑定手机号，请先绑定");
        }, "/login/oauthLogin");

        s.route(q -> {
            String key = q.need("type", "登录方式") + ":" + q.need("openid", "openid");
            String mobile = mobile(q, "mobile");
            useCaptcha(st, mobile, q.need("captcha", "验证码"));
            State.User u = st.byMobile(mobile);
            if (u == null) {
                u = new State.User();
                u.id = st.nextId();
                u.mobile = mobile;
                u.nickname = "学员" + mobile.substring(7);
                st.users.put(u.id, u);
            }
            u.openids.add(key);
            return ok("绑定成功", userData(q, u));
        }, "/login/oauthBindMobile");

        s.route(q -> {
            String mobile = mobile(q, "mobile"), password = password(q);
            State.User u = st.byMobile(mobile);
            if (u == null) throw no(404, "该手机号尚未注册");
            useCaptcha(st, mobile, q.need("code", "验证码"));
            u.password = password;
            return ok("密码重置成功，请使用新密码登录", null);
        }, "/retrievePassword");

        s.route(q -> {
            State.User u = q.login();
            String mobile = mobile(q, "mobile");
            if (u.password == null || !u.password.equals(q.need("password", "登录密码"))) throw no(401, "登录密码错误");
            State.User other = st.byMobile(mobile);
            if (other != null && other != u) throw no(409, "该手机号已被其他账号使用");
            useCaptcha(st, mobile, q.need("captcha", "验证码"));
            u.mobile = mobile;
            st.tokens.values().removeIf(t -> t == u);
            return ok("手机号修改成功，请重新登录", null);
        }, "/user/updateMobile");

        s.route(q -> {
            State.User u = q.login();
            return ok(m("id", u.id, "nickname", u.nickname, "avatar", u.avatar, "realname", u.realname, "mobile", u.mobile,
                    "balance", String.valueOf(u.balance)));
        }, "/user/myInfo");
    }

    private static String mobile(Req q, String name) {
        String mobile = q.need(name, "手机号");
        if (!mobile.matches("1\\d{10}")) throw no(400, "请输入正确的11位手机号");
        return mobile;
    }

    private static String password(Req q) {
        String password = q.need("password", "密码");
        if (password.length() < 6 || password.length() > 20) throw no(400, "密码长度应为6到20位");
        return password;
    }

    private static void useCaptcha(State st, String mobile, String code) {
        if (!code.equals(st.captchas.get(mobile))) throw no(400, "验证码错误或已失效，请重新获取");
        st.captchas.remove(mobile);
    }

    /** The account as login replies carry it, with a new token (also set as the token cookie). */
    private static Map<String, Object> userData(Req q, State.User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        q.s.st.tokens.put(token, u);
        q.newToken = token;
        return m("id", u.id, "nickname", u.nickname, "avatar", u.avatar, "realname", u.realname, "mobile", u.mobile,
                "balance", String.valueOf(u.balance), "token", token);
    }
}
