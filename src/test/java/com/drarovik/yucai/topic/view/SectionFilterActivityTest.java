/*
 * Picks a filter on SectionFilterActivity for the free first section and checks which questions
 * TopicActivity then gets. The wrong-question and undone filters depend on records kept by the
 * server. The test first sees no wrong questions, then saves answers directly through the server
 * API and checks again.
 */
package com.drarovik.yucai.topic.view;

import static com.drarovik.yucai.moudule.problem.ProductDetailActivityTest.detail;
import static com.drarovik.yucai.moudule.problem.ProductDetailActivityTest.section;
import static org.junit.Assert.assertFalse;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.moudule.problem.ProductDetailActivity;

import org.json.JSONObject;
import org.junit.Test;

public class SectionFilterActivityTest extends AppTest {
    /**
     * Stems of the section's questions 9001, 9002 and 9003 in order, used to tell which of them a
     * filter let through.
     */
    static final String Q1 = "会计的基本职能是（ ）。", Q2 = "下列属于会计基本假设的有（ ）。", Q3 = "界定会计核算空间范围的基本假设是（ ）。";

    @Test
    public void theFiltersChosenNarrowThePractice() throws Exception {
        String token = login("13900001801").getString("token");
        TopicActivity single = practise("单选题");
        waitForText(single, Q3);
        assertFalse(screen(single).contains(Q2));
        waitForText(practise("做错试题"), "暂无试题！");

        // getItemsList for knowId 1011 opens a record whose id goes to saveRecords. Answering 9001
        // with 90011 (right) and 9003 with 90031 (wrong) leaves Q3 as the only wrong question and
        // Q2 as the only undone one.
        String record = new JSONObject(post("/know/getItemsList", "token=" + token + "&knowId=1011")).getJSONObject("data").getString("recordsId");
        post("/know/saveRecords", "token=" + token + "&recordsId=" + record + "&answerData="
                + enc("[{\"itemId\":\"9001\",\"answer\":\"90011\"},{\"itemId\":\"9003\",\"answer\":\"90031\"}]"));
        TopicActivity wrong = practise("做错试题");
        waitForText(wrong, Q3);
        assertFalse(screen(wrong).contains(Q1));
        TopicActivity undone = practise("未做试题");
        waitForText(undone, Q2);
        assertFalse(screen(undone).contains(Q1) || screen(undone).contains(Q3));
    }

    /** The free section 第一节 会计基本概念 of the bank's chapters, practised with this filter chosen. */
    private static TopicActivity practise(String choice) {
        // Every call opens a fresh detail screen for product 101, so each filter starts from the
        // same point.
        ProductDetailActivity detail = detail("101");
        section(detail, "第一章 会计概述", "第一节 会计基本概念");
        SectionFilterActivity filter = next(detail, SectionFilterActivity.class);
        waitForText(filter, choice);
        tap(filter, choice);
        tap(filter, "确定");
        return next(filter, TopicActivity.class);
    }
}
