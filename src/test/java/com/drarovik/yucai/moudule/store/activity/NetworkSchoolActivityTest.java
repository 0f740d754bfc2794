/*
 * Checks the online-school screen opened from the store. It lists only the chosen exam's classes
 * and packages and starts auditions with the right id and kind. Its More links open lists filtered
 * to one kind, and these lists page without duplicating rows. `more` taps a link and waits for the
 * opened list's text.
 */
package com.drarovik.yucai.moudule.store.activity;

import static com.drarovik.yucai.moudule.store.fragment.StoreFragmentTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;
import com.drarovik.yucai.moudule.mian.activity.MainActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

public class NetworkSchoolActivityTest extends AppTest {


    private static void pullUp(SmartRefreshLayout srl) {
        drag(srl, 1000, 500);
        // Asserts that the drag really started a load, so an unchanged count afterwards means an
        // empty next page, not a missed gesture.
        assertTrue(srl.isLoading());
        waitUntil(() -> !srl.isLoading());
    }

    private static NetworkMoreActivity more(NetworkSchoolActivity school, String link, String shows) {
        tap(school, link);
        NetworkMoreActivity more = next(school, NetworkMoreActivity.class);
        waitForText(more, shows);
        return more;
    }

    @Test
    public void schoolListsTheExamsCoursesAndMoreListsPageThroughEachKind() {
        MainActivity main = store("初级会计实务精讲班");
        tap(main, "网校");
        NetworkSchoolActivity school = next(main, NetworkSchoolActivity.class);
        waitForText(school, "初级会计实务精讲班");
        String s = screen(school);
        assertTrue(s, s.contains("初级会计师") && s.contains("初级会计师全科套餐") && s.contains("初级会计实务单科套餐") && s.contains("经济法基础精讲班"));
        assertFalse(s, s.contains("中级会计"));
        assertTrue(tap(school.findViewById(R.id.networkschool_dk_rv), "初级会计实务单科套餐"));
        Intent audition = shadowOf(school).getNextStartedActivity();
        // Package rows start the audition with kind `package` and their own id.
        assertEquals("302 package", audition.getStringExtra("packagecalssid") + " " + audition.getStringExtra("target_type"));

        NetworkMoreActivity more = more(school, "单科基础班级", "经济法基础精讲班");
        assertTrue(screen(more).contains("单科基础班级列表"));
        RecyclerView list = more.findViewById(R.id.rc);
        assertEquals(2, list.getAdapter().getItemCount());
        pullUp(more.findViewById(R.id.srl_refresh));
        // The two classes fit on one page, and pulling for more leaves the count at two.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(tap(list, "经济法基础精讲班"));
        audition = next(more, AuditionActivity.class).getIntent();
        assertEquals("402 class", audition.getStringExtra("packagecalssid") + " " + audition.getStringExtra("target_type"));

        String general = screen(more(school, "全科套餐", "初级会计师全科套餐"));
        // The general-package list excludes the single-subject packages.
        assertTrue(general.contains("全科套餐列表") && !general.contains("单科套餐"));
    }
}
