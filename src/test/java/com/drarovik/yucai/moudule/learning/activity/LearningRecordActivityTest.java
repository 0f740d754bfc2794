/*
 * Drives the learning-record screen against the server. Progress is posted per lesson through
 * watch, and the screen is opened either from the main tab or directly. The test checks row order
 * and percentages, deleting a row through a long-press dialog, and resuming a lesson in the
 * player. It also checks the empty view and paging, which swipe drives by sending touch pairs to
 * the refresh layout. Deletion is verified on a freshly opened screen, so it must have reached the
 * server.
 */
package com.drarovik.yucai.moudule.learning.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;
import com.drarovik.yucai.moudule.mian.activity.MainActivity;
import com.drarovik.yucai.moudule.problem.CoursePlayActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yyl.videolist.VlcVideoView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LearningRecordActivityTest extends AppTest {

    @Test
    public void listsDeletesAndContinuesALesson() throws Exception {
        String token = login("13900000040").getString("token");
        // 450 s on lesson 4011 shows below as 50% for 初级会计实务, 100 s on 4021 as 10% and 200 s on
        // 4041 as 25%.
        watch(token, "4011", 450);
        watch(token, "4021", 100);
        watch(token, "4041", 200);
        MainActivity main = open(MainActivity.class, intent(MainActivity.class));
        tap(main, "学习记录");
        LearningRecordActivity records = next(main, LearningRecordActivity.class);
        waitForText(records, "第一讲 会计概述");
        // Rows come in the reverse of the order of posting, the last watched course first, with
        // three text lines per course.
        assertEquals("综合素质\n学习进度：25%\n第一讲 职业理念\n经济法基础\n学习进度：10%\n第一讲 总论\n初级会计实务\n学习进度：50%\n第一讲 会计概述\n",
                texts(list(records)));

        press(list(records).getChildAt(1), ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout()); // a finger held on the row asks to delete and opens nothing
        answer(DialogInterface.BUTTON_NEGATIVE);
        // Cancelling the prompt leaves all three rows in place.
        assertEquals(3, list(records).getAdapter().getItemCount());
        // performLongClick reaches the same delete prompt without the touch path; confirming it
        // removes the second row, 经济法基础.
        list(records).getChildAt(1).performLongClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> !screen(records).contains("经济法基础"));
        // Deleting must start no activity of its own.
        assertNull(shadowOf(records).getNextStartedActivity());
        // A new screen reloads the list, so the row's absence here shows that the deletion was
        // kept, not only dropped from the adapter.
        LearningRecordActivity reopened = open(LearningRecordActivity.class, intent(LearningRecordActivity.class));
        waitForText(reopened, "第一讲 会计概述");
        assertFalse(screen(reopened).contains("经济法基础"));

        tap(reopened, "初级会计实务");
        // The player may start later than the tap, so the test waits for a started intent before
        // next takes it.
        waitUntil(() -> shadowOf(reopened).peekNextStartedActivity() != null);
        CoursePlayActivity play = next(reopened, CoursePlayActivity.class);
        VlcVideoView video = play.findViewById(R.id.vlc_video);
        assertTrue(video.getVideoPath().contains("lesson-4011"));
        // The position is in milliseconds: the 450 s watched means playback resumes at 450_000 or
        // later.
        assertTrue(video.getCurrentPosition() >= 450_000);
    }

    @Test
    public void showsTheEmptyViewThenPagesFiveAtATime() throws Exception {
        String token = login("13900000041").getString("token");
        LearningRecordActivity records = open(LearningRecordActivity.class, intent(LearningRecordActivity.class));
        // An account with no progress hides the list and shows the no-data view instead.
        waitUntil(() -> list(records).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, records.findViewById(R.id.av_nodata).getVisibility());

        for (String pack : new String[]{"301", "303", "304"}) {
            // Each course order's sn is marked paid before any lesson of those packages is
            // watched.
            server.markPaid(new JSONObject(post("/order/create", "token=" + token + "&type=course&id=" + pack)).getJSONObject("data").getString("sn"));
        }
        for (String lesson : new String[]{"4011", "4012", "4013", "4021", "4022", "4031", "4032", "4041", "4042"}) {
            watch(token, lesson, 60);
        }
        // Nine lessons now have progress; a pull-down refresh must load only the first five rows.
        swipe(records, 300);
        waitUntil(() -> list(records).getVisibility() == View.VISIBLE && list(records).getAdapter().getItemCount() == 5);
        // Each lesson here has 60 s, and the first row, 综合素质 at 5%, is the course watched last.
        assertTrue(texts(list(records)).startsWith("综合素质\n学习进度：5%\n第二讲 作文写作\n"));
        // Pulling up loads the next page, the remaining four rows, which makes nine.
        swipe(records, -300);
        waitUntil(() -> list(records).getAdapter().getItemCount() == 9);
        assertTrue(texts(list(records)).endsWith("初级会计实务\n学习进度：7%\n第一讲 会计概述\n"));
        // A third load finds nothing more, so the test waits for loading to end and the count must
        // still be nine.
        swipe(records, -300);
        waitUntil(() -> !((SmartRefreshLayout) records.findViewById(R.id.refreshLayout)).isLoading());
        assertEquals(9, list(records).getAdapter().getItemCount());
    }

    private void watch(String token, String lesson, int seconds) throws Exception {
        post("/user/learnProgress", "token=" + token + "&lessonId=" + lesson + "&learnedDuration=" + seconds);
    }

    private static void answer(int button) {
        // Reads the dialog shown most recently, so it must be called right after the prompt opens.
        tap(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button));
    }

    private static RecyclerView list(LearningRecordActivity records) {
        return records.findViewById(R.id.scrollView);
    }

    /** Drags on the refresh layout: down (dy > 0) refreshes, up (dy < 0) loads the next page. */
    private static void swipe(LearningRecordActivity records, float dy) {
        View layout = records.findViewById(R.id.refreshLayout);
        // Both events share downTime t; the up comes 20 ms later at x 10, and its y is shifted
        // from 400 by dy.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 400 + dy, 0));
    }
}
