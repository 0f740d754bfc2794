package com.drarovik.yucai.adapter.filter;

import static com.drarovik.yucai.moudule.problem.TopicBankActivityTest.row;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;
import com.drarovik.yucai.topic.view.TopicRecordActivity;

import org.junit.Test;

public class FilterFragmentTest extends AppTest {
    static final String KNOW1 = "第一章 会计概述 第一节 会计基本概念", PAPER = "初级会计实务模拟试卷（一）", KNOW2 = "第一章 总论 第一节 法律基础";

    @Test
    public void theSubjectAndTypeChosenNarrowMyRecords() throws Exception {
        String token = login("13900001901").getString("token");
        post("/know/getItemsList", "token=" + token + "&knowId=1011");
        post("/paper/itemsList", "token=" + token + "&paperId=2001");
        post("/know/getItemsList", "token=" + token + "&knowId=1031");
        TopicRecordActivity records = open(TopicRecordActivity.class, intent(TopicRecordActivity.class));
        waitForText(records, KNOW1);
        waitForText(records, PAPER);
        waitForText(records, KNOW2);
        View filter = records.findViewById(R.id.fl_content);

        records.findViewById(R.id.tv_filtrate).performClick();
        waitForText(records, "经济法基础");
        row(filter, "经济法基础").performClick();
        filter.findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> !screen(records).contains(KNOW1), () -> screen(records));
        assertFalse(screen(records).contains(PAPER));
        waitForText(records, KNOW2);

        records.findViewById(R.id.tv_filtrate).performClick();
        row(filter, "初级会计实务").performClick();
        waitForText(records, "模拟试卷");
        row(filter, "模拟试卷").performClick();
        filter.findViewById(R.id.tv_confirm).performClick();
        waitForText(records, PAPER);
        assertFalse(screen(records).contains("第一节"));
    }
}
