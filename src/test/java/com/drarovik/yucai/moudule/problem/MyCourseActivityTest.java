/*
 * Robolectric tests of the "my courses" list and the course catalogue it opens, driven against the
 * AppTest server. order() creates a course order and returns its serial number for markPaid. The
 * static catalogue() walks from the mine tab through the list into one course and is reused by
 * CoursePlayActivityTest. The tests cover the list grouped by exam and switched through a popup,
 * lesson material downloaded and opened in the document viewer, and a video download that hands
 * off to the cache screen and lands in the lesson database. They also check that same-named
 * lessons in different courses keep separate material files, that a course served by another
 * server plays its paid lesson, and that unpaid orders stay off the list.
 */
package com.drarovik.yucai.moudule.problem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;
import com.drarovik.yucai.moudule.mine.fragment.MineFragmentTest;
import com.drarovik.yucai.dao.db.LessonDao;
import com.drarovik.yucai.moudule.store.fragment.StoreFragmentTest;
import com.drarovik.yucai.view.Vlc.MyVlcVideoView;
import com.drarovik.yucai.utlis.DownloadFactory;
import com.sun.net.httpserver.HttpServer;
import com.tencent.smtt.sdk.QbSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class MyCourseActivityTest extends AppTest {
    /**
     * Assigned by each test after login, before order() reads it.
     */
    private String token;

    private String order(String id) throws Exception {
        // Returns the new order's serial number, the key server.markPaid takes to mark that order
        // paid.
        return new JSONObject(post("/order/create", "token=" + token + "&type=course&id=" + id)).getJSONObject("data").getString("sn");
    }

    private static View row(RecyclerView rv, int position) {
        // Expects the row to be laid out already; otherwise the holder lookup returns null and
        // this throws.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** 我的 → 我的课程 → the course: its catalogue, showing the lesson. */
    static CourseCatalogActivity catalogue(String course, String lesson) {
        MyCourseActivity my = MineFragmentTest.fromMine("我的课程", MyCourseActivity.class);
        waitForText(my, course);
        tap(my, course);
        CourseCatalogActivity cat = next(my, CourseCatalogActivity.class);
        waitForText(cat, lesson);
        return cat;
    }

    /** The exam switch: its popup, then the exam. */
    private static void switchExam(MyCourseActivity my, String exam) {
        // The arrow icon opens a popup listing the exams; the exam is then tapped inside that
        // popup's content.
        tap(my.findViewById(R.id.iv_drow));
        // tap reports whether the text was found, so a missing exam fails the test here.
        assertTrue(tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), exam));
    }

    @Test
    public void myCoursesOpenTheirCatalogueWithMaterialAndVideoDownloads() throws Exception {
        token = login("13900000011").getString("token");
        // Pays three course orders, which together fill both exams' course lists below.
        for (String id : new String[] {"301", "302", "403"}) server.markPaid(order(id));
        // Write permission is granted so material and video downloads can save their files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        MyCourseActivity my = MineFragmentTest.fromMine("我的课程", MyCourseActivity.class);
        waitForText(my, "初级会计师全科套餐");
        tap(my, "初级会计师全科套餐"); // open the package
        waitForText(my, "经济法基础精讲班");
        // LocalDate.toString gives yyyy-MM-dd, the form expected after 有效期至; the expiry is one
        // year from today.
        String until = java.time.LocalDate.now().plusYears(1).toString();
        assertEquals("初级会计师\n课程笔记\n初级会计师全科套餐\n有效期至 " + until + "\n初级会计实务\n初级会计实务精讲班\n经济法基础\n经济法基础精讲班\n初级会计实务\n初级会计实务精讲班\n", screen(my));

        switchExam(my, "中级会计师");
        waitForText(my, "中级会计实务精讲班");
        assertEquals("中级会计师\n课程笔记\n中级会计实务精讲班\n", screen(my));

        tap(my, "中级会计实务精讲班");
        CourseCatalogActivity cat = next(my, CourseCatalogActivity.class);
        waitForText(cat, "第二讲 存货");
        // Each lesson row shows its length, a not-started state and a material download button, in
        // that order.
        assertTrue(screen(cat).contains("第一讲 总论\n18分20秒\n未开始学习\n资料下载\n第二讲 存货\n23分20秒\n未开始学习\n资料下载\n"));
        RecyclerView lessons = cat.findViewById(R.id.rv);
        assertTrue(tap(row(lessons, 1), "资料下载"));
        // The button's text turns to 打开资料 once the download has finished.
        waitForText(cat, "打开资料");
        assertEquals("下载成功", lastToast());
        assertTrue(tap(row(lessons, 1), "打开资料"));
        // The viewer records the last file it was asked to open; it must exist on disk.
        assertTrue(new File(QbSdk.getLastOpenedFile()).isFile());

        tap(row(lessons, 0).findViewById(R.id.iv_video_download));
        Intent cache = shadowOf(cat).getNextStartedActivity();
        assertEquals(CacheActivity.class.getName(), cache.getComponent().getClassName());
        // The cache screen receives the tapped row's position, here 0.
        assertEquals(0, cache.getIntExtra("index", -1));
        // Done when nothing is left in the download queue and lesson 4031 has a stored video path.
        waitUntil(() -> DownloadFactory.getInstance().getDowning().isEmpty() && LessonDao.getInstance().query("4031").getVideopath() != null);
        assertTrue(new File(LessonDao.getInstance().query("4031").getVideopath()).isFile());
    }

    @Test
    public void lessonsOfTheSameNameOpenTheirOwnMaterial() throws Exception {
        token = login("13900000013").getString("token");
        for (String id : new String[] {"402", "403"}) server.markPaid(order(id));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        CourseCatalogActivity law = catalogue("经济法基础精讲班", "第一讲 总论");
        RecyclerView lawLessons = law.findViewById(R.id.rv);
        // The law course's first lesson shares its name with the intermediate course's first
        // lesson, downloaded next.
        assertTrue(tap(row(lawLessons, 0), "资料下载"));
        waitUntil(() -> texts(row(lawLessons, 0)).contains("打开资料"));

        MyCourseActivity my = MineFragmentTest.fromMine("我的课程", MyCourseActivity.class);
        waitForText(my, "经济法基础精讲班");
        switchExam(my, "中级会计师");
        waitForText(my, "中级会计实务精讲班");
        tap(my, "中级会计实务精讲班");
        CourseCatalogActivity mid = next(my, CourseCatalogActivity.class);
        waitForText(mid, "第一讲 总论");
        RecyclerView midLessons = mid.findViewById(R.id.rv);
        assertTrue(tap(row(midLessons, 0), "资料下载"));
        waitUntil(() -> texts(row(midLessons, 0)).contains("打开资料"));

        assertTrue(tap(row(midLessons, 0), "打开资料"));
        // The opened file holds lesson 4031's material, not the law lesson's, so the two downloads
        // did not overwrite each other.
        assertTrue(new String(Files.readAllBytes(Paths.get(QbSdk.getLastOpenedFile())), StandardCharsets.UTF_8).contains("material-4031"));
        assertTrue(tap(row(lawLessons, 0), "打开资料"));
        assertTrue(new String(Files.readAllBytes(Paths.get(QbSdk.getLastOpenedFile())), StandardCharsets.UTF_8).contains("material-4021"));
    }

    @Test
    public void aBoughtClassPlaysItsPaidLessons() throws Exception {
        // A second server answers /course/show with one non-free lesson; it is stopped at the end
        // of the test.
        HttpServer other = StoreFragmentTest.answering("/course/show", "{\"code\":200,\"data\":{\"info\":{\"name\":\"写作专题课\"},"
                + "\"lessons\":[{\"id\":\"4051\",\"name\":\"第一讲 审题\",\"is_free\":\"0\",\"video\":\"/files/lesson-4051.mp4\"}]}}");
        CourseCatalogActivity cat = open(CourseCatalogActivity.class, intent(CourseCatalogActivity.class).putExtra("id", "405"));
        waitForText(cat, "第一讲 审题");
        tap(cat, "第一讲 审题");
        // The player gets the lesson's video path exactly as the server sent it, still relative.
        assertEquals("/files/lesson-4051.mp4", ((MyVlcVideoView) next(cat, CoursePlayActivity.class).findViewById(R.id.vlc_video)).getVideoPath());
        other.stop(0);
    }

    @Test
    public void onlyPaidOrdersAreListedAndOneExamHasNoSwitch() throws Exception {
        token = login("13900000012").getString("token");
        // Created but left unpaid, so the list must first show the empty message.
        String sn = order("401"); // not paid
        MyCourseActivity my = open(MyCourseActivity.class, intent(MyCourseActivity.class));
        waitForText(my, "还没有购买课程");

        server.markPaid(sn);
        // Dragging the refresh layout down reloads the list, which now finds the paid order.
        drag(my.findViewById(R.id.srl_refresh), 500, 1000);
        waitForText(my, "初级会计实务精讲班");
        assertFalse(screen(my).contains("还没有购买课程"));
        assertEquals("初级会计师", ((android.widget.TextView) my.findViewById(R.id.tv_exam_name)).getText().toString());
        // With courses in only one exam, its name is shown and the switch arrow is hidden.
        assertEquals(View.GONE, my.findViewById(R.id.iv_drow).getVisibility());
    }
}
