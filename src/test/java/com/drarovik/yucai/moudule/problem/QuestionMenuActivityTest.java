/*
 * Robolectric test of the bank catalogue reached from the mine tab. One bank order is paid and
 * another left unpaid. The list then groups banks by exam, shows an expiry for the paid bank and
 * 待支付 for the other, opens only the paid one, and reloads on a pull.
 */
package com.drarovik.yucai.moudule.problem;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;
import com.drarovik.yucai.moudule.mine.fragment.MineFragmentTest;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Calendar;

public class QuestionMenuActivityTest extends AppTest {

    @Test
    public void listsMyBanksByExamAndOpensABoughtOneOnly() throws Exception {
        String token = login("13900001301").getString("token");
        server.markPaid(order(token, "101"));
        order(token, "103");
        QuestionMenuActivity menu = MineFragmentTest.fromMine("题库目录", QuestionMenuActivity.class);
        waitForText(menu, "教师资格证题库");
        String shown = screen(menu);
        // A paid bank runs until a date in the next calendar year, so only the year and its
        // following dash are matched.
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        assertTrue(shown, shown.contains("初级会计师\n初级会计师题库\n试题数量：8\n有效期至：" + nextYear + "-"));
        // The unpaid bank has an empty expiry and is marked 待支付.
        assertTrue(shown, shown.contains("进入题库\n教师资格证\n教师资格证题库\n试题数量：2\n有效期至：\n待支付"));
        tap(menu, "教师资格证题库");
        assertEquals("该产品待支付", lastToast());
        assertNull(shadowOf(menu).getNextStartedActivity());
        tap(menu, "初级会计师题库");
        waitForText(next(menu, ProductDetailActivity.class), "有效期至：" + nextYear);
        synchronized (server) {   // a pull reloads the list: the old rows go at once
            // A downward drag, y 100 to 500, pulls the catalogue to refresh.
            drag(menu.findViewById(R.id.refreshLayout), 100, 500);
            waitUntil(() -> !screen(menu).contains("初级会计师题库"));
        }
        waitForText(menu, "初级会计师题库");
    }

    private String order(String token, String productId) throws Exception {
        // Returns the serial number of a new bank order; the caller decides whether to mark it
        // paid.
        return new JSONObject(post("/order/create", "token=" + token + "&type=question&id=" + productId)).getJSONObject("data").getString("sn");
    }
}
