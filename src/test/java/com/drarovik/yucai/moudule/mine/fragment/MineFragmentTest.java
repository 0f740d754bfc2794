package com.drarovik.yucai.moudule.mine.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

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

    private MainActivity mineTab() {
        MainActivity main = open(MainActivity.class, intent(MainActivity.class));
        ((RadioButton) main.findViewById(R.id.rb_mine)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Clicks the view and answers what the tab started: an activity's class name, or the intent's action. */
    private static String click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        return started == null ? null : started.getComponent() == null ? started.getAction() : started.getComponent().getClassName();
    }

    @Test
    public void logsInFromTheTabThenShowsTheAccountAndTheSignIn() throws Exception {
        post("/sms/sendCaptcha", "mobile=13900000051");
        post("/register", "mobile=13900000051&code=" + server.lastCaptcha("13900000051") + "&password=secret123");
        MainActivity main = mineTab();
        main.findViewById(R.id.minefragment_tv_login).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_et_zh)).setText("13900000051");
        ((EditText) login.findViewById(R.id.login_et_pwd)).setText("secret123");
        login.findViewById(R.id.login_bt_dr).performClick();
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        main = next(login, MainActivity.class);
        ((RadioButton) main.findViewById(R.id.rb_mine)).performClick();
        waitForText(main, "13900000051\n签到");
        assertFalse(screen(main).contains("立即登录"));

        main.findViewById(R.id.minefragment_tv_qd).performClick();
        SignInActivity signIn = next(main, SignInActivity.class);
        signIn.findViewById(R.id.sign_bt_qd).performClick();
        waitForText(signIn, "今日已签到");
        main = mineTab();
        assertTrue(screen(main).contains("13900000051\n今日已签到"));
        assertFalse(main.findViewById(R.id.minefragment_tv_qd).isEnabled());
    }

    @Test
    public void everyEntryOpensItsScreen() throws Exception {
        login("13900000053");
        MainActivity main = mineTab();
        Object[][] entries = {{R.id.MineFragment_mess_iv, MessActivity.class}, {R.id.MineFragment_set_iv, SetActivity.class},
                {R.id.minefragment_iv_login, MyDataActivity.class}, {R.id.ll_learning_c, GoldManagementActivity.class},
                {R.id.ll_my_order, MyOrderActivity.class}, {R.id.ll_my_course, MyCourseActivity.class},
                {R.id.ll_learning_record, LearningRecordActivity.class}, {R.id.ll_question_directory, QuestionMenuActivity.class},
                {R.id.ll_offline_question, OfflineQuestionActivity.class}, {R.id.ll_paper_collection, TopicCollectActivity.class},
                {R.id.ll_problem_record, TopicRecordActivity.class}, {R.id.ll_question_activation, QuestionActivateActivity.class},
                {R.id.ll_my_library, MyLibraryActivity.class}, {R.id.ll_offline_library, OfflineLibraryActivity.class}};
        for (Object[] entry : entries) {
            assertEquals(((Class<?>) entry[1]).getName(), click(main, (Integer) entry[0]));
        }
    }

    @Test
    public void loggedOutOffersLoginAndEveryEntryGoesToIt() {
        MainActivity main = mineTab();
        assertTrue(screen(main).contains("立即登录"));
        assertFalse(screen(main).contains("签到"));
        for (int id : new int[]{R.id.ll_learning_c, R.id.ll_my_course, R.id.ll_offline_library, R.id.MineFragment_mess_iv}) {
            assertEquals(LoginActivity.class.getName(), click(main, id));
        }
    }

    @Test
    public void offlineCoursesAskForStorageFirst() throws Exception {
        login("13900000052");
        MainActivity main = mineTab();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", click(main, R.id.ll_offline_course));
        assertNull(shadowOf(main).getNextStartedActivity());

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(CacheActivity.class.getName(), click(main, R.id.ll_offline_course));
    }
}
