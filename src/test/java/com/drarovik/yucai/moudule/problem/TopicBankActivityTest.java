/*
 * Tests the question-bank list reached from the store. The list follows the exam chosen on another
 * screen through an EventBus post, sends a logged-out user to login, and survives a reload when
 * only document banners exist. The static helpers `await`, `row` and `find` walk a view tree for
 * visible text; `row` is also used by the other tests of this package.
 */
package com.drarovik.yucai.moudule.problem;

import static com.drarovik.yucai.moudule.store.fragment.StoreFragmentTest.store;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.entity.MallHostbean;
import com.drarovik.yucai.entity.eventbus.EventBusValue;
import com.drarovik.yucai.moudule.mian.activity.LoginActivity;
import com.drarovik.yucai.moudule.mian.activity.MainActivity;

import com.google.gson.Gson;

import org.junit.Test;

import de.greenrobot.event.EventBus;

public class TopicBankActivityTest extends AppTest {

    @Test
    public void listsTheChosenExamsBanksAndOpensOne() throws Exception {
        login("13900001101");
        MainActivity main = store("初级会计实务精讲班");
        tap(main, "题库");
        TopicBankActivity bank = next(main, TopicBankActivity.class);
        waitForText(bank, "¥99.00元/年");
        // the exam selection screen's choice
        EventBusValue chosen = new EventBusValue();
        // These fields mirror what the exam selection screen posts. The list must switch to the
        // posted exam's banks and drop the first exam's banks.
        chosen.Tag = "2";
        chosen.pid = "6";
        chosen.testCategories = "中级会计师";
        EventBus.getDefault().post(chosen);
        waitForText(bank, "中级会计师题库");
        assertFalse(screen(bank).contains("初级会计师题库"));
        tap(bank, "中级会计师题库");
        // Opening a bank shows its product detail, including its question count.
        waitForText(next(bank, ProductDetailActivity.class), "试题数量：2");
    }

    @Test
    public void loggedOutABankAsksForALogin() throws Exception {
        TopicBankActivity bank = open(TopicBankActivity.class, intent(TopicBankActivity.class));
        waitForText(bank, "初级会计师题库");
        tap(bank, "初级会计师题库");
        // While logged out, tapping a bank must start the login screen instead of the detail.
        next(bank, LoginActivity.class);
    }

    @Test
    public void documentBannersAloneAndAReloadLeaveAWorkingList() throws Exception {
        // Set before the activity opens, so the screen starts with a banner set that holds only a
        // document entry and no question banners.
        App.banners = new Gson().fromJson("{\"app_document\":[{\"path\":\"/files/banner-document.png\"}]}",
                MallHostbean.DataBean.BannersBean.class);   // the store gave no question banners
        TopicBankActivity bank = open(TopicBankActivity.class, intent(TopicBankActivity.class));
        waitForText(bank, "初级会计师题库");
        synchronized (server) {   // a pull reloads the list: the old rows go at once
            drag(bank.findViewById(R.id.srl_refresh), 100, 500);
            waitUntil(() -> !screen(bank).contains("初级会计师题库"));
        }
        waitForText(bank, "初级会计师题库");
    }

    /** Waits until the view shows the text. */
    public static void await(View v, String text) {
        // The second lambda builds the failure message from the texts under the view, so a miss
        // shows what was on screen.
        waitUntil(() -> texts(v).contains(text), () -> "no \"" + text + "\" in:\n" + texts(v));
    }

    /** The list row (a RecyclerView item) showing the text. */
    public static View row(View root, String text) {
        // Climbs from the matching TextView until its parent is the RecyclerView. The view reached
        // is the item root, so clicks and long clicks land on the row's own listener. If the text
        // is absent, `find` returns null and the loop throws.
        View v = find(root, text);
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /**
     * Depth-first search, children in index order, for the first visible TextView whose whole text
     * equals the string. Returns null on no match. A hidden view is never matched itself, but the
     * children of a hidden group are still searched.
     */
    public static View find(View v, String text) {
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
