package com.drarovik.yucai.moudule.mian.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    @Test
    public void switchesThroughTheThreeTabsLoggedOut() {
        MainActivity main = open(MainActivity.class, intent(MainActivity.class));
        waitForText(main, "暂无数据");
        ((RadioButton) main.findViewById(R.id.rb_store)).performClick();
        waitForText(main, "初级会计实务精讲班");
        ((RadioButton) main.findViewById(R.id.rb_mine)).performClick();
        waitForText(main, "立即登录");
        assertFalse(screen(main).contains("初级会计实务精讲班"));
    }

    @Test
    public void unreadMessagesAreCounted() throws Exception {
        login("13900000001");
        MainActivity main = open(MainActivity.class, intent(MainActivity.class));
        waitUntil(() -> !"0".equals(MainActivity.data));
        assertTrue(Integer.parseInt(MainActivity.data) > 0);
    }
}
