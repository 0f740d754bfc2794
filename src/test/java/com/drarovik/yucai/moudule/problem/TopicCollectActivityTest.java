/*
 * Checks the favourites screen reached from the Mine tab. Three favourited questions are grouped
 * by question type with counts, and a group opens the practice screen in favourites mode.
 * Long-press removal is then confirmed against the server's favourites list. The list is held
 * across the practice screen and the reloads, and rows are addressed by child index.
 */
package com.drarovik.yucai.moudule.problem;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;
import com.drarovik.yucai.moudule.mine.fragment.MineFragmentTest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.drarovik.yucai.topic.view.TopicActivity;
import com.drarovik.yucai.topic.view.TopicActivityTest;

import org.junit.Test;

public class TopicCollectActivityTest extends AppTest {

    /**
     * Long-presses the row at the given child index and answers the confirm dialog with the given
     * button. `取消` keeps the favourite and `确定` removes it.
     */
    private static void unfavourite(RecyclerView list, int row, String button) {
        list.getChildAt(row).performLongClick();
        tapDialog(button);
    }

    @Test
    public void favouritesPractisedAndRemoved() throws Exception {
        String token = login("13900000051").getString("token");
        for (String id : new String[]{"9001", "9003", "9002"}) post("/Items/favorites", "token=" + token + "&itemId=" + id);
        TopicCollectActivity c = MineFragmentTest.fromMine("试卷收藏", TopicCollectActivity.class);
        waitForText(c, "多选题");
        RecyclerView list = c.findViewById(R.id.rv);
        // Two single-choice questions and one multi-choice. Item 9002 is the multi-choice one,
        // which is why removing the second row leaves 9001 and 9003 on the server.
        assertEquals("单选题\n2\n", texts(list.getChildAt(0)));
        assertEquals("多选题\n1\n", texts(list.getChildAt(1)));

        tap(c, "单选题");
        TopicActivity a = next(c, TopicActivity.class);
        assertEquals("2", TopicActivityTest.shown(a, R.id.tv_size));
        // In favourites mode the practice screen hides its own favourite control.
        assertEquals(View.GONE, a.findViewById(R.id.ll_collection).getVisibility());
        // Choosing the option at index 1 records B as the shown answer.
        TopicActivityTest.tap(a, 1);
        assertEquals("B", TopicActivityTest.text(TopicActivityTest.page(a), R.id.tv_answer_you));
        tap(a.findViewById(R.id.ib_right));
        assertEquals("界定会计核算空间范围的基本假设是（ ）。", TopicActivityTest.text(TopicActivityTest.page(a), R.id.tv_name));

        unfavourite(list, 1, "取消");
        assertEquals(2, list.getChildCount());
        unfavourite(list, 1, "确定");
        SmartRefreshLayout srl = c.findViewById(R.id.srl_refresh);
        // Waits for both the row count and the end of the refresh, because the toast and the
        // server state are read after the reload.
        waitUntil(() -> list.getChildCount() == 1 && !srl.isRefreshing());   // the list reloaded
        assertEquals("取消收藏成功！", lastToast());
        assertEquals("[9001, 9003]", server.favourites("13900000051").toString());
        unfavourite(list, 0, "确定");
        // Removing the last favourite leaves the empty-list text and no favourites on the server.
        waitForText(c, "暂无收藏的试题");
        assertEquals(0, server.favourites("13900000051").size());
    }
}
