/*
 * Robolectric test of the bank activation screen. An empty code is refused locally, a filled-in
 * code is refused by the server, and neither opens a screen. The 激活 button on an unbought bank's
 * detail screen passes that bank's product id to the activation screen.
 */
package com.drarovik.yucai.moudule.problem;

import static com.drarovik.yucai.moudule.problem.ProductDetailActivityTest.detail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;
import com.drarovik.yucai.moudule.mine.fragment.MineFragmentTest;

import org.junit.Test;

public class QuestionActivateActivityTest extends AppTest {

    @Test
    public void anEmptyCodeIsRefusedBeforeSendingAndEveryCodeByTheServer() throws Exception {
        login("13900001401");
        QuestionActivateActivity activate = MineFragmentTest.fromMine("题库激活", QuestionActivateActivity.class);
        tap(activate, "立即激活");
        assertEquals("输入不能为空！", lastToast());
        ((EditText) activate.findViewById(R.id.et_activite)).setText("YC-2024-ABCD-1234");
        tap(activate, "立即激活");
        waitUntil(() -> lastToast().startsWith("激活码无效"));
        // A rejected code starts no activity.
        assertNull(shadowOf(activate).getNextStartedActivity());
        ProductDetailActivity detail = detail("101");
        waitForText(detail, "价格:99.00元/年");   // still not bought; its 激活 names the bank
        tap(detail, "激活");
        assertEquals("101", next(detail, QuestionActivateActivity.class).getIntent().getStringExtra("productId"));
    }
}
