/*
 * Checks the daily sign-in: logging in through the login screen, one sign-in that adds coins and
 * marks today, and the state kept on the server. It also checks that a second screen, loaded
 * before the first one signed in, is refused that same day. logInThroughTheApp has to run before a
 * sign-in screen opens. balance and button read the screen's balance text and sign-in button.
 */
package com.drarovik.yucai.moudule.learning.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.moudule.mian.activity.LoginActivity;
import com.drarovik.yucai.moudule.mian.activity.MainActivity;
import com.drarovik.yucai.view.SignIn;

import org.junit.Test;

import java.util.Calendar;
import java.util.Collections;

public class SignInActivityTest extends AppTest {
    /**
     * Today's day of the month, the form that SignIn's checked-in list holds.
     */
    private static final Integer TODAY = Calendar.getInstance().get(Calendar.DATE);

    @Test
    public void signingInAddsCoinsAndMarksTheDay() throws Exception {
        MainActivity main = logInThroughTheApp("13900000030");
        tap(main, "签到");
        SignInActivity sign = next(main, SignInActivity.class);
        // A new account shows balance 0, the button reads 立即签到 and no day is checked.
        waitUntil(() -> "0".equals(balance(sign)), () -> screen(sign));
        assertEquals("立即签到", button(sign).getText().toString());
        assertEquals(Collections.emptyList(), ((SignIn) sign.findViewById(R.id.singin_si)).getCheckedIn());

        tap(sign, "立即签到");
        // One sign-in adds 5 coins; App's static balance and flag change with the screen.
        waitUntil(() -> "5".equals(balance(sign)), () -> screen(sign));
        assertEquals("今日已签到", button(sign).getText().toString());
        assertEquals(Collections.singletonList(TODAY), ((SignIn) sign.findViewById(R.id.singin_si)).getCheckedIn());
        assertEquals("5", App.getBalance());
        assertTrue(App.isSin);

        // the server kept it: opened again, the month shows today signed and the balance
        SignInActivity again = open(SignInActivity.class, intent(SignInActivity.class));
        waitUntil(() -> "今日已签到".equals(button(again).getText().toString()), () -> screen(again));
        assertEquals("5", balance(again));
        assertEquals(Collections.singletonList(TODAY), ((SignIn) again.findViewById(R.id.singin_si)).getCheckedIn());
        // Once today is signed, the button takes no more clicks.
        assertFalse(button(again).isClickable());
    }

    @Test
    public void aSecondSignInTheSameDayIsRefused() throws Exception {
        logInThroughTheApp("13900000031");
        SignInActivity first = open(SignInActivity.class, intent(SignInActivity.class));
        SignInActivity second = open(SignInActivity.class, intent(SignInActivity.class));
        // Both screens finish loading before anyone signs in, so the second still offers the
        // button after the first succeeds.
        waitUntil(() -> "0".equals(balance(first)) && "0".equals(balance(second)));
        tap(first, "立即签到");
        waitUntil(() -> "5".equals(balance(first)));

        tap(second, "立即签到");
        // The server refuses the repeat; the second screen keeps the balance and the button it
        // loaded.
        waitUntil(() -> "今天已经签到过了，明天再来吧".equals(lastToast()));
        assertEquals("0", balance(second));
        assertEquals("立即签到", button(second).getText().toString());
    }

    /** Registers, then logs in on the login screen (the sign-in calls carry no token, only the login's cookie); the app it opens. */
    private MainActivity logInThroughTheApp(String mobile) throws Exception {
        // The login screen is given secret123, so login(mobile) must have registered the account
        // with that password.
        login(mobile);
        LoginActivity login = open(LoginActivity.class, intent(LoginActivity.class));
        ((EditText) login.findViewById(R.id.login_et_zh)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_et_pwd)).setText("secret123");
        tap(login, "登录");
        // The login screen finishes after a successful login; next then returns the MainActivity
        // it started.
        waitUntil(login::isFinishing);
        return next(login, MainActivity.class);
    }

    private static Button button(SignInActivity sign) {
        return sign.findViewById(R.id.sign_bt_qd);
    }

    private static String balance(SignInActivity sign) {
        return ((TextView) sign.findViewById(R.id.sign_tv_balace)).getText().toString();
    }
}
