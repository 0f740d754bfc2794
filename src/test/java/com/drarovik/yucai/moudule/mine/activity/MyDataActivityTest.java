/*
 * Drives the 我的 tab's avatar in both login states: logged in, it must open the profile screen
 * filled with the server's current data, and logged out, it must open the login screen. Both tests
 * start from a fresh MainActivity switched to the tab by mineTab.
 */
package com.drarovik.yucai.moudule.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;
import com.drarovik.yucai.moudule.mian.activity.LoginActivity;
import com.drarovik.yucai.moudule.mian.activity.MainActivity;

import org.junit.Test;

public class MyDataActivityTest extends AppTest {

    /**
     * Opens the main screen and switches to the 我的 tab without waiting for its content, so callers
     * wait for a text they expect before tapping anything on it.
     */
    private static MainActivity mineTab() {
        MainActivity main = open(MainActivity.class, intent(MainActivity.class));
        tap(main, "我的");
        return main;
    }

    @Test
    public void avatarOpensTheProfileAsTheServerHasIt() throws Exception {
        String token = login("13966660001").getString("token");
        post("/Apicoin/addCoinAjax", "token=" + token);  // the balance changes after the login was saved
        MainActivity main = mineTab();
        waitForText(main, "13966660001");
        tap(main.findViewById(R.id.minefragment_iv_login));
        MyDataActivity data = next(main, MyDataActivity.class);
        // Waited for rather than asserted, because the profile arrives asynchronously; on timeout
        // the screen's text is reported.
        waitUntil(() -> "5".equals(((TextView) data.findViewById(R.id.mydata_balance_tv)).getText().toString()),
                () -> screen(data));
        assertEquals("学员0001", ((TextView) data.findViewById(R.id.mydata_nickname_tv)).getText().toString());
        assertEquals("13966660001", ((TextView) data.findViewById(R.id.mydata_mobile_tv)).getText().toString());
        assertTrue(screen(data).contains("昵称"));
    }

    @Test
    public void loggedOutTheAvatarAsksToLogIn() {
        MainActivity main = mineTab();
        waitForText(main, "立即登录");
        tap(main.findViewById(R.id.minefragment_iv_login));
        next(main, LoginActivity.class);
    }
}
