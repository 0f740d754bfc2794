/*
 * Drives the store tab of MainActivity against a test server. It checks the goods lists, and that
 * each entry, banner and list item starts the expected screen with the expected extras. It also
 * checks that a category posted on EventBus replaces the lists, and that failed or partial replies
 * fall back to a reload prompt or hidden sections. store and answering are public and also serve
 * TestSelectionActivityTest. answering rewrites the global yucai.api property, and the tests that
 * call it stop their server when done.
 */
package com.drarovik.yucai.moudule.store.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;
import com.drarovik.yucai.entity.eventbus.EventBusValue;
import com.drarovik.yucai.moudule.learning.activity.SearchActivity;
import com.drarovik.yucai.moudule.learning.activity.TestCategoriesActivity;
import com.drarovik.yucai.moudule.mian.activity.LoginActivity;
import com.drarovik.yucai.moudule.mian.activity.MainActivity;
import com.drarovik.yucai.moudule.mian.activity.XieYiActivity;
import com.drarovik.yucai.moudule.mine.activity.MyOrderActivity;
import com.drarovik.yucai.moudule.problem.ProductDetailActivity;
import com.drarovik.yucai.moudule.problem.TopicBankActivity;
import com.drarovik.yucai.moudule.store.activity.*;
import com.drarovik.yucai.topic.presenter.TopicClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sun.net.httpserver.HttpServer;

import de.greenrobot.event.EventBus;

import org.junit.Test;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class StoreFragmentTest extends AppTest {

    /** The store tab, opened from the app's start by its label, showing the text. */
    public static MainActivity store(String shows) {
        MainActivity main = open(MainActivity.class, intent(MainActivity.class));
        tap(main, "商城");
        waitForText(main, shows);
        return main;
    }

    /** Points the app at a server of the test's own: paths starting so get the reply (one the stand-in never gives), others 404. */
    public static HttpServer answering(String path, String reply) throws IOException {
        // Port 0 makes the system pick a free loopback port, read back for the property. A backlog
        // of 0 takes the system default.
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        other.createContext("/", ex -> {
            // The match is a prefix test on the path. answering("/index/mall", …) replies to
            // "/index/mall" and to anything longer starting so, while "/exam" gets an empty body.
            byte[] body = ex.getRequestURI().getPath().startsWith(path) ? reply.getBytes(StandardCharsets.UTF_8) : new byte[0];
            // The status follows the body length, so an empty reply string would also come back as
            // 404. Length -1 tells HttpServer no body follows.
            ex.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            ex.getResponseBody().write(body);
            ex.close();
        });
        other.start();
        // Every request made after this line goes to this server until the property is set again.
        System.setProperty("yucai.api", "http://127.0.0.1:" + other.getAddress().getPort());
        return other;
    }

    private static Intent started(Activity from, Class<?> cls) {
        // getNextStartedActivity takes the intent off the shadow's queue. Successive calls
        // therefore check started screens in the order they were started.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * The text is looked for only inside the given list view, so a title that also appears in
     * another section is not hit.
     */
    private static Intent tapped(Activity main, int list, String text, Class<?> cls) {
        assertTrue(tap(main.findViewById(list), text));
        return started(main, cls);
    }

    @Test
    public void storeShowsTheExamsGoodsAndEachOneOpensItsScreen() throws Exception {
        login("13900000020");
        MainActivity main = store("初级会计实务精讲班");
        String s = screen(main);
        assertTrue(s, s.contains("¥498.00元") && s.contains("初级会计师题库") && s.contains("2023年初级会计实务真题解析") && s.contains("初级会计实务（2024版）"));
        assertFalse(s.contains("暂无数据"));

        // The banner's first child holds the pages. The first page is tapped only once its image
        // has a drawable, and it must open XieYiActivity with a url ending in the mall banner
        // page.
        ViewGroup pages = (ViewGroup) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        waitUntil(() -> ((ImageView) pages.getChildAt(0)).getDrawable() != null);
        tap(pages.getChildAt(0));
        assertTrue(started(main, XieYiActivity.class).getStringExtra("url").endsWith("/files/banner-mall.html"));

        // Entries and screens are parallel: tapping entries[i] must start screens[i]. Each intent
        // is consumed in turn by started.
        String[] entries = {"网校", "题库", "文库", "图书", "选择考试", "搜索", "订单"};
        Class<?>[] screens = {NetworkSchoolActivity.class, TopicBankActivity.class, LibraryBankActivity.class, BookActivity.class, TestCategoriesActivity.class, SearchActivity.class, MyOrderActivity.class};
        for (int i = 0; i < entries.length; i++) {
            tap(main, entries[i]);
            started(main, screens[i]);
        }
        tap(main, "客服");
        Intent dial = shadowOf(main).getNextStartedActivity();
        // Action and data are joined so one comparison checks both the dial action and the number.
        assertEquals(Intent.ACTION_DIAL + " tel:4000000000", dial.getAction() + " " + dial.getDataString());

        // Package and class goods both open AuditionActivity. They differ in packagecalssid ("301"
        // vs "401") and in target_type ("package" vs "class").
        Intent course = tapped(main, R.id.storfg_course_rv, "初级会计师全科套餐", AuditionActivity.class);
        assertEquals("301 package", course.getStringExtra("packagecalssid") + " " + course.getStringExtra("target_type"));
        course = tapped(main, R.id.storfg_course_rv, "初级会计实务精讲班", AuditionActivity.class);
        assertEquals("401 class", course.getStringExtra("packagecalssid") + " " + course.getStringExtra("target_type"));
        tapped(main, R.id.storfg_question_rv, "中级会计师题库", ProductDetailActivity.class);
        // The question bank item passes its product id through the TopicClient singleton, "102"
        // for this bank.
        assertEquals("102", TopicClient.getInstance().getmProductId());
        tapped(main, R.id.storfg_library_rv, "2023年初级会计实务真题解析", LibraryDetailsActitivity.class);
        assertEquals("502", tapped(main, R.id.storfg_book_rv, "经济法基础（2024版）", BookDetailsActivity.class).getStringExtra("bookid"));
    }

    @Test
    public void anotherCategoryShowsOnlyItsGoodsAndLoggedOutBuyingAsksForLogin() {
        MainActivity main = store("初级会计实务精讲班");
        EventBusValue picked = new EventBusValue(); // what TestCategoriesActivity sends when a category is picked
        // Tag "1", the category name and pid "2" are the fields set here. Posting the event must
        // reload the lists for that category without reopening the tab.
        picked.Tag = "1";
        picked.testCategories = "教育培训";
        picked.pid = "2";
        EventBus.getDefault().post(picked);
        waitForText(main, "综合素质单科套餐");
        String s = screen(main);
        assertTrue(s, s.contains("教育培训") && s.contains("教师资格证题库") && s.contains("综合素质写作素材汇编") && s.contains("综合素质考点精编"));
        assertFalse(s.contains("初级会计"));
        // Logged out, tapping a bank starts LoginActivity instead of ProductDetailActivity, and
        // the orders entry does the same.
        tapped(main, R.id.storfg_question_rv, "教师资格证题库", LoginActivity.class);
        tap(main, "订单");
        started(main, LoginActivity.class);
        // A fresh MainActivity opened after this must still show the picked category, so the
        // choice outlives the activity.
        main.finish();
        assertTrue(screen(store("综合素质精讲班")).contains("教育培训"));
    }

    @Test
    public void failedLoadShowsNoDataAndReloadBringsTheGoods() {
        // Nothing listens on loopback port 1, so the load fails and the no-data view shows.
        System.setProperty("yucai.api", "http://127.0.0.1:1");
        MainActivity main = store("暂无数据");
        View noData = main.findViewById(R.id.ll_av_nodata);
        assertFalse(screen(main).contains("初级会计"));
        System.setProperty("yucai.api", server.url());
        // After yucai.api points back at server.url(), reload inside the no-data view must bring
        // the goods and hide that view.
        assertTrue(tap(noData, "重新加载"));
        waitForText(main, "初级会计实务精讲班");
        assertEquals(View.GONE, noData.getVisibility());
    }

    @Test
    public void aReplyWithoutSomeListsShowsTheListsItHas() throws Exception {
        // The reply carries banners as an empty object and only hotCourse. The lists it has must
        // show without the no-data view, the book section stays GONE, and the refresh ends.
        HttpServer other = answering("/index/mall", "{\"code\":200,\"data\":{\"banners\":{},\"hotCourse\":[{\"name\":\"初级会计实务精讲班\",\"price\":\"298.00\"}]}}");
        MainActivity main = store("初级会计实务精讲班");
        assertFalse(screen(main).contains("暂无数据"));
        assertEquals(View.GONE, main.findViewById(R.id.ll_book).getVisibility());
        // The refresh layout is searched from the parent of R.id.ll, so the match is the one in
        // that part of the view tree.
        SmartRefreshLayout srl = ((View) main.findViewById(R.id.ll).getParent()).findViewById(R.id.srl_refresh);
        assertFalse(srl.isRefreshing());
        other.stop(0);
    }
}
