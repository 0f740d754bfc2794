/*
 * Checks the learning tab of the main screen. After progress, a chapter answer and a paper fetch
 * are posted, the tab lists the lesson with its percentage and both practice records with counts.
 * Tapping those rows resumes the lesson or reopens the questions. Every shortcut is checked to
 * start its screen, with offline courses gated on the storage permission. Logged out, shortcuts
 * lead to login. assertStarted removes each started intent it reads, so every tap must start
 * exactly one screen.
 */
package com.drarovik.yucai.moudule.learning.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;
import com.drarovik.yucai.moudule.mian.activity.MainActivity;
import com.drarovik.yucai.moudule.problem.CoursePlayActivity;
import com.drarovik.yucai.topic.view.TopicActivity;
import com.yyl.videolist.VlcVideoView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LearningFragmentTest extends AppTest {

    @Test
    public void listsWhatWasStudiedAndPractisedAndContinuesThere() throws Exception {
        String token = login("13900000010").getString("token");
        // 500 s on lesson 4021 shows as 学习进度：50% for its course.
        post("/user/learnProgress", "token=" + token + "&lessonId=4021&learnedDuration=500");
        // Fetching a chapter's items makes a practice record; its recordsId is needed to save
        // answers.
        String chapter = new JSONObject(post("/know/getItemsList", "token=" + token + "&knowId=1011")).getJSONObject("data").getString("recordsId");
        // One answer saved of the chapter's three items shows as 1/3.
        post("/know/saveRecords", "token=" + token + "&recordsId=" + chapter + "&answerData=" + enc("[{\"itemId\":\"9001\",\"answer\":\"90011\"}]"));
        // Fetching the paper makes a second record with nothing answered, shown as 0/5.
        post("/paper/itemsList", "token=" + token + "&paperId=2001");

        MainActivity main = open(MainActivity.class, intent(MainActivity.class));
        waitForText(main, "第一讲 总论");
        assertTrue(screen(main).contains("学习进度：50%"));
        assertTrue(screen(main).contains("初级会计实务模拟试卷（一）\n0/5"));
        assertTrue(screen(main).contains("第一章 会计概述 第一节 会计基本概念\n1/3"));

        // rv1 holds the lessons; its first row resumes 4021 at the saved 500 s, that is at least
        // 500_000 ms.
        tap(row(main, R.id.rv1, 0));
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        CoursePlayActivity play = next(main, CoursePlayActivity.class);
        VlcVideoView video = play.findViewById(R.id.vlc_video);
        assertTrue(video.getVideoPath().contains("lesson-4021"));
        assertTrue(video.getCurrentPosition() >= 500_000);

        // In rv2, row 0 is the paper fetched last and row 1 the chapter; each opens its questions.
        tap(row(main, R.id.rv2, 0));
        waitForText(next(main, TopicActivity.class), "现金清查中发现短缺");
        tap(row(main, R.id.rv2, 1));
        waitForText(next(main, TopicActivity.class), "界定会计核算空间范围");
    }

    @Test
    public void everyShortcutOpensItsScreen() throws Exception {
        login("13900000011");
        MainActivity main = open(MainActivity.class, intent(MainActivity.class));
        // A new account has no lessons, so rv1 is hidden and the offers to discover courses and
        // banks are shown.
        waitUntil(() -> main.findViewById(R.id.rv1).getVisibility() == View.GONE);
        tap(main.findViewById(R.id.learningfg_search_iv));
        assertStarted(main, "SearchActivity");
        tap(main.findViewById(R.id.learningfg_mess_iv));
        assertStarted(main, "MessActivity");
        // the rows, the 签到 button, and the empty lists' offers to discover courses and question banks
        String[][] shortcuts = {{"我的课程", "MyCourseActivity"}, {"学习记录", "LearningRecordActivity"},
                {"题库目录", "QuestionMenuActivity"}, {"离线题库", "OfflineQuestionActivity"},
                {"试卷收藏", "TopicCollectActivity"}, {"做题记录", "TopicRecordActivity"},
                {"题库激活", "QuestionActivateActivity"}, {"我的文库", "MyLibraryActivity"}, {"离线文库", "OfflineLibraryActivity"},
                {"签到", "SignInActivity"}, {"发现课程", "NetworkSchoolActivity"}, {"发现题库", "TopicBankActivity"}};
        // Each tap must start exactly one screen, which assertStarted consumes before the next
        // tap.
        for (String[] s : shortcuts) {
            tap(main, s[0]);
            assertStarted(main, s[1]);
        }

        // offline courses need the storage permission: not yet granted, it is asked for; granted, the cache opens
        tap(main, "离线课程");
        // Without the permission, the first tap only requests it and starts nothing else.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(main, "离线课程");
        assertStarted(main, "CacheActivity");
    }

    @Test
    public void loggedOutTheTabIsEmptyAndShortcutsAskToLogIn() {
        // Logged out, the tab shows only the two discover offers.
        MainActivity main = open(MainActivity.class, intent(MainActivity.class));
        waitForText(main, "发现课程");
        assertTrue(screen(main).contains("发现题库"));
        tap(main, "我的课程");
        assertStarted(main, "LoginActivity");
        tap(main, "发现题库");
        assertStarted(main, "LoginActivity");
        // Search still opens without a login.
        tap(main.findViewById(R.id.learningfg_search_iv));
        assertStarted(main, "SearchActivity");
    }

    private static View row(MainActivity main, int list, int index) {
        return ((RecyclerView) main.findViewById(list)).getChildAt(index);
    }

    private static void assertStarted(MainActivity main, String simpleName) {
        String started = shadowOf(main).getNextStartedActivity().getComponent().getClassName();
        // Only the simple name after the last dot is compared, so the package is not checked.
        assertEquals(simpleName, started.substring(started.lastIndexOf('.') + 1));
    }
}
