/*
 * Robolectric tests of changing the logged-in account's phone number with an SMS code and the
 * login password. A successful change closes the screen and opens login, where only the new number
 * still signs in. The refusal test covers a code sent to a different number, a wrong password, and
 * a number another account already uses. The captcha and fill helpers work like the registration
 * ones, with this screen's field ids.
 */
package com.drarovik.yucai.moudule.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;
import com.drarovik.yucai.moudule.mian.activity.LoginActivity;
import com.drarovik.yucai.moudule.mian.activity.LoginActivityTest;

import org.junit.Test;

import java.time.Duration;

public class ChagePhoneActivityTest extends AppTest {

    /**
     * The code is read only after the sent toast, once the server has recorded it for that mobile.
     */
    private String captcha(ChagePhoneActivity change, String mobile) {
        ((EditText) change.findViewById(R.id.phone)).setText(mobile);
        tap(change.findViewById(R.id.register_tv_code));
        waitUntil(() -> "验证码已发送".equals(lastToast()));
        return server.lastCaptcha(mobile);
    }

    private static void fill(ChagePhoneActivity change, String mobile, String code, String password) {
        ((EditText) change.findViewById(R.id.phone)).setText(mobile);
        ((EditText) change.findViewById(R.id.code)).setText(code);
        ((EditText) change.findViewById(R.id.psw)).setText(password);
        tap(change, "确认更换");
    }

    @Test
    public void changesThePhoneThenLogsInWithTheNewOne() throws Exception {
        login("13944440001");
        ChagePhoneActivity change = SetActivityTest.fromSettings("更换手机号", ChagePhoneActivity.class);
        // captcha is evaluated as an argument, so the code is requested before fill types the
        // form.
        fill(change, "13944440002", captcha(change, "13944440002"), "secret123");
        waitUntil(change::isFinishing);
        LoginActivity login = next(change, LoginActivity.class);
        LoginActivityTest.signIn(login, "13944440001", "secret123");
        // After the change, the old number no longer exists as an account.
        waitUntil(() -> "账号不存在，请先注册".equals(lastToast()));
        LoginActivityTest.signIn(login, "13944440002", "secret123");
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        LoginActivityTest.mineShows(login, "13944440002");
    }

    @Test
    public void refusesAWrongPasswordATakenPhoneAndAnotherPhoneThanTheCaptchas() throws Exception {
        login("13944440003");
        // Registering 13944440004 through the server makes it belong to another account.
        post("/sms/sendCaptcha", "mobile=13944440004");
        post("/register", "mobile=13944440004&code=" + server.lastCaptcha("13944440004") + "&password=other123");
        ChagePhoneActivity change = open(ChagePhoneActivity.class, intent(ChagePhoneActivity.class));
        String code = captcha(change, "13944440005");
        fill(change, "13944440006", code, "secret123");
        assertEquals("与获取验证码手机号不一致", lastToast());
        fill(change, "13944440005", code, "wrong999");
        waitUntil(() -> "登录密码错误".equals(lastToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));  // a new code can be asked for after a minute
        fill(change, "13944440004", captcha(change, "13944440004"), "secret123");
        waitUntil(() -> "该手机号已被其他账号使用".equals(lastToast()));
        // None of the refusals leaves the screen.
        assertNull(shadowOf(change).getNextStartedActivity());
    }
}
