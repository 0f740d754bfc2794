package com.drarovik.yucai.moudule.problem.fragment;

import static com.drarovik.yucai.moudule.problem.TopicBankActivityTest.row;
import static org.junit.Assert.*;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;
import com.drarovik.yucai.entity.eventbus.EventBusValue;
import com.drarovik.yucai.utlis.SharedPrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class ScreeningFragmentTest extends AppTest {

    /** Receives the choice the fragment posts to its screen. */
    public static class Screen {
        EventBusValue chosen;

        @Subscribe
        public void on(EventBusValue value) { chosen = value; }
    }

    @Test
    public void offersTheExamsSubjectsAndTypesAndSendsTheChoice() {
        SharedPrefUtil.getInstance().putString("com.drarovik.yucainetworktestcalssid", "6");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ScreeningFragment screening = new ScreeningFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screening).commitNow();
        waitForText(host, "财务管理");
        View view = screening.getView();
        assertTrue(texts(view).contains("中级会计实务\n财务管理\n讲义\n真题\n习题"));
        Screen screen = new Screen();
        EventBus.getDefault().register(screen);
        try {
            view.findViewById(R.id.tv_confirm).performClick();
            assertEquals("请选择科目或类型", lastToast());
            assertNull(screen.chosen);
            row(view, "财务管理").performClick();
            row(view, "真题").performClick();
            view.findViewById(R.id.tv_confirm).performClick();
            assertEquals("4 62 2", screen.chosen.Tag + " " + screen.chosen.subject + " " + screen.chosen.mtype);
            waitUntil(() -> !screening.isAdded());
            assertFalse(screen(host).contains("财务管理"));
        } finally {
            EventBus.getDefault().unregister(screen);
        }
    }
}
