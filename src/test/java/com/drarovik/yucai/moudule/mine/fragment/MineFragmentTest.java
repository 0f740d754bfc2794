/*
 * Exercises the 我的 tab of the main screen: logging in from it, the signed-in header and daily
 * sign-in, where each entry leads when logged in or out, and the storage permission gate on
 * offline courses. Entries are given either by their label or by an icon's view id, and tapEntry
 * handles both forms. fromMine follows an entry to the activity it started, for use by other
 * tests, while click only reports the intent that was recorded.
 */
package com.drarovik.yucai.moudule.mine.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;
import com.drarovik.yucai.moudule.learning.activity.LearningRecordActivity;
import com.drarovik.yucai.moudule.learning.activity.SignInActivity;
import com.drarovik.yucai.moudule.mian.activity.LoginActivity;
import com.drarovik.yucai.moudule.mian.activity.MainActivity;
import com.drarovik.yucai.moudule.mine.activity.GoldManagementActivity;
import com.drarovik.yucai.moudule.mine.activity.MessActivity;
import com.drarovik.yucai.moudule.mine.activity.MyDataActivity;
import com.drarovik.yucai.moudule.mine.activity.MyLibraryActivity;
import com.drarovik.yucai.moudule.mine.activity.MyOrderActivity;
import com.drarovik.yucai.moudule.mine.activity.OfflineLibraryActivity;
import com.drarovik.yucai.moudule.mine.activity.SetActivity;
import com.drarovik.yucai.moudule.problem.CacheActivity;
import com.drarovik.yucai.moudule.problem.MyCourseActivity;
import com.drarovik.yucai.moudule.problem.OfflineQuestionActivity;
import com.drarovik.yucai.moudule.problem.QuestionActivateActivity;
import com.drarovik.yucai.moudule.problem.QuestionMenuActivity;
import com.drarovik.yucai.moudule.problem.TopicCollectActivity;
import com.drarovik.yucai.topic.view.TopicRecordActivity;

import org.junit.Test;

public class MineFragmentTest extends AppTest {

    /**
     * Opens a fresh main screen on each call, so the tab reflects the current login and the data
     * stored so far.
     */
    private static MainActivity mineTab() {
        MainActivity main = open(MainActivity.class, intent(MainActivity.class));
        tap(main, "我的");
        return main;
    }

    /** Taps the entry: its label, or an icon's id. */
    private static void tapEntry(MainActivity main, Object entry) {
        // Any entry that is not a String must be an Integer view id, otherwise the cast fails.
        if (entry instanceof String) tap(main, (String) entry);
        else tap(main.findViewById((Integer) entry));
    }

    /** The screen an entry of the 我的 tab (its label, or an icon's id) opens, from the main screen. */
    public static <T extends Activity> T fromMine(Object entry, Class<T> cls) {
        MainActivity main = mineTab();
        tapEntry(main, entry);
        return next(main, cls);
    }

    /** Taps the entry and answers what the tab started: an activity's class name, or the intent's action. */
    private static String click(MainActivity main, Object entry) {
        tapEntry(main, entry);
        // getNextStartedActivity removes the intent from Robolectric's queue, so repeated clicks
        // on one main screen each see only their own start.
        Intent started = shadowOf(main).getNextStartedActivity();
        // Null when nothing was started; an intent without a component, such as a permission
        // request, is named by its action, and any other by its target class name.
        return started == null ? null : started.getComponent() == null ? started.getAction() : started.getComponent().getClassName();
    }

    @Test
    public void logsInFromTheTabThenShowsTheAccountAndTheSignIn() throws Exception {
        // Registers the account through the captcha flow first, so the login form below has a real
        // account to accept.
        post("/sms/sendCaptcha", "mobile=13900000051");
        post("/register", "mobile=13900000051&code=" + server.lastCaptcha("13900000051") + "&password=secret123");
        MainActivity main = mineTab();
        tap(main, "立即登录");
        LoginActivity login = next(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_et_zh)).setText("13900000051");
        ((EditText) login.findViewById(R.id.login_et_pwd)).setText("secret123");
        tap(login, "登录");
        // Login completes asynchronously, so the test waits until a started activity is recorded
        // before taking it.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        main = next(login, MainActivity.class);
        tap(main, "我的");
        // The account and the sign-in button appear as adjacent texts in the header.
        waitForText(main, "13900000051\n签到");
        assertFalse(screen(main).contains("立即登录"));

        tap(main, "签到");
        SignInActivity signIn = next(main, SignInActivity.class);
        tap(signIn, "立即签到");
        waitForText(signIn, "今日已签到");
        // A new main screen must show the day's sign-in, and the sign-in button is disabled once
        // it has been used.
        main = mineTab();
        assertTrue(screen(main).contains("13900000051\n今日已签到"));
        assertFalse(main.findViewById(R.id.minefragment_tv_qd).isEnabled());
    }

    @Test
    public void everyEntryOpensItsScreen() throws Exception {
        login("13900000053");
        MainActivity main = mineTab();
        // Each pair holds an entry, as label or icon id, and the activity class it must start; all
        // of them are tapped on one main screen.
        Object[][] entries = {{R.id.MineFragment_mess_iv, MessActivity.class}, {R.id.MineFragment_set_iv, SetActivity.class},
                {R.id.minefragment_iv_login, MyDataActivity.class}, {"我的金币", GoldManagementActivity.class},
                {"我的订单", MyOrderActivity.class}, {"我的课程", MyCourseActivity.class},
                {"学习记录", LearningRecordActivity.class}, {"题库目录", QuestionMenuActivity.class},
                {"离线题库", OfflineQuestionActivity.class}, {"试卷收藏", TopicCollectActivity.class},
                {"做题记录", TopicRecordActivity.class}, {"题库激活", QuestionActivateActivity.class},
                {"我的文库", MyLibraryActivity.class}, {"离线文库", OfflineLibraryActivity.class}};
        for (Object[] entry : entries) {
            assertEquals(((Class<?>) entry[1]).getName(), click(main, entry[0]));
        }
    }

    @Test
    public void loggedOutOffersLoginAndEveryEntryGoesToIt() {
        MainActivity main = mineTab();
        assertTrue(screen(main).contains("立即登录"));
        assertFalse(screen(main).contains("签到"));
        // Logged out, the labelled entries and the message icon all lead to the login screen.
        for (Object entry : new Object[]{"我的金币", "我的课程", "离线文库", R.id.MineFragment_mess_iv}) {
            assertEquals(LoginActivity.class.getName(), click(main, entry));
        }
    }

    @Test
    public void offlineCoursesAskForStorageFirst() throws Exception {
        login("13900000052");
        MainActivity main = mineTab();
        // Without the storage permission the tap only starts Android's permission request,
        // recognised by its action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", click(main, "离线课程"));
        assertNull(shadowOf(main).getNextStartedActivity());

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once the permission is granted, the same entry starts the offline course screen
        // directly.
        assertEquals(CacheActivity.class.getName(), click(main, "离线课程"));
    }
}
