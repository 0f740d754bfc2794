/*
 * Robolectric tests of the main screen's bottom tabs, run against the server that AppTest
 * provides. They walk the three tabs while logged out. They check that a logged-in account's
 * unread count moves off "0". They also recreate the activity and check that only one tab fragment
 * is visible afterwards.
 */
package com.drarovik.yucai.moudule.mian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.drarovik.yucai.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTest {

    @Test
    public void switchesThroughTheThreeTabsLoggedOut() {
        MainActivity main = open(MainActivity.class, intent(MainActivity.class));
        waitForText(main, "暂无数据");
        tap(main, "商城");
        waitForText(main, "初级会计实务精讲班");
        tap(main, "我的");
        waitForText(main, "立即登录");
        assertFalse(screen(main).contains("初级会计实务精讲班"));
    }

    @Test
    public void unreadMessagesAreCounted() throws Exception {
        login("13900000001");
        MainActivity main = open(MainActivity.class, intent(MainActivity.class));
        // MainActivity.unreadCount is a static String that is set after the screen hears back from
        // the server, so the test polls until it is no longer "0".
        waitUntil(() -> !"0".equals(MainActivity.unreadCount));
        assertTrue(Integer.parseInt(MainActivity.unreadCount) > 0);
    }

    @Test
    public void aRecreatedScreenShowsTheOneTabItWasOn() {
        ActivityController<MainActivity> opened = Robolectric.buildActivity(MainActivity.class, intent(MainActivity.class)).setup();
        tap(opened.get(), "商城");
        waitForText(opened.get(), "初级会计实务精讲班");
        opened.recreate();   // a rotation: the fragment manager brings its tabs back
        MainActivity main = opened.get();
        waitForText(main, "初级会计实务精讲班");
        // After recreate, the fragment manager restores every tab fragment it held, so counting
        // the visible ones catches two tabs shown on top of each other.
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(Fragment::isVisible).count());
    }
}
