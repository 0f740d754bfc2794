/*
 * Robolectric tests of the coin flow list. One account earns coins and then spends them on a
 * library item through the server API, and the list must show both entries with today's date, the
 * purchase above the earning. An account with no flow sees the empty page instead of the list.
 */
package com.drarovik.yucai.moudule.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;
import com.drarovik.yucai.moudule.mine.fragment.MineFragmentTest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GoldDetailActivityTest extends AppTest {

    @Test
    public void listsIncomeAndSpendingNewestFirstAndPagesOn() throws Exception {
        String token = login("13900000071").getString("token");
        // The sign-in credit (+5) is posted first and the purchase (-5) second, and the purchase
        // is expected on top.
        post("/Apicoin/addCoinAjax", "token=" + token + "&coinAddType=1");
        post("/ApiLibrary/addToMyLibrary", "token=" + token + "&library_id=604");
        GoldManagementActivity gold = MineFragmentTest.fromMine("我的金币", GoldManagementActivity.class);
        tap(gold, "明细");
        GoldDetailActivity detail = next(gold, GoldDetailActivity.class);
        waitForText(detail, "每日签到");
        // Rows show the date as yyyy-MM-dd followed by a space, compared against the device's
        // current day.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(screen(detail), screen(detail).contains("购买文库：初级会计实务章节习题集\n" + today + " \n-5学习币\n每日签到\n" + today + " \n+5学习币"));

        RecyclerView rv = detail.findViewById(R.id.golddetailactivity_rv);
        // Loading more when only two entries exist must finish without adding rows.
        drag(detail.findViewById(R.id.srl_refresh), 600, 300);
        waitUntil(() -> !((SmartRefreshLayout) detail.findViewById(R.id.srl_refresh)).isLoading());
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    @Test
    public void noFlowShowsTheEmptyPage() throws Exception {
        login("13900000072");
        GoldDetailActivity detail = open(GoldDetailActivity.class, intent(GoldDetailActivity.class));
        waitUntil(() -> detail.findViewById(R.id.golddetailactivity_rv).getVisibility() == View.GONE);
        assertTrue(screen(detail).contains("暂无数据"));
    }
}
