/*
 * Checks the exam-category choice made from the store tab. The chosen category filters the store's
 * courses and question banks. The question-bank screen then asks once for an exam of that category
 * before listing its banks. The choice survives opening the app again. choose opens the category
 * list, expects exactly two categories, taps one and requires the list to close.
 */
package com.drarovik.yucai.moudule.learning.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;
import com.drarovik.yucai.moudule.store.fragment.StoreFragmentTest;
import com.drarovik.yucai.moudule.mian.activity.MainActivity;
import com.drarovik.yucai.moudule.problem.TopicBankActivity;
import com.drarovik.yucai.moudule.store.activity.TestSelectionActivity;

import org.junit.Test;

public class TestCategoriesActivityTest extends AppTest {

    @Test
    public void theChosenCategoryIsKeptAndFiltersTheStoreAndQuestionBanks() {
        // Before any choice, the store lists 初级会计实务精讲班.
        MainActivity main = StoreFragmentTest.store("精讲班");
        assertTrue(screen(main).contains("初级会计实务精讲班"));
        choose(main, "教育培训");
        waitForText(main, "综合素质精讲班");
        assertFalse(screen(main).contains("初级会计实务精讲班"));
        assertTrue(screen(main).contains("教师资格证题库"));

        // the question banks ask for an exam of the new category, then list its banks
        tap(main, "题库");
        TopicBankActivity banks = next(main, TopicBankActivity.class);
        // After the category changed, the bank screen starts the exam picker itself, so both are
        // taken in order.
        TestSelectionActivity exams = next(banks, TestSelectionActivity.class);
        waitForText(banks, "初级会计师题库");
        waitForText(exams, "教师资格证");
        RecyclerView examList = exams.findViewById(R.id.testselect_rv);
        // Only one exam is listed under 教育培训.
        assertEquals(1, examList.getChildCount());
        tap(exams, "教师资格证");
        waitForText(banks, "教师资格证题库");
        assertFalse(screen(banks).contains("初级会计师题库"));

        // kept: the app started again shows the category's store
        MainActivity again = StoreFragmentTest.store("精讲班");
        assertTrue(screen(again).contains("教育培训"));
        assertFalse(screen(again).contains("初级会计实务精讲班"));
    }

    @Test
    public void theQuestionBanksAskForAnExamOnlyOnceTheCategoryChanged() {
        MainActivity main = StoreFragmentTest.store("精讲班");
        tap(main, "题库");
        // With the category unchanged, the bank screen starts nothing.
        assertNull(shadowOf(next(main, TopicBankActivity.class)).getNextStartedActivity());

        choose(main, "教育培训");
        waitForText(main, "综合素质精讲班");
        tap(main, "题库");
        TopicBankActivity banks = next(main, TopicBankActivity.class);
        TestSelectionActivity exams = next(banks, TestSelectionActivity.class);
        waitForText(exams, "教师资格证");
        tap(exams, "教师资格证");

        tap(main, "题库");
        // Once an exam was picked, a later visit does not ask again.
        assertNull(shadowOf(next(main, TopicBankActivity.class)).getNextStartedActivity());
    }

    /** Opens the categories from the store and taps the one named. */
    private static void choose(MainActivity main, String name) {
        tap(main, "选择考试");
        TestCategoriesActivity categories = next(main, TestCategoriesActivity.class);
        waitForText(categories, name);
        assertEquals("财会经济\n教育培训\n", texts(categories.findViewById(R.id.testtCategories_rx)));
        tap(categories, name);
        // Tapping a category must close the list at once.
        assertTrue(categories.isFinishing());
    }
}
