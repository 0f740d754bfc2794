/*
 * Checks password reset. A registered account resets its password through the screen reached from
 * the login's forgot link, and then only the new password logs in. Bad input is refused with
 * toasts, and an unregistered mobile is refused by the server. captcha has to run before fill,
 * because it requests the code and reads back what the server recorded for that mobile.
 */
package com.drarovik.yucai.moudule.mian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;
import com.drarovik.yucai.moudule.mine.fragment.MineFragmentTest;
import com.drarovik.yucai.app.App;

import org.junit.Test;

public class BackPwdActivityTest extends AppTest {

    /**
     * Overwrites all four fields and taps 确定 in one step, so each call replaces the earlier input.
     */
    private static void fill(BackPwdActivity back, String mobile, String code, String psw1, String psw2) {
        ((EditText) back.findViewById(R.id.backpwd_et_sj)).setText(mobile);
        ((EditText) back.findViewById(R.id.backpwd_et_code)).setText(code);
        ((EditText) back.findViewById(R.id.backpwd_et_psw1)).setText(psw1);
        ((EditText) back.findViewById(R.id.backpwd_et_psw2)).setText(psw2);
        tap(back, "确定");
    }

    private String captcha(BackPwdActivity back, String mobile) {
        ((EditText) back.findViewById(R.id.backpwd_et_sj)).setText(mobile);
        tap(back, "获取验证码");
        // The code is read from the server only after the screen toasts that it was sent.
        waitUntil(() -> "验证码已发送".equals(lastToast()));
        return server.lastCaptcha(mobile);
    }

    @Test
    public void newPasswordFromLoginsForgotLinkLogsIn() throws Exception {
        post("/sms/sendCaptcha", "mobile=13933330001");
        // Registers directly on the server with the first password, secret123.
        post("/register", "mobile=13933330001&code=" + server.lastCaptcha("13933330001") + "&password=secret123");
        LoginActivity login = MineFragmentTest.fromMine("立即登录", LoginActivity.class);
        tap(login, "忘记密码");
        BackPwdActivity back = next(login, BackPwdActivity.class);
        fill(back, "13933330001", captcha(back, "13933330001"), "newpass99", "newpass99");
        waitUntil(() -> "密码重置成功，请使用新密码登录".equals(lastToast()));
        // A successful reset closes the screen and returns to the login it came from.
        assertTrue(back.isFinishing());

        LoginActivityTest.signIn(login, "13933330001", "secret123");
        // The old password is now refused.
        waitUntil(() -> "密码错误，请重新输入".equals(lastToast()));
        LoginActivityTest.signIn(login, "13933330001", "newpass99");
        waitUntil(App::islogin);
        LoginActivityTest.mineShows(login, "13933330001");
    }

    @Test
    public void refusesMismatchedPasswordsAndUnknownMobiles() {
        BackPwdActivity back = open(BackPwdActivity.class, intent(BackPwdActivity.class));
        String code = captcha(back, "13933330002");
        fill(back, "13933330002", code, "newpass99", "");
        // The empty confirm field, the mismatch and the short password are each answered at once,
        // so the toast is read without waiting.
        assertEquals("请再输入密码", lastToast());
        fill(back, "13933330002", code, "newpass99", "newpass98");
        assertEquals("两次输入密码不一致", lastToast());
        // new has 3 characters, below the 6 the rule asks for.
        fill(back, "13933330002", code, "new", "new");
        assertEquals("密码大于6位小于20位", lastToast());
        fill(back, "13933330002", code, "newpass99", "newpass99");
        // Valid input goes to the server, which refuses the unregistered mobile, and the screen
        // stays open.
        waitUntil(() -> "该手机号尚未注册".equals(lastToast()));
        assertFalse(back.isFinishing());
    }
}
