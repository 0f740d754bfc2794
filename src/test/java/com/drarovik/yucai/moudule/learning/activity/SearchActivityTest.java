/*
 * Exercises the search screen, whose tabs each list hits for the keyword typed in one shared
 * field. Tapping a hit starts a detail screen, and the test checks which screen starts and the id
 * it receives. search picks a tab, types the keyword, searches and waits on the pager's current
 * page; row then finds a hit in that page by its first line. started takes the next started intent
 * and checks its class, so every tap is followed by exactly one started check.
 */
package com.drarovik.yucai.moudule.learning.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.SearchTabLayoutAdapter;
import com.drarovik.yucai.entity.LibraryBean;
import com.drarovik.yucai.moudule.mian.activity.LoginActivity;
import com.drarovik.yucai.moudule.mian.activity.MainActivity;
import com.drarovik.yucai.moudule.problem.ProductDetailActivity;
import com.drarovik.yucai.moudule.store.activity.AuditionActivity;
import com.drarovik.yucai.moudule.store.activity.BookDetailsActivity;
import com.drarovik.yucai.moudule.store.activity.LibraryDetailsActitivity;
import com.drarovik.yucai.topic.presenter.TopicClient;

import org.junit.Test;

public class SearchActivityTest extends AppTest {

    @Test
    public void listsMatchesInEachTabAndOpensThem() throws Exception {
        login("13900000020");
        MainActivity main = open(MainActivity.class, intent(MainActivity.class));
        tap(main.findViewById(R.id.learningfg_search_iv));
        SearchActivity search = next(main, SearchActivity.class);
        View courses = search(search, "初级会计实务", "课程", "初级会计实务精讲班");
        // A course row's text lines are the name, the 课时 count and the price; a course of another
        // subject must not match.
        assertTrue(texts(courses).contains("初级会计实务单科套餐\n课时:3\n328.00"));
        assertFalse(texts(courses).contains("经济法基础精讲班"));
        tap(row(courses, "初级会计实务精讲班"));
        // Tapping a course passes its id and the target type as string extras.
        Intent started = started(search, AuditionActivity.class);
        assertEquals("401", started.getStringExtra("packagecalssid"));
        assertEquals("class", started.getStringExtra("target_type"));

        tap(row(search(search, "初级会计实务", "文库", "初级会计实务第二章讲义"), "初级会计实务第二章讲义"));
        // A library hit passes a serialized LibraryBean rather than a plain id.
        assertEquals("602", ((LibraryBean) started(search, LibraryDetailsActitivity.class).getSerializableExtra("LibraryData")).getId());

        tap(row(search(search, "初级会计实务", "图书", "初级会计实务（2024版）"), "初级会计实务（2024版）"));
        assertEquals("501", started(search, BookDetailsActivity.class).getStringExtra("bookid"));

        // Keyword 题库 matches question banks; tapping one opens the product page and leaves its id
        // on the TopicClient singleton rather than in the intent.
        View banks = search(search, "题库", "题库", "中级会计师题库");
        assertTrue(texts(banks).contains("初级会计师题库\n试题数量:8\n¥99.00元/ 年"));
        tap(row(banks, "中级会计师题库"));
        started(search, ProductDetailActivity.class);
        assertEquals("102", TopicClient.getInstance().getmProductId());
    }

    @Test
    public void emptyKeywordIsRefusedNoMatchShowsTheEmptyViewAndBanksAskToLogIn() {
        // Opened without logging in, which the last step of this test relies on.
        SearchActivity search = open(SearchActivity.class, intent(SearchActivity.class));
        tap(search, "搜索");
        // An empty keyword is refused with this toast.
        assertEquals("请输入搜索内容", lastToast());
        // The course tab's view is taken now and checked again after the search with no hits.
        View courses = page(search, 0);

        search(search, "会计", "课程", "中级会计实务精讲班");
        ((EditText) search.findViewById(R.id.search_et)).setText("没有这门课");
        tap(search, "搜索");
        // With no hits, the course tab shows its no-data view and hides its list; the page text is
        // printed if the wait fails.
        waitUntil(() -> courses.findViewById(R.id.av_nodata).getVisibility() == View.VISIBLE, () -> texts(courses));
        assertEquals(View.GONE, courses.findViewById(R.id.mylibrary_rc).getVisibility());

        // logged out, a question bank found asks to log in first
        tap(row(search(search, "题库", "题库", "教师资格证题库"), "教师资格证题库"));
        started(search, LoginActivity.class);
    }

    /** Taps the tab, types the keyword, taps search and waits until the tab's list shows the text. */
    private static View search(SearchActivity search, String keyword, String tab, String text) {
        tap(search, tab);
        // After the tab tap, pager.getCurrentItem gives the page that the search result is read
        // from.
        ViewPager pager = search.findViewById(R.id.search_vp);
        ((EditText) search.findViewById(R.id.search_et)).setText(keyword);
        tap(search, "搜索");
        View page = page(search, pager.getCurrentItem());
        // The second lambda supplies the page's whole text as the failure message.
        waitUntil(() -> texts(page.findViewById(R.id.mylibrary_rc)).contains(text), () -> texts(page));
        return page;
    }

    private static View page(SearchActivity search, int tab) {
        // getItem returns the tab's fragment through the pager adapter, and the fragment's view
        // holds the list.
        return ((SearchTabLayoutAdapter) ((ViewPager) search.findViewById(R.id.search_vp)).getAdapter()).getItem(tab).getView();
    }

    private static View row(View page, String text) {
        RecyclerView list = page.findViewById(R.id.mylibrary_rc);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matching on the text plus a newline requires the whole first line to equal the text,
            // so a longer name with the same start does not match.
            if (texts(list.getChildAt(i)).startsWith(text + "\n")) {
                return list.getChildAt(i);
            }
        }
        // No row matched, so the test fails and shows every row's text.
        throw new AssertionError(texts(list));
    }

    private static Intent started(SearchActivity search, Class<?> cls) {
        // Robolectric's getNextStartedActivity removes the intent it returns, so each call checks
        // the start that follows the previous one.
        Intent started = shadowOf(search).getNextStartedActivity();
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return started;
    }
}
