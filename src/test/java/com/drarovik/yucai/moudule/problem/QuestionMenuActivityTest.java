package com.drarovik.yucai.moudule.problem;

import static com.drarovik.yucai.moudule.problem.TopicBankActivityTest.find;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Calendar;

public class QuestionMenuActivityTest extends AppTest {

    @Test
    public void listsMyBanksByExamOpensABoughtOneOnlyAndMyNotes() throws Exception {
        String token = login("13900001301").getString("token");
        server.markPaid(order(token, "101"));
        order(token, "103");
        QuestionMenuActivity menu = open(QuestionMenuActivity.class, intent(QuestionMenuActivity.class));
        waitForText(menu, "教师资格证题库");
        String shown = screen(menu);
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        assertTrue(shown, shown.contains("初级会计师\n初级会计师题库\n试题数量：8\n有效期至：" + nextYear + "-"));
        assertTrue(shown, shown.contains("进入题库\n教师资格证\n教师资格证题库\n试题数量：2\n有效期至：\n待支付"));
        entry(menu, "教师资格证题库").performClick();
        assertEquals("该产品待支付", lastToast());
        assertNull(shadowOf(menu).getNextStartedActivity());
        entry(menu, "初级会计师题库").performClick();
        waitForText(next(menu, ProductDetailActivity.class), "有效期至：" + nextYear);
        menu.findViewById(R.id.iv_top_right).performClick();
        next(menu, QuestionNotesActivity.class);
    }

    private static View entry(QuestionMenuActivity menu, String name) {
        View v = find(menu.getWindow().getDecorView(), name);
        while (v.getId() != R.id.ll_content) v = (View) v.getParent();
        return v;
    }

    private String order(String token, String productId) throws Exception {
        return new JSONObject(post("/order/create", "token=" + token + "&type=question&id=" + productId)).getJSONObject("data").getString("sn");
    }
}
