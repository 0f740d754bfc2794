/*
 * Robolectric tests of the paper detail screen, a ViewPager whose tabs are the intro (0), comments
 * (1) and attempt records (2). paper() stores the paper id on the shared TopicClient before
 * opening the screen. tab() selects a page and returns the view of the fragment at the same index.
 * Tests post comments and handed-in attempts straight to the server, then check the header,
 * comment posting and liking, paging through comments, the empty comment refusal, reloads after a
 * tab switch, a failed page, and survival across activity recreation.
 */
package com.drarovik.yucai.moudule.problem;

import static com.drarovik.yucai.moudule.problem.TopicBankActivityTest.await;
import static com.drarovik.yucai.moudule.problem.TopicBankActivityTest.row;
import static org.junit.Assert.*;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;
import com.drarovik.yucai.topic.presenter.TopicClient;
import com.drarovik.yucai.topic.view.TopicActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PaperDetailActivityTest extends AppTest {

    @Test
    public void showsThePaperTakesACommentAndALikeAndStartsIt() throws Exception {
        login("13900001701");
        ProductDetailActivity detail = ProductDetailActivityTest.detail("101");
        View papers = ProductDetailActivityTest.papers(detail);
        assertTrue(tap(papers, "初级会计实务模拟试卷（一）"));
        PaperDetailActivity paper = next(detail, PaperDetailActivity.class);
        // Header line built from the paper's duration, total score, question count and number of
        // takers.
        waitForText(paper, "初级会计实务模拟试卷（一）\n时长：90分钟\n总分：10分\n题数：5题\n参考：0人");
        waitForText(paper, "本试卷共5题，满分10分，考试时间90分钟。科目：初级会计实务。");
        View comments = tab(paper, 1);
        comment(comments, "题目很典型");
        await(comments, "题目很典型\n0");
        // A new comment appears with a like count of 0.
        assertEquals("评论成功", lastToast());
        // Tapping the row's like icon raises the count to 1.
        tap(row(comments, "题目很典型").findViewById(R.id.comments_iten2_iv));
        await(comments, "题目很典型\n1");
        tap(paper, "练习模式");
        waitForText(next(paper, TopicActivity.class), "会计的基本职能是（ ）。");
    }

    @Test
    public void commentsComeByPagesAndAnEmptyOneIsRefused() throws Exception {
        String token = login("13900001702").getString("token");
        // Twelve comments are posted directly, more than the first page holds.
        for (int i = 1; i <= 12; i++) post("/paper/addComment", "token=" + token + "&paperId=2001&content=" + enc("评论" + i + "号"));
        View comments = tab(paper("2001"), 1);
        await(comments, "评论3号");
        // The first page runs from 评论12号 down to 评论3号, ten rows, so 评论2号 waits for the next page.
        assertTrue(!texts(comments).contains("评论2号"));
        long t = SystemClock.uptimeMillis();
        View refresh = comments.findViewById(R.id.srl_refresh);
        // A synthetic upward swipe on the refresh layout: down at y 500, move to y 100, up at y
        // 100, all stamped with the same time, which loads the next page.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 500}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
        }
        await(comments, "评论1号");
        assertTrue(texts(comments).contains("评论12号"));
        // An empty comment is refused before it is sent, with a prompt to write one.
        comment(comments, "");
        assertEquals("请填写你的评论", lastToast());
    }

    @Test
    public void theRecordTabListsTheHandedInAttempts() throws Exception {
        String token = login("13900001703").getString("token");
        // itemsList opens an attempt and returns its record id; savePaperRecords with status=1
        // hands it in.
        String record = new JSONObject(post("/paper/itemsList", "token=" + token + "&paperId=2001")).getJSONObject("data").getString("recordsId");
        post("/paper/savePaperRecords", "token=" + token + "&recordsId=" + record + "&status=1&useTime=300&answerData="
                + enc("[{\"itemId\":\"9001\",\"answer\":\"90011\"},{\"itemId\":\"9004\",\"answer\":\"90043\"}]"));
        PaperDetailActivity paper = paper("2001");
        waitForText(paper, "参考：1人");
        // The records tab shows the attempt's score and its useTime of 300 s as 5分钟.
        await(tab(paper, 2), "4分\n5分钟");
    }

    @Test
    public void aFailedPageOfCommentsIsToldAndComesAgain() throws Exception {
        String token = login("13900001704").getString("token");
        for (int i = 1; i <= 12; i++) post("/paper/addComment", "token=" + token + "&paperId=2001&content=" + enc("评论" + i + "号"));
        PaperDetailActivity paper = paper("2001");
        View comments = tab(paper, 1);
        await(comments, "评论3号");
        synchronized (server) {   // back on the tab, the list reloads: the old rows go at once
            tab(paper, 0);
            tab(paper, 1);
            waitUntil(() -> !texts(comments).contains("评论3号"));
        }
        await(comments, "评论3号");
        System.setProperty("yucai.api", "http://127.0.0.1:1");   // the network drops
        // An upward drag asks for the next page, which fails against the dropped address.
        drag(comments.findViewById(R.id.srl_refresh), 500, 100);
        waitUntil(() -> "网络请求失败".equals(lastToast()));
        // Restoring the real server address lets the same drag load the page this time.
        System.setProperty("yucai.api", server.url());
        drag(comments.findViewById(R.id.srl_refresh), 500, 100);
        await(comments, "评论1号");
    }

    @Test
    public void theIntroAndTheRecordsOutliveARecreationAndAReload() throws Exception {
        String token = login("13900001705").getString("token");
        String record = new JSONObject(post("/paper/itemsList", "token=" + token + "&paperId=2001")).getJSONObject("data").getString("recordsId");
        post("/paper/savePaperRecords", "token=" + token + "&recordsId=" + record + "&status=1&useTime=300&answerData=" + enc("[]"));
        // The id must be on TopicClient before the activity is built, since no id goes into its
        // intent here.
        TopicClient.getInstance().setmCnID("2001");
        ActivityController<PaperDetailActivity> c = Robolectric.buildActivity(PaperDetailActivity.class, intent(PaperDetailActivity.class)).setup();
        waitForText(c.get(), "本试卷共5题");
        PaperDetailActivity again = c.recreate().get();   // e.g. the phone turned
        waitForText(again, "本试卷共5题");
        View records = tab(again, 2);
        await(records, "5分钟");
        synchronized (server) {
            tab(again, 0);
            // Leaving the records tab and coming back makes the list reload.
            tab(again, 2);
            waitUntil(() -> !texts(records).contains("5分钟"));
        }
        await(records, "5分钟");
    }

    /** The paper's detail, as the paper list opens it. */
    private static PaperDetailActivity paper(String paperId) {
        // The screen takes the paper id from TopicClient, so it is set first, as the paper list
        // does.
        TopicClient.getInstance().setmCnID(paperId);
        return open(PaperDetailActivity.class, intent(PaperDetailActivity.class));
    }

    private static View tab(PaperDetailActivity paper, int index) {
        ((ViewPager) paper.findViewById(R.id.pager)).setCurrentItem(index);
        // Assumes the fragment manager lists the pages in tab order.
        return paper.getSupportFragmentManager().getFragments().get(index).getView();
    }

    private static void comment(View comments, String text) {
        // The comment box and its submit button share a parent, the list header, so the text field
        // is found from the button.
        View header = (View) comments.findViewById(R.id.bt_tj).getParent();
        ((EditText) header.findViewById(R.id.evaluationfragment_et_content)).setText(text);
        assertTrue(tap(header, "发表评论"));
    }
}
