/*
 * Checks login by mobile and password and its local and server refusals. It also checks the
 * WeChat, QQ and Weibo buttons and the binding of QQ and Weibo openids to a mobile. register
 * creates accounts straight on the server. signIn and mineShows are also called from other tests.
 * A third-party login reaches the binding screen when the openid is unknown, and logs straight in
 * once the openid is bound.
 */
package com.drarovik.yucai.moudule.mian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;
import com.drarovik.yucai.moudule.mine.fragment.MineFragmentTest;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.entity.connector.MyWbAuthListener;
import com.drarovik.yucai.utlis.SharedPrefUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import org.junit.Test;

public class LoginActivityTest extends AppTest {

    private void register(String mobile, String password) throws Exception {
        post("/sms/sendCaptcha", "mobile=" + mobile);
        // The code comes from the server's record of the captcha just sent.
        post("/register", "mobile=" + mobile + "&code=" + server.lastCaptcha(mobile) + "&password=" + password);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Fills both fields and taps 登录; the result is read from toasts or App.islogin.
     */
    public static void signIn(LoginActivity login, String user, String password) {
        type(login, R.id.login_et_zh, user);
        type(login, R.id.login_et_pwd, password);
        tap(login, "登录");
    }

    /** Mine tab of the MainActivity the given screen started, once it shows the mobile. */
    public static void mineShows(Activity from, String mobile) {
        // Takes the MainActivity that the given screen started, so that screen must have started
        // it last.
        MainActivity main = next(from, MainActivity.class);
        tap(main, "我的");
        waitForText(main, mobile);
        assertFalse(screen(main).contains("立即登录"));
    }

    @Test
    public void logsInAndMineShowsTheAccount() throws Exception {
        register("13911110001", "pass1234");
        LoginActivity login = MineFragmentTest.fromMine("立即登录", LoginActivity.class);
        signIn(login, "13911110001", "pass1234");
        waitUntil(App::islogin);
        // A successful login closes the login screen.
        assertTrue(login.isFinishing());
        mineShows(login, "13911110001");
    }

    @Test
    public void refusesEmptyFieldsAndWrongPasswords() throws Exception {
        register("13911110002", "pass1234");
        LoginActivity login = open(LoginActivity.class, intent(LoginActivity.class));
        signIn(login, "", "pass1234");
        // The empty and length checks answer at once, so their toasts are read without waiting.
        assertEquals("账号不能为空", lastToast());
        signIn(login, "13911110002", "");
        assertEquals("密码不能为空", lastToast());
        // 12345 has 5 characters, below the 6 the rule asks for.
        signIn(login, "13911110002", "12345");
        assertEquals("密码大于6位小于20位", lastToast());
        // None of the refused attempts started any screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        signIn(login, "13911110002", "wrong999");
        // Wrong password and unknown account are answered by the server, so those toasts are
        // waited for.
        waitUntil(() -> "密码错误，请重新输入".equals(lastToast()));
        signIn(login, "13911119999", "pass1234");
        waitUntil(() -> "账号不存在，请先注册".equals(lastToast()));
        assertFalse(App.islogin());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void sdkButtonsSayTheAppsAreMissing() {
        LoginActivity login = open(LoginActivity.class, intent(LoginActivity.class));
        // None of the three apps is present here, so each button only toasts and starts nothing.
        tap(login.findViewById(R.id.login_iv_wx));
        assertEquals("没有安装微信", lastToast());
        tap(login.findViewById(R.id.login_iv_qq));
        assertEquals("授权失败", lastToast());
        tap(login.findViewById(R.id.login_iv_wb));
        assertEquals("微博登录失败:", lastToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** BindingActivity as the login screen opened it for an unknown openid, the captcha sent to the mobile. */
    private BindingActivity binding(LoginActivity login, String mobile) {
        // The binding screen is started only after the server answers, so the test waits for a
        // started intent.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        BindingActivity bind = next(login, BindingActivity.class);
        type(bind, R.id.register_et_sj, mobile);
        tap(bind, "获取验证码");
        // Waits until the server has recorded a code for this mobile.
        waitUntil(() -> server.lastCaptcha(mobile) != null);
        return bind;
    }

    private static void bindWith(BindingActivity bind, String code) {
        type(bind, R.id.register_et_code, code);
        tap(bind, "绑定");
    }

    @Test
    public void qqOpenidUnknownBindsAMobileAndLogsIn() {
        LoginActivity login = open(LoginActivity.class, intent(LoginActivity.class));
        // QQ's login result, handed back as the QQ app would
        Intent result = new Intent().putExtra("response",
                "{\"ret\":0,\"openid\":\"QQ-OPENID-1\",\"access_token\":\"tok\",\"expires_in\":\"7776000\"}");
        // Hands QQ's result to the login screen; the openid is unknown to the server, which asks
        // for a binding.
        shadowOf(login).callOnActivityResult(10100, 10101, result);
        waitUntil(() -> "该第三方账号尚未绑定手机号，请先绑定".equals(lastToast()));
        BindingActivity bind = binding(login, "13911110003");
        bindWith(bind, server.lastCaptcha("13911110003"));
        waitUntil(App::islogin);
        mineShows(bind, "13911110003");
    }

    @Test
    public void weiboOpenidBindsAnExistingAccountOnceThenLogsStraightIn() throws Exception {
        register("13911110004", "pass1234");
        LoginActivity login = open(LoginActivity.class, intent(LoginActivity.class));
        Bundle wb = new Bundle();
        wb.putString("uid", "WB-UID-1");
        wb.putString("access_token", "tok");
        wb.putString("expires_in", "3600");
        // Calls the Weibo callback directly with a token built from the bundle, as a completed
        // Weibo authorisation would.
        new MyWbAuthListener(login).onSuccess(new Oauth2AccessToken(wb));
        BindingActivity bind = binding(login, "13911110004");
        // 12345 is not the code sent, so binding is refused and the user stays logged out.
        bindWith(bind, "12345");
        waitUntil(() -> "验证码错误或已失效，请重新获取".equals(lastToast()));
        assertFalse(App.islogin());
        bindWith(bind, server.lastCaptcha("13911110004"));
        waitUntil(App::islogin);
        mineShows(bind, "13911110004");

        // Sets that stored flag to false before the second Weibo login through a new login screen.
        SharedPrefUtil.getInstance().putBool("com.drarovik.yucaiislogin", false);
        LoginActivity again = open(LoginActivity.class, intent(LoginActivity.class));
        // The uid is now bound, so the callback logs in and opens MainActivity without a binding
        // screen.
        new MyWbAuthListener(again).onSuccess(new Oauth2AccessToken(wb));
        waitUntil(App::islogin);
        mineShows(again, "13911110004");
    }
}
