/*
 * Robolectric tests of the lesson player screen, run against the test server and helpers from
 * AppTest (login, post, tap, waitUntil). The first test buys a course and opens a lesson from its
 * catalogue. It then switches lessons and checks four things about the watched time: it is posted
 * to the learning history, it is restored on return, and it shows in both the learning record and
 * the catalogue. The second test starts the player directly with the lesson list of an unbought
 * course and checks that only the free lesson plays and is reported.
 */
package com.drarovik.yucai.moudule.problem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;
import com.drarovik.yucai.entity.AuditionClassEntity;
import com.drarovik.yucai.event.CoursePlayEvent;
import com.drarovik.yucai.moudule.learning.activity.LearningRecordActivity;
import com.drarovik.yucai.moudule.mine.activity.AddNotesActivity;
import com.drarovik.yucai.view.Vlc.MyVlcVideoView;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class CoursePlayActivityTest extends AppTest {
    /**
     * Set by each test right after login; learned() sends it, so learned() must not run before it
     * is assigned.
     */
    private String token;

    private static View row(CoursePlayActivity play, int position) {
        // Idling the main looper runs the pending layout pass, so a view holder exists for the
        // position; without it the lookup can return null and the chained itemView access throws.
        shadowOf(Looper.getMainLooper()).idle(); // the list laid out again after a change
        return ((RecyclerView) play.findViewById(R.id.rv_lessons)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static int icon(CoursePlayActivity play, int position) {
        // Reads the resource id the row icon's drawable was created from, so a test can compare it
        // with R.mipmap.lock or R.drawable.player.
        return shadowOf(((ImageView) row(play, position).findViewById(R.id.AuditionFragment_iten_iv)).getDrawable()).getCreatedFromResId();
    }

    private static MyVlcVideoView video(CoursePlayActivity play) {
        return play.findViewById(R.id.vlc_video);
    }

    private String learned() {
        try {
            return post("/user/learnHistory", "token=" + token);
        } catch (Exception e) {
            // Rethrown unchecked so the lambdas passed to waitUntil can call learned() without
            // handling a checked exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void playsTheChosenLessonAndKeepsHowFarItWasWatched() throws Exception {
        token = login("13900000021").getString("token");
        // Creates an order for course 403 and marks its serial number paid on the test server, so
        // the course counts as bought for this user.
        server.markPaid(new JSONObject(post("/order/create", "token=" + token + "&type=course&id=403")).getJSONObject("data").getString("sn"));
        CourseCatalogActivity cat = MyCourseActivityTest.catalogue("中级会计实务精讲班", "第二讲 存货");
        tap(cat, "第二讲 存货");
        CoursePlayActivity play = next(cat, CoursePlayActivity.class);
        assertTrue(screen(play).contains("中级会计实务精讲班\n讲师：王芳\n记笔记\n第一讲 总论\n18分20秒\n第二讲 存货\n23分20秒\n"));
        // startsWith accepts anything the player appends after the lesson's file path.
        assertTrue(video(play).getVideoPath().startsWith(server.url() + "/files/lesson-4032.mp4"));
        assertTrue(video(play).isPlaying());
        // 95000 ms is 1 minute 35 seconds, the position later expected back on return and shown in
        // the catalogue as 已1分35秒.
        video(play).advance(95000);

        tap(row(play, 0)); // the other lesson: what was watched of this one is reported
        assertTrue(video(play).getVideoPath().startsWith(server.url() + "/files/lesson-4031.mp4"));
        waitUntil(() -> learned().contains("\"lesson_name\":\"第二讲 存货\""));
        tap(row(play, 1)); // back to it: goes on where it stopped
        assertEquals(95000, video(play).getPlayTime());
        tap(play, "记笔记");
        assertEquals("4032", next(play, AddNotesActivity.class).getIntent().getStringExtra("lessonId"));

        LearningRecordActivity record = open(LearningRecordActivity.class, intent(LearningRecordActivity.class));
        waitForText(record, "第二讲 存货");
        // 95 s watched of a lesson lasting 23分20秒 (1400 s) is about 6.8%, displayed as 7%.
        assertTrue(screen(record).contains("学习进度：7%"));
        cat = open(CourseCatalogActivity.class, intent(CourseCatalogActivity.class).putExtra("id", "403"));
        waitForText(cat, "已1分35秒");
    }

    @Test
    public void lessonsNotBoughtNorFreeStayLocked() throws Exception {
        token = login("13900000022").getString("token");
        // Fetches course 401's lessons with a token that has no paid order for it, so only free
        // lessons are open.
        AuditionClassEntity course = new Gson().fromJson(post("/course/show", "token=" + token + "&type=class&id=401"), AuditionClassEntity.class);
        // Position 1 selects the second lesson, which is locked, so the player opens with the lock
        // toast and no video path.
        CoursePlayActivity.startAction(new CoursePlayEvent().setPos(1).setData(course.getData().getLessons())
                .setClassName("初级会计实务精讲班").setTeacherName("王芳"), RuntimeEnvironment.getApplication());
        // Builds the activity from the intent that startAction fired, so it receives the same
        // event data.
        ActivityController<CoursePlayActivity> controller = Robolectric.buildActivity(CoursePlayActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        CoursePlayActivity play = controller.get();
        assertEquals("购买后解锁此章节", lastToast());
        assertNull(video(play).getVideoPath());
        assertEquals(R.mipmap.lock, icon(play, 1));
        assertEquals(R.drawable.player, icon(play, 0));
        // With no lesson playing, the note button asks the user to choose a lesson instead of
        // opening the notes screen.
        tap(play, "记笔记");
        assertEquals("请先选择课时", lastToast());

        tap(row(play, 0)); // the free one plays
        assertEquals(server.url() + "/files/lesson-4011.mp4", video(play).getVideoPath());
        tap(row(play, 2));
        assertEquals("购买后解锁此章节", lastToast());
        // The refused tap on the locked third row leaves the free lesson loaded.
        assertEquals(server.url() + "/files/lesson-4011.mp4", video(play).getVideoPath());
        video(play).advance(30000);
        controller.pause(); // leaving reports the free lesson watched
        waitUntil(() -> learned().contains("\"lesson_name\":\"第一讲 会计概述\""));
        // Neither locked lesson id appears in the history, only the free one that was watched.
        assertTrue(!learned().contains("4012") && !learned().contains("4013"));
    }
}
