/*
 * Checks that the filter on the practice-records screen narrows the list. Three records are first
 * made on the server by fetching two chapters' items and one paper's items. Choosing only a
 * subject must hide the records of the other subject. Choosing a subject together with a type must
 * keep only that type.
 */
package com.drarovik.yucai.adapter.filter;

import static org.junit.Assert.assertFalse;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.topic.view.TopicRecordActivity;
import com.drarovik.yucai.topic.view.TopicRecordActivityTest;

import org.junit.Test;

public class FilterFragmentTest extends AppTest {
    /**
     * Titles of the records made by knowId 1011, paperId 2001 and knowId 1031, in that order; only
     * KNOW2 falls under 经济法基础.
     */
    static final String KNOW1 = "第一章 会计概述 第一节 会计基本概念", PAPER = "初级会计实务模拟试卷（一）", KNOW2 = "第一章 总论 第一节 法律基础";

    @Test
    public void theSubjectAndTypeChosenNarrowMyRecords() throws Exception {
        String token = login("13900001901").getString("token");
        post("/know/getItemsList", "token=" + token + "&knowId=1011");
        post("/paper/itemsList", "token=" + token + "&paperId=2001");
        post("/know/getItemsList", "token=" + token + "&knowId=1031");
        TopicRecordActivity records = TopicRecordActivityTest.records();
        waitForText(records, KNOW1);
        waitForText(records, PAPER);
        waitForText(records, KNOW2);

        tap(records, "筛选");
        waitForText(records, "经济法基础");
        tap(records, "经济法基础");
        tap(records, "确定");
        // The list is refiltered after 确定, so the test waits for KNOW1 to leave before checking
        // PAPER at once; the second lambda gives the screen text if the wait fails.
        waitUntil(() -> !screen(records).contains(KNOW1), () -> screen(records));
        assertFalse(screen(records).contains(PAPER));
        waitForText(records, KNOW2);

        tap(records, "筛选");
        tap(records, "初级会计实务");
        waitForText(records, "模拟试卷");
        tap(records, "模拟试卷");
        tap(records, "确定");
        waitForText(records, PAPER);
        // Both chapter titles contain 第一节, so its absence shows that every chapter record was
        // filtered out and only the paper is left.
        assertFalse(screen(records).contains("第一节"));
    }
}
