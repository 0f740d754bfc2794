/*
 * Exercises the practice-records screen end to end against the test server. Each test logs in with
 * its own mobile number, seeds chapter practice through practised, and opens the screen with
 * records(). It then checks the list rows, resuming an unfinished record, the analysis of a
 * finished one, retrying wrong answers and the subject filter. practised has to run before
 * records(), because records() waits for a row label. errorTab looks up the wrong-answers tab's
 * views inside its fragment, since both tabs use the same view ids.
 */
package com.drarovik.yucai.topic.view;

import static com.drarovik.yucai.topic.view.TopicActivityTest.option;
import static com.drarovik.yucai.topic.view.TopicActivityTest.page;
import static com.drarovik.yucai.topic.view.TopicActivityTest.shown;
import static com.drarovik.yucai.topic.view.TopicActivityTest.submit;
import static com.drarovik.yucai.topic.view.TopicActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;
import com.drarovik.yucai.moudule.mian.activity.MainActivity;
import com.drarovik.yucai.moudule.problem.ErrorFragment;
import com.drarovik.yucai.moudule.problem.TopicResultActivity;
import com.drarovik.yucai.topic.presenter.TopicClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONObject;
import org.junit.Test;

public class TopicRecordActivityTest extends AppTest {

    /** A chapter practised earlier (set up on the server): answers as "item=option ids"; status 1 handed in. */
    private void practised(String token, String knowId, int status, String... answers) throws Exception {
        // Asking for the chapter's item list yields the recordsId that saveRecords then writes the
        // answers into.
        String id = new JSONObject(post("/know/getItemsList", "token=" + token + "&knowId=" + knowId)).getJSONObject("data").getString("recordsId");
        StringBuilder data = new StringBuilder();
        for (String a : answers) {
            // "9002=90021,90022,90023" gives item 9002 and the answer "90021,90022,90023", so
            // several chosen options travel as one comma-joined answer; an entry without "=" makes
            // kv[1] throw.
            String[] kv = a.split("=");
            // A comma goes only before the second and later entries, so two answers give {…},{…},
            // and the brackets added in the post below turn that into a JSON array.
            data.append(data.length() > 0 ? "," : "").append("{\"itemId\":\"").append(kv[0]).append("\",\"answer\":\"").append(kv[1]).append("\"}");
        }
        post("/know/saveRecords", "token=" + token + "&recordsId=" + id + "&status=" + status + "&answerData=" + enc("[" + data + "]"));
    }

    /** 做题记录 tapped on the Learning tab. */
    public static TopicRecordActivity records() {
        // TopicClient is reached through getInstance, so its manager outlives a single test;
        // resetting the mode here keeps an earlier test's setting out of this one.
        TopicClient.getInstance().getmTopicManager().setmManner(false);   // as the app starts
        MainActivity main = open(MainActivity.class, intent(MainActivity.class));
        tap(main, "做题记录");
        TopicRecordActivity r = next(main, TopicRecordActivity.class);
        // Every row shows "错误：", so this waits until at least one record has loaded; a caller that
        // seeded nothing would never see it.
        waitForText(r, "错误：");
        return r;
    }

    /** The wrong-answers tab: it has the same views as the records tab. */
    private static View errorTab(TopicRecordActivity r) {
        rest(r.findViewById(R.id.pager));
        // The fragment's own view is searched rather than the activity, since the tests use
        // r.findViewById with the same ids to reach the records tab's list.
        for (Fragment f : r.getSupportFragmentManager().getFragments()) if (f instanceof ErrorFragment) return f.getView();
        throw new AssertionError("no ErrorFragment");
    }

    @Test
    public void aReloadDropsTheOldRecordsAtOnce() throws Exception {
        String token = login("13900000046").getString("token");
        practised(token, "1011", 1, "9001=90012");
        TopicRecordActivity r = records();
        RecyclerView list = r.findViewById(R.id.scrollView);
        // The drag and the empty-list check both run while the test holds the server object's
        // monitor, so the old row must be gone before that lock is released; afterwards the one
        // seeded record is expected back.
        synchronized (server) {
            drag(r.findViewById(R.id.refreshLayout), 100, 500);
            waitUntil(() -> list.getChildCount() == 0);
        }
        waitUntil(() -> list.getChildCount() == 1);
    }

    @Test
    public void listsPastPracticeAndResumesIt() throws Exception {
        String token = login("13900000041").getString("token");
        practised(token, "1011", 1, "9001=90012", "9002=90021,90022,90023");
        practised(token, "1031", 0, "9007=90071");
        TopicRecordActivity r = records();
        RecyclerView list = r.findViewById(R.id.scrollView);
        // Rows come newest first: chapter 1031, seeded second, is row 0.
        assertEquals(2, list.getChildCount());
        // 1/2 is answered over total questions; this record was saved with status 0, hence 未完成 and
        // no 查看解析.
        assertTrue(texts(list.getChildAt(0)).contains("第一章 总论 第一节 法律基础\n1/2\n错误：0\n未完成\n"));
        // Two of three questions are answered and one is wrong: 9001=90012, since the retry test
        // shows 9002's three options counted right.
        assertTrue(texts(list.getChildAt(1)).contains("第一节 会计基本概念\n2/3\n错误：1\n已完成\n查看解析\n"));

        tap(list.getChildAt(0));                                 // not finished: go on where it was left
        TopicActivity a = next(r, TopicActivity.class);
        waitForText(a, "效力等级最高");
        // The option saved for the first question is already selected when the practice resumes.
        assertTrue(option(a, 0).findViewById(R.id.iv_option_select).isSelected());
        tap(a.findViewById(R.id.ib_right));
        TopicActivityTest.tap(a, 0, 1, 3);
        TopicResultActivity result = submit(a);
        waitForText(result, "正确率：");
        assertEquals("100", shown(result, R.id.tv_correct_accuracy));
        // Index 1 is still the 1031 record, now with status 1 and both answers, so resuming saves
        // into the existing record rather than adding one.
        assertEquals("1 9007=90071 right, 9008=90081,90082,90084 right", server.records("13900000041").get(1).get("status")
                + " " + server.records("13900000041").get(1).get("answers"));

        tap(list.getChildAt(1));                                 // finished: its analysis
        TopicActivity analysis = next(r, TopicActivity.class);
        waitForText(analysis, "会计的基本职能");
        assertEquals(View.VISIBLE, page(analysis).findViewById(R.id.ll_analysis).getVisibility());
        assertEquals("B", text(page(analysis), R.id.tv_answer_you));
        assertFalse(option(analysis, 0).isEnabled());
    }

    @Test
    public void wrongAnswersPractisedAgain() throws Exception {
        String token = login("13900000042").getString("token");
        practised(token, "1011", 1, "9001=90012", "9002=90021,90022,90023", "9003=90031");
        practised(token, "1031", 1, "9007=90071");
        TopicRecordActivity r = records();
        tap(r, "错题");
        RecyclerView errors = errorTab(r).findViewById(R.id.scrollView);
        waitUntil(() -> errors.getChildCount() > 0);
        // Only 1011 has wrong answers (9001 and 9003); 1031's single answer, 9007=90071, is right,
        // so that chapter gets no row.
        assertEquals(1, errors.getChildCount());
        assertTrue(texts(errors).contains("第一节 会计基本概念\n3/3\n错误：2\n"));

        tap(errors.getChildAt(0));
        TopicActivity a = next(r, TopicActivity.class);
        waitForText(a, "会计的基本职能");
        assertEquals("2", shown(a, R.id.tv_size));               // the two wrong ones only
        // Option 0 answers 9001 right; after moving on, option 0 answers 9003 wrong again, so one
        // of two is right and the accuracy reads 50.
        TopicActivityTest.tap(a, 0);
        tap(a.findViewById(R.id.ib_right));
        TopicActivityTest.tap(a, 0);
        TopicResultActivity result = submit(a);
        waitForText(result, "正确率：");
        assertEquals("50", shown(result, R.id.tv_correct_accuracy));
        // The retry updates the original record: 9001 turns right, 9002 keeps its earlier answer
        // and 9003 stays wrong.
        assertEquals("9001=90011 right, 9002=90021,90022,90023 right, 9003=90031 wrong",
                server.records("13900000042").get(0).get("answers"));

        tap(result, "重新做题");   // again: what is still wrong
        TopicActivity again = next(result, TopicActivity.class);
        waitForText(again, "界定会计核算空间范围");
        // Only 9003, which is still wrong, comes back.
        assertEquals("1", shown(again, R.id.tv_size));
        TopicActivityTest.tap(again, 1);
        waitForText(submit(again), "正确率：");
        ((SmartRefreshLayout) errorTab(r).findViewById(R.id.refreshLayout)).autoRefresh();
        waitForText(r, "暂无错题");
    }

    @Test
    public void filterNarrowsTheLists() throws Exception {
        String token = login("13900000043").getString("token");
        practised(token, "1011", 1, "9001=90012");
        practised(token, "1031", 1, "9007=90072");
        TopicRecordActivity r = records();
        RecyclerView list = r.findViewById(R.id.scrollView);
        assertEquals(2, list.getChildCount());

        tap(r, "筛选");
        waitUntil(() -> r.findViewById(R.id.tv_confirm).isShown());
        // The question-type choice is hidden in this screen's filter, so only subjects are
        // offered.
        assertEquals(View.GONE, r.findViewById(R.id.rg_type).getVisibility());
        RecyclerView subjects = r.findViewById(R.id.gv_subject);
        assertEquals("初级会计实务\n经济法基础\n", texts(subjects));
        tap(r, "经济法基础");
        tap(r, "确定");
        waitUntil(() -> list.getChildCount() == 1);
        assertTrue(texts(list).contains("第一节 法律基础"));
        // The filter button keeps its 筛选 label after a subject is picked.
        assertEquals("筛选", shown(r, R.id.tv_filtrate));

        tap(r, "错题");   // the wrong answers under the same filter
        RecyclerView errors = errorTab(r).findViewById(R.id.scrollView);
        // Both chapters are expected among the wrong answers, so seeing only 法律基础 here shows the
        // records tab's filter also applies to this tab; the count then confirms the other chapter
        // is absent.
        waitUntil(() -> texts(errors).contains("第一节 法律基础"));
        assertEquals(1, errors.getChildCount());
        tap(r, "筛选");
        waitUntil(() -> r.findViewById(R.id.tv_confirm).isShown());
        tap(r, "初级会计实务");
        tap(r, "确定");
        // Waiting for the other chapter's title catches the reload after the new filter, because
        // the row shown before had a different title.
        waitUntil(() -> texts(errors).contains("第一节 会计基本概念"));
        assertEquals(1, errors.getChildCount());
    }
}
