package com.drarovik.yucai.moudule.learning.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;
import com.drarovik.yucai.moudule.mian.activity.MainActivity;
import com.drarovik.yucai.moudule.problem.TopicBankActivity;
import com.drarovik.yucai.moudule.store.activity.TestSelectionActivity;

import org.junit.Test;

public class TestCategoriesActivityTest extends AppTest {

    @Test
    public void theChosenCategoryIsKeptAndFiltersTheStoreAndQuestionBanks() {
        MainActivity main = store();
        assertTrue(screen(main).contains("初级会计实务精讲班"));
        choose(main, "教育培训");
        waitForText(main, "综合素质精讲班");
        assertFalse(screen(main).contains("初级会计实务精讲班"));
        assertTrue(screen(main).contains("教师资格证题库"));

        // the question banks ask for an exam of the new category, then list its banks
        main.findViewById(R.id.storefg_tk_ll).performClick();
        TopicBankActivity banks = next(main, TopicBankActivity.class);
        TestSelectionActivity exams = next(banks, TestSelectionActivity.class);
        waitForText(banks, "初级会计师题库");
        waitForText(exams, "教师资格证");
        RecyclerView examList = exams.findViewById(R.id.testselect_rv);
        assertEquals(1, examList.getChildCount());
        examList.getChildAt(0).findViewById(R.id.testselect_iten_bt).performClick();
        waitForText(banks, "教师资格证题库");
        assertFalse(screen(banks).contains("初级会计师题库"));

        // kept: the app started again shows the category's store
        MainActivity again = store();
        assertTrue(screen(again).contains("教育培训"));
        assertFalse(screen(again).contains("初级会计实务精讲班"));
    }

    @Test
    public void theQuestionBanksAskForAnExamOnlyOnceTheCategoryChanged() {
        MainActivity main = store();
        main.findViewById(R.id.storefg_tk_ll).performClick();
        assertNull(shadowOf(next(main, TopicBankActivity.class)).getNextStartedActivity());

        choose(main, "教育培训");
        waitForText(main, "综合素质精讲班");
        main.findViewById(R.id.storefg_tk_ll).performClick();
        TopicBankActivity banks = next(main, TopicBankActivity.class);
        TestSelectionActivity exams = next(banks, TestSelectionActivity.class);
        waitForText(exams, "教师资格证");
        ((RecyclerView) exams.findViewById(R.id.testselect_rv)).getChildAt(0).findViewById(R.id.testselect_iten_bt).performClick();

        main.findViewById(R.id.storefg_tk_ll).performClick();
        assertNull(shadowOf(next(main, TopicBankActivity.class)).getNextStartedActivity());
    }

    private static MainActivity store() {
        MainActivity main = open(MainActivity.class, intent(MainActivity.class));
        ((RadioButton) main.findViewById(R.id.rb_store)).performClick();
        waitForText(main, "精讲班");
        return main;
    }

    /** Opens the categories from the store and taps the one named. */
    private static void choose(MainActivity main, String name) {
        main.findViewById(R.id.storefg_categories_ll).performClick();
        TestCategoriesActivity categories = next(main, TestCategoriesActivity.class);
        waitForText(categories, name);
        RecyclerView list = categories.findViewById(R.id.testtCategories_rx);
        assertEquals("财会经济\n教育培训\n", texts(list));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).equals(name + "\n")) {
                list.getChildAt(i).performClick();
            }
        }
        assertTrue(categories.isFinishing());
    }
}
