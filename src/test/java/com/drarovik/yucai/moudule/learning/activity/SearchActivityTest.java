package com.drarovik.yucai.moudule.learning.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.SearchTabLayoutAdapter;
import com.drarovik.yucai.entity.LibraryBean;
import com.drarovik.yucai.moudule.mian.activity.LoginActivity;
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
        SearchActivity search = open(SearchActivity.class, intent(SearchActivity.class));
        View courses = search(search, "初级会计实务", 0, "初级会计实务精讲班");
        assertTrue(texts(courses).contains("初级会计实务单科套餐\n课时:3\n328.00"));
        assertFalse(texts(courses).contains("经济法基础精讲班"));
        row(courses, "初级会计实务精讲班").performClick();
        Intent started = started(search, AuditionActivity.class);
        assertEquals("401", started.getStringExtra("packagecalssid"));
        assertEquals("class", started.getStringExtra("target_type"));

        row(search(search, "初级会计实务", 2, "初级会计实务第二章讲义"), "初级会计实务第二章讲义").performClick();
        assertEquals("602", ((LibraryBean) started(search, LibraryDetailsActitivity.class).getSerializableExtra("LibraryData")).getId());

        row(search(search, "初级会计实务", 3, "初级会计实务（2024版）"), "初级会计实务（2024版）").performClick();
        assertEquals("501", started(search, BookDetailsActivity.class).getStringExtra("bookid"));

        View banks = search(search, "题库", 1, "中级会计师题库");
        assertTrue(texts(banks).contains("初级会计师题库\n试题数量:8\n¥99.00元/ 年"));
        row(banks, "中级会计师题库").performClick();
        started(search, ProductDetailActivity.class);
        assertEquals("102", TopicClient.getInstance().getmProductId());
    }

    @Test
    public void emptyKeywordIsRefusedNoMatchShowsTheEmptyViewAndBanksAskToLogIn() {
        SearchActivity search = open(SearchActivity.class, intent(SearchActivity.class));
        search.findViewById(R.id.search_rl).performClick();
        assertEquals("请输入搜索内容", lastToast());
        View courses = page(search, 0);

        search(search, "会计", 0, "中级会计实务精讲班");
        ((EditText) search.findViewById(R.id.search_et)).setText("没有这门课");
        search.findViewById(R.id.search_rl).performClick();
        waitUntil(() -> courses.findViewById(R.id.av_nodata).getVisibility() == View.VISIBLE, () -> texts(courses));
        assertEquals(View.GONE, courses.findViewById(R.id.mylibrary_rc).getVisibility());

        // logged out, a question bank found asks to log in first
        row(search(search, "题库", 1, "教师资格证题库"), "教师资格证题库").performClick();
        started(search, LoginActivity.class);
    }

    /** Types the keyword, selects the tab, taps search and waits until the tab's list shows the text. */
    private static View search(SearchActivity search, String keyword, int tab, String text) {
        ((EditText) search.findViewById(R.id.search_et)).setText(keyword);
        ((TabLayout) search.findViewById(R.id.search_tl)).getTabAt(tab).select();
        search.findViewById(R.id.search_rl).performClick();
        View page = page(search, tab);
        waitUntil(() -> texts(page.findViewById(R.id.mylibrary_rc)).contains(text), () -> texts(page));
        return page;
    }

    private static View page(SearchActivity search, int tab) {
        return ((SearchTabLayoutAdapter) ((ViewPager) search.findViewById(R.id.search_vp)).getAdapter()).getItem(tab).getView();
    }

    private static View row(View page, String text) {
        RecyclerView list = page.findViewById(R.id.mylibrary_rc);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).startsWith(text + "\n")) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(texts(list));
    }

    private static Intent started(SearchActivity search, Class<?> cls) {
        Intent started = shadowOf(search).getNextStartedActivity();
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return started;
    }
}
