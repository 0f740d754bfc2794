/*
 * Exercises the exam-selection screen through the screens that open it. The category comes from
 * SharedPrefUtil, and tapping an exam closes the screen and changes the goods
 * NetworkSchoolActivity lists. A later opening reuses the stored exam instead of asking again. The
 * selection helper opens the screen with a module extra and waits for a label, so each check
 * starts from a loaded list. Replies are redirected through the yucai.api system property: the
 * last test points it at its own HttpServer and then back at server.url().
 */
package com.drarovik.yucai.moudule.store.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import android.app.Activity;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;
import com.drarovik.yucai.moudule.mian.activity.MainActivity;
import com.drarovik.yucai.moudule.problem.TopicBankActivity;
import com.drarovik.yucai.moudule.store.fragment.StoreFragmentTest;
import com.drarovik.yucai.utlis.SharedPrefUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

public class TestSelectionActivityTest extends AppTest {


    /**
     * The module goes under the "moudleype" extra. Waiting for the given text before returning
     * means callers never read a half-filled list.
     */
    private static TestSelectionActivity selection(String module, String shows) {
        TestSelectionActivity sel = open(TestSelectionActivity.class, intent(TestSelectionActivity.class).putExtra("moudleype", module));
        waitForText(sel, shows);
        return sel;
    }

    @Test
    public void chosenExamIsKeptAndTheSchoolShowsItsGoods() {
        // the category picked on TestCategoriesActivity, kept as it keeps it
        SharedPrefUtil.getInstance().putString("com.drarovik.yucaitesttcategories", "教育培训");
        SharedPrefUtil.getInstance().putString("com.drarovik.yucaitesttcategoriesid", "2");
        // With a category kept but no exam chosen, opening the school starts TestSelectionActivity
        // straight away; next fetches that started screen.
        NetworkSchoolActivity school = open(NetworkSchoolActivity.class, intent(NetworkSchoolActivity.class));
        TestSelectionActivity sel = next(school, TestSelectionActivity.class);
        waitForText(sel, "教师资格证");
        assertTrue(screen(sel).contains("教育培训"));
        waitForText(school, "初级会计实务精讲班");

        // The tap is searched in the whole decor view. It must finish the selection screen and
        // make the school swap its accounting goods for the exam's own.
        assertTrue(tap(sel.getWindow().getDecorView(), "教师资格证"));
        assertTrue(sel.isFinishing());
        waitForText(school, "综合素质精讲班");
        String s = screen(school);
        assertTrue(s, s.contains("教师资格证") && s.contains("综合素质单科套餐"));
        assertFalse(s, s.contains("初级会计"));

        // A second opening after a choice starts nothing, which proves the choice was stored
        // rather than held by the first activity.
        NetworkSchoolActivity again = open(NetworkSchoolActivity.class, intent(NetworkSchoolActivity.class));
        assertNull(shadowOf(again).getNextStartedActivity());
        waitForText(again, "综合素质单科套餐");
        assertEquals("7", SharedPrefUtil.getInstance().getString("com.drarovik.yucainetworktestcalssid", ""));
    }

    @Test
    public void aNewUserChoosesAmongTheExamsOfTheStoresCategory() {
        MainActivity main = StoreFragmentTest.store("初级会计实务精讲班");
        // Each row pairs a store entry label with the module screen it must start. The same exam
        // label on each module must lead to the same selection list.
        for (Object[] entry : new Object[][] {{"网校", NetworkSchoolActivity.class}, {"题库", TopicBankActivity.class}, {"文库", LibraryBankActivity.class}}) {
            tap(main, (String) entry[0]);
            @SuppressWarnings("unchecked")
            Activity module = next(main, (Class<? extends Activity>) entry[1]);
            tap(module, "初级会计师");   // the exam label
            TestSelectionActivity sel = next(module, TestSelectionActivity.class);
            waitForText(sel, "中级会计师");
            // The category heading is followed directly by its first exam in the screen text, so
            // the list is grouped under the store's category.
            assertTrue(screen(sel).contains("财会经济\n初级会计师"));
        }
    }

    @Test
    public void listsOnlyExamsThatOfferTheModule() {
        // With category id "1", the course module lists both accounting exams while the book
        // module lists the junior one without the intermediate.
        SharedPrefUtil.getInstance().putString("com.drarovik.yucaitesttcategoriesid", "1");
        assertTrue(screen(selection("course", "中级会计师")).contains("初级会计师"));
        assertFalse(screen(selection("book", "初级会计师")).contains("中级会计师"));
    }

    @Test
    public void aRefusedReplyShowsReloadWhichBringsTheExams() throws Exception {
        // A reply with code 500 must end the refresh and show reload. Once that server is stopped
        // and yucai.api points back at server.url(), reload must fetch the list.
        HttpServer other = StoreFragmentTest.answering("/exam", "{\"code\":500,\"msg\":\"服务器繁忙\"}");
        TestSelectionActivity sel = selection("course", "重新加载");
        assertFalse(((SmartRefreshLayout) sel.findViewById(R.id.srl_refresh)).isRefreshing());
        other.stop(0);
        System.setProperty("yucai.api", server.url());
        tap(sel, "重新加载");
        waitForText(sel, "中级会计师");
    }
}
