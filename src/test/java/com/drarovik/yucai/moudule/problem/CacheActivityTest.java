/*
 * Tests the video cache. Lessons queued from a bought course's catalogue download one at a time
 * and can be cancelled, paused and resumed; finished ones appear under the completed tab, play
 * offline with the watched time reported, and can be deleted along with their file. A download
 * that finishes after its screen is left is still cached, a cancelled one never is, and the player
 * closes once playback passes the end.
 */
package com.drarovik.yucai.moudule.problem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;
import com.drarovik.yucai.dao.db.LessonDao;
import com.drarovik.yucai.entity.LessonsBean;
import com.drarovik.yucai.moudule.learning.FullscreenActivity;
import com.drarovik.yucai.moudule.problem.fragment.CacheCompleteFragment;
import com.drarovik.yucai.moudule.problem.fragment.CacheingFragment;
import com.drarovik.yucai.utlis.DownloadFactory;
import com.drarovik.yucai.view.Vlc.MyVlcVideoView;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

public class CacheActivityTest extends AppTest {
    /**
     * Set by catalogue and used later to query the server's learning history.
     */
    private String token;

    /** Logged in, owning class 401, storage allowed; its catalogue open from 我的课程. */
    private CourseCatalogActivity catalogue() throws Exception {
        // Ownership of course 401 comes from creating an order and having the server mark it paid.
        token = login("13900000031").getString("token");
        String sn = new JSONObject(post("/order/create", "token=" + token + "&type=course&id=401")).getJSONObject("data").getString("sn");
        server.markPaid(sn);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        return MyCourseActivityTest.catalogue("初级会计实务精讲班", "第三讲 货币资金");
    }

    private static View row(RecyclerView rv, int position) {
        // Returns the item view at an adapter position; throws a NullPointerException if no holder
        // is laid out at that position.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View tab(CacheActivity c, Class<?> cls) {
        // Finds the fragment of the given class among those held by the activity's fragment
        // manager and returns its view.
        for (Fragment f : c.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f.getView();
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /**
     * A version of the inherited wait scoped to one view, so a check reads only one tab's texts;
     * on timeout it reports that view's texts.
     */
    private static void waitForText(View view, String text) {
        waitUntil(() -> texts(view).contains(text), () -> "no \"" + text + "\" in:\n" + texts(view));
    }

    @Test
    public void queuedVideosDownloadPlayOfflineAndDelete() throws Exception {
        CourseCatalogActivity cat = catalogue();
        RecyclerView lessons = cat.findViewById(R.id.rv);
        CacheActivity cache;
        View ing;
        synchronized (server) { // the server answers nothing until the block ends: downloads stay under way
            tap(row(lessons, 0).findViewById(R.id.iv_video_download));
            // The first tap opened the cache screen; its intent is discarded so that next below
            // takes the one from the second tap.
            shadowOf(cat).getNextStartedActivity(); // the cache screen it opened, left at once
            tap(row(lessons, 1).findViewById(R.id.iv_video_download));
            cache = next(cat, CacheActivity.class);
            ing = tab(cache, CacheingFragment.class);
            waitForText(ing, "排队等待");
            // Only one download runs at a time: the first lesson is downloading and the second is
            // waiting, both at 0.0% while the server is held.
            assertEquals("初级会计实务精讲班\n第一讲 会计概述\n正在下载\n0.0%\n初级会计实务精讲班\n第二讲 会计要素与会计等式\n排队等待\n0.0%\n", texts(ing));
            ListView queue = ing.findViewById(R.id.thecache_rx);
            // ListView children are in display order, so index 1 is the waiting second lesson.
            queue.getChildAt(1).performLongClick();   // a waiting download cancelled
            tapDialog("确定");
            waitUntil(() -> !texts(ing).contains("第二讲"), () -> texts(ing));
            tap(queue.getChildAt(0).findViewById(R.id.iv_state));   // the running one paused
            waitForText(ing, "第一讲 会计概述\n暂停下载");
        }
        View done = tab(cache, CacheCompleteFragment.class);
        // Resuming once the server is released lets the first lesson finish and leave the
        // downloading tab.
        tap(((ListView) ing.findViewById(R.id.thecache_rx)).getChildAt(0).findViewById(R.id.iv_state)); // continue
        waitUntil(() -> !texts(ing).contains("第一讲"), () -> texts(ing));
        ((TabLayout) cache.findViewById(R.id.cache_tl)).getTabAt(1).select();
        waitForText(done, "第一讲 会计概述");
        assertFalse(texts(done).contains("第二讲"));

        tap(row(lessons, 1).findViewById(R.id.iv_video_download));   // queued again: downloads at once
        shadowOf(cat).getNextStartedActivity();   // the cache screen it opened again
        ((TabLayout) cache.findViewById(R.id.cache_tl)).getTabAt(0).select();
        ((TabLayout) cache.findViewById(R.id.cache_tl)).getTabAt(1).select();
        // Every poll reselects the downloading tab and then the completed tab before reading the
        // completed list.
        waitUntil(() -> { ((TabLayout) cache.findViewById(R.id.cache_tl)).getTabAt(0).select();
            ((TabLayout) cache.findViewById(R.id.cache_tl)).getTabAt(1).select();
            return texts(done).contains("第二讲 会计要素与会计等式"); }, () -> texts(done));

        RecyclerView cached = done.findViewById(R.id.thecache_rx);
        // The order of the completed list is not fixed, so the second lesson's position is taken
        // from the first row's text.
        int second = texts(row(cached, 0)).contains("第二讲") ? 0 : 1;
        tap(row(cached, second));
        FullscreenActivity player = next(cache, FullscreenActivity.class);
        MyVlcVideoView video = player.findViewById(R.id.vlc_video);
        File file = new File(video.getVideoPath());
        assertTrue(file.isFile());
        // Advancing 61 seconds gives a watched time of 61, which the later checks find as a server
        // history entry for lesson 4012 and as 61 in the local lesson record.
        video.advance(61000);
        player.onBackPressed();
        // Polls the history endpoint until lesson 4012 appears; a failing request ends the wait
        // with an assertion error.
        waitUntil(() -> {
            try { return post("/user/learnHistory", "token=" + token).contains("\"lesson_id\":\"4012\""); } catch (Exception e) { throw new AssertionError(e); }
        });
        assertEquals("61", LessonDao.getInstance().query("4012").getLearned_duration());
        ((TabLayout) cache.findViewById(R.id.cache_tl)).getTabAt(0).select();
        ((TabLayout) cache.findViewById(R.id.cache_tl)).getTabAt(1).select();
        waitForText(done, "已1分1秒");

        row(cached, second).performLongClick();
        tapDialog("确定");
        waitUntil(() -> !texts(done).contains("第二讲"), () -> texts(done));
        // Deleting the cached lesson also deletes its video file and leaves the other lesson
        // listed.
        assertFalse(file.exists());
        assertTrue(texts(done).contains("第一讲 会计概述"));
    }

    @Test
    public void aCachedLessonPlayedToItsEndClosesAfterAPause() {
        // A lesson built straight from JSON with only an id and a video path, so the player runs
        // without any course or download.
        LessonsBean lesson = new Gson().fromJson("{\"id\":\"4012\",\"videopath\":\"lesson-4012.mp4\"}", LessonsBean.class);
        ActivityController<FullscreenActivity> player = Robolectric.buildActivity(FullscreenActivity.class,
                intent(FullscreenActivity.class).putExtra("data", lesson)).setup();
        player.pause().resume(); // covered a moment, as by a dialog
        MyVlcVideoView video = player.get().findViewById(R.id.vlc_video);
        video.setDuration(60000);
        // Advancing past the 60-second duration counts as reaching the end, which must finish the
        // activity.
        video.advance(61000);
        assertTrue(player.get().isFinishing());
    }

    @Test
    public void aDownloadFinishedAfterLeavingIsCachedACancelledOneNever() throws Exception {
        CourseCatalogActivity cat = catalogue();
        RecyclerView lessons = cat.findViewById(R.id.rv);
        synchronized (server) {
            tap(row(lessons, 0).findViewById(R.id.iv_video_download));
            // The cache screen is built from the recorded intent, so the test can destroy it while
            // its download is still running.
            ActivityController<CacheActivity> left = Robolectric.buildActivity(CacheActivity.class, shadowOf(cat).getNextStartedActivity()).setup();
            waitForText(tab(left.get(), CacheingFragment.class), "正在下载");
            left.pause().stop().destroy(); // back to the catalogue before the video arrives
        }
        // With the server released, waits until no download is in progress, so the download that
        // was left has ended.
        waitUntil(() -> DownloadFactory.getInstance().getDowning().isEmpty());

        cat = open(CourseCatalogActivity.class, intent(CourseCatalogActivity.class).putExtra("id", "401"));
        waitForText(cat, "第三讲 货币资金");
        lessons = cat.findViewById(R.id.rv);
        tap(row(lessons, 0).findViewById(R.id.iv_video_download)); // now a folder: opens 已缓存
        CacheActivity cache = next(cat, CacheActivity.class);
        waitForText(tab(cache, CacheCompleteFragment.class), "第一讲 会计概述");

        synchronized (server) {
            tap(row(lessons, 1).findViewById(R.id.iv_video_download));
            cache = next(cat, CacheActivity.class);
            View ing = tab(cache, CacheingFragment.class);
            waitForText(ing, "正在下载");
            ((ListView) ing.findViewById(R.id.thecache_rx)).getChildAt(0).performLongClick();
            tapDialog("确定");
            waitUntil(() -> !texts(ing).contains("第二讲"), () -> texts(ing));
        }
        // A fixed pause after the server is released gives any download still running time to
        // finish before the checks below.
        Thread.sleep(500);
        View done = tab(cache, CacheCompleteFragment.class);
        ((TabLayout) cache.findViewById(R.id.cache_tl)).getTabAt(1).select();
        waitForText(done, "第一讲 会计概述");
        assertFalse(texts(done).contains("第二讲"));
        assertTrue(DownloadFactory.getInstance().getDowning().isEmpty());
    }
}
