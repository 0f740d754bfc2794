package com.drarovik.yucai.moudule.problem;

import static com.drarovik.yucai.moudule.problem.ProductDetailActivityTest.detail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;

import org.junit.Test;

public class QuestionActivateActivityTest extends AppTest {

    @Test
    public void anEmptyCodeIsRefusedBeforeSendingAndEveryCodeByTheServer() throws Exception {
        login("13900001401");
        ProductDetailActivity detail = detail("101");
        waitForText(detail, "价格:99.00元/年");
        detail.findViewById(R.id.ll_active).performClick();
        QuestionActivateActivity activate = next(detail, QuestionActivateActivity.class);
        assertEquals("101", activate.getIntent().getStringExtra("productId"));
        activate.findViewById(R.id.bt_activite).performClick();
        assertEquals("输入不能为空！", lastToast());
        ((EditText) activate.findViewById(R.id.et_activite)).setText("YC-2024-ABCD-1234");
        activate.findViewById(R.id.bt_activite).performClick();
        waitUntil(() -> lastToast().startsWith("激活码无效"));
        assertNull(shadowOf(activate).getNextStartedActivity());
        waitForText(detail("101"), "价格:99.00元/年");
    }
}
