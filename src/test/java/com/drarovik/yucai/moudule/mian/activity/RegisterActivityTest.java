/*
 * Robolectric tests of registration: requesting an SMS code, the form's local checks, the server's
 * refusals, and the link to the registration agreement. The captcha helper types a mobile, taps
 * the code button, waits for the sent toast, and reads the code the server recorded for that
 * number. The fill helper then types all three fields and submits. Checks that depend on a server
 * reply wait for their toast, while local checks assert the latest toast at once.
 */
package com.drarovik.yucai.moudule.mian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;
import com.drarovik.yucai.moudule.mine.fragment.MineFragmentTest;
import com.drarovik.yucai.app.App;

import org.junit.Test;

import java.time.Duration;

public class RegisterActivityTest extends AppTest {

    /**
     * Sets mobile, code and password in that order and taps 注册, so every call submits the form and
     * any refusal shows up as the latest toast.
     */
    private static void fill(RegisterActivity reg, String mobile, String code, String password) {
        ((EditText) reg.findViewById(R.id.register_et_sj)).setText(mobile);
        ((EditText) reg.findViewById(R.id.register_et_code)).setText(code);
        ((EditText) reg.findViewById(R.id.register_et_psw)).setText(password);
        tap(reg, "注册");
    }

    /**
     * The stored code is only read after the toast confirms the send request was answered, so the
     * server has recorded it by then.
     */
    private String captcha(RegisterActivity reg, String mobile) {
        ((EditText) reg.findViewById(R.id.register_et_sj)).setText(mobile);
        tap(reg.findViewById(R.id.register_tv_code));
        waitUntil(() -> "验证码已发送".equals(lastToast()));
        return server.lastCaptcha(mobile);
    }

    /** The round trip: register, log in with the new account, the Mine tab shows it. */
    @Test
    public void registersLogsInAndMineShowsTheAccount() {
        LoginActivity login = MineFragmentTest.fromMine("立即登录", LoginActivity.class);
        tap(login, "注册");
        RegisterActivity reg = next(login, RegisterActivity.class);
        String code = captcha(reg, "13922220001");
        // Once a code is sent, the button shows a countdown text ending in 后获取 and stops taking
        // taps.
        assertTrue(((TextView) reg.findViewById(R.id.register_tv_code)).getText().toString().endsWith("后获取"));
        assertFalse(reg.findViewById(R.id.register_tv_code).isClickable());
        fill(reg, "13922220001", code, "pass1234");
        waitUntil(() -> "注册成功请登录".equals(lastToast()));
        // Registering does not log the user in; the app returns to the login screen instead.
        assertFalse(App.islogin());

        LoginActivity again = next(reg, LoginActivity.class);
        LoginActivityTest.signIn(again, "13922220001", "pass1234");
        waitUntil(App::islogin);
        LoginActivityTest.mineShows(again, "13922220001");
    }

    @Test
    public void refusesBadInputBeforeSendingAndWhatTheServerRefuses() throws Exception {
        RegisterActivity reg = open(RegisterActivity.class, intent(RegisterActivity.class));
        tap(reg, "获取验证码");
        assertEquals("手机号不能为空", lastToast());
        ((EditText) reg.findViewById(R.id.register_et_sj)).setText("1392222");
        tap(reg, "获取验证码");
        assertEquals("请输入正确的手机号", lastToast());
        String code = captcha(reg, "13922220002");
        // An empty code is refused locally before any request, so the toast is checked without
        // waiting.
        fill(reg, "13922220002", "", "pass1234");
        assertEquals("请输入验证码", lastToast());
        // The mobile must match the one the code was sent to, and 13922220003 differs from
        // 13922220002.
        fill(reg, "13922220003", code, "pass1234");
        assertEquals("与获取验证码手机号不一致", lastToast());
        fill(reg, "13922220002", "12345", "pass1234");
        waitUntil(() -> "验证码错误或已失效，请重新获取".equals(lastToast()));
        // another code can be asked for once the countdown ends
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", ((TextView) reg.findViewById(R.id.register_tv_code)).getText().toString());
        assertTrue(reg.findViewById(R.id.register_tv_code).isClickable());

        // Registering 13922220004 directly through the server API makes that number already taken
        // when the form later tries it.
        post("/sms/sendCaptcha", "mobile=13922220004");
        post("/register", "mobile=13922220004&code=" + server.lastCaptcha("13922220004") + "&password=pass1234");
        fill(reg, "13922220004", captcha(reg, "13922220004"), "pass1234");
        waitUntil(() -> "该手机号已注册，请直接登录".equals(lastToast()));
        // A refused registration starts no other activity.
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    @Test
    public void agreementOpensInXieYi() {
        RegisterActivity reg = open(RegisterActivity.class, intent(RegisterActivity.class));
        tap(reg, "《羿才用户注册协议》");
        XieYiActivity xieyi = next(reg, XieYiActivity.class);
        waitForText(xieyi, "羿才用户注册协议");
    }
}
