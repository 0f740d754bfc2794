/*
 * Robolectric tests of the messages screen and of the message icons on the main tabs. The list
 * shows the account's three messages and opens one in a details screen. The tab icons are chosen
 * from MainActivity.unreadCount when the activity resumes.
 */
package com.drarovik.yucai.moudule.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;
import com.drarovik.yucai.moudule.mian.activity.MainActivity;
import com.drarovik.yucai.moudule.mine.fragment.MineFragmentTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MessActivityTest extends AppTest {

    @Test
    public void listsTheMessagesAndOpensOne() throws Exception {
        login("13900000050");
        MessActivity mess = MineFragmentTest.fromMine(R.id.MineFragment_mess_iv, MessActivity.class);
        waitForText(mess, "欢迎使用羿才");
        RecyclerView list = mess.findViewById(R.id.rv);
        assertEquals("题库更新通知\n初级会计师题库新增章节练习，欢迎练习。\n2024-03-20 08:00:00\n", texts(list.getChildAt(0)));
        assertEquals(3, list.getChildCount());

        tap(mess, "初级会计师报名提醒");
        MessDetailsActivity details = next(mess, MessDetailsActivity.class);
        assertEquals("消息详情\n初级会计师报名提醒\n2024-03-10 08:00:00\n初级会计师考试报名即将开始，请留意当地报名时间。\n", screen(details));
    }

    @Test
    public void theTabsMessageIconsFollowTheUnreadCount() throws Exception {
        login("13900000051");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent(MainActivity.class)).setup();
        MainActivity main = controller.get();
        tap(main, "我的");
        // Before the unread count arrives, the icon is the plain message drawable.
        assertEquals(R.mipmap.message, icon(main, R.id.learningfg_mess_iv));
        waitUntil(() -> "3".equals(MainActivity.unreadCount));
        // The icons only change on resume, so pausing and resuming applies the count that just
        // arrived.
        controller.pause().resume();
        assertEquals(R.mipmap.message1, icon(main, R.id.learningfg_mess_iv));
        assertEquals(R.mipmap.message1, icon(main, R.id.MineFragment_mess_iv));

        // Setting the static count directly stands for everything being read, and the next resume
        // switches both icons back.
        MainActivity.unreadCount = "0";
        controller.pause().resume();
        assertEquals(R.mipmap.message, icon(main, R.id.learningfg_mess_iv));
        assertEquals(R.mipmap.message, icon(main, R.id.MineFragment_mess_iv));
    }

    private static int icon(MainActivity main, int id) {
        // Returns the resource id the ImageView's drawable was created from, so icons can be
        // compared as ids.
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
