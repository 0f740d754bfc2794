/*
 * Drives TopicActivity through four ways in: a chapter practice set up directly on TopicClient, an
 * exam-mode paper started from PaperDetailActivity, questions handed over without a fetch, and the
 * full path from the Learning tab. Tests answer by tapping options on the page the pager has
 * settled on and submit through the confirm dialog. They then check the result screen's figures
 * and the answers the server records. TopicClient is a singleton read by every screen here, so the
 * helpers set its fields before TopicActivity opens. The main looper is advanced by hand to drive
 * the countdown and the automatic move to the next question.
 */
package com.drarovik.yucai.topic.view;

import static com.drarovik.yucai.moudule.problem.ProductDetailActivityTest.section;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.moudule.mian.activity.MainActivity;
import com.drarovik.yucai.moudule.problem.PaperDetailActivity;
import com.drarovik.yucai.moudule.problem.ProductDetailActivity;
import com.drarovik.yucai.moudule.problem.TopicBankActivity;
import com.drarovik.yucai.moudule.problem.TopicResultActivity;
import com.drarovik.yucai.topic.model.ChapterHomeworkResult;
import com.drarovik.yucai.topic.presenter.TopicClient;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicActivityTest extends AppTest {

    @Test
    public void aResultScreenWithNoResultClosesItself() {
        // With no sticky event left, the result screen has nothing to show and must be finishing
        // right after it opens.
        EventBus.getDefault().removeAllStickyEvents();   // e.g. the app was restarted on this screen
        assertTrue(open(TopicResultActivity.class, intent(TopicResultActivity.class)).isFinishing());
    }

    /** A chapter's practice, opened as SectionFragment opens it (through SectionFilterActivity, no filter chosen). */
    public static TopicActivity chapter(String knowId, String subjectId, String productId) {
        TopicClient c = TopicClient.getInstance();
        // The singleton is cleared first so no topic, record or timer from an earlier test leaks
        // in. The intent opened below is empty, so everything TopicActivity needs comes from these
        // fields.
        c.clear();
        c.getmTopicManager().setmContinue(false).setmManner(true).setOldShowAnswer(false);
        c.setmCnID(knowId);
        c.setmSubjectId(subjectId);
        Map<String, Object> par = new HashMap<>();
        par.put("token", App.getToken());
        par.put("subjectId", subjectId);
        par.put("productId", productId);
        // The request parameters carry the token, the subject, product and section ids, and again
        // 0. They are sent with the url set below.
        par.put("again", 0);
        par.put("knowId", knowId);
        c.setUrl("https://api.exam-app.example/know/getItemsList");
        c.setSubmit_url("https://api.exam-app.example/know/saveRecords");
        c.setPam(par);
        return open(TopicActivity.class, intent(TopicActivity.class));
    }

    /** A paper in exam mode: chosen in PaperFragment (which sets the paper and its time), then 考试模式 on PaperDetailActivity. */
    static ActivityController<TopicActivity> paper(String paperId, String subjectId, String minutes) {
        // Subject, paper id and minutes are set on the client before the detail screen opens. The
        // TopicActivity is built from the very intent 考试模式 started, and the controller is returned
        // so a test can pause, stop and destroy it.
        TopicClient.getInstance().setmSubjectId(subjectId);
        TopicClient.getInstance().setmCnID(paperId);
        TopicClient.getInstance().setmTimer(minutes);
        PaperDetailActivity d = open(PaperDetailActivity.class, intent(PaperDetailActivity.class));
        tap(d, "考试模式");
        Intent started = shadowOf(d).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(TopicActivity.class, started).setup();
    }

    /** The page of the question shown, once the pager has come to rest on it. */
    public static View page(TopicActivity a) {
        CustomViewPager pager = a.findViewById(R.id.pager);
        rest(pager);
        int cur = pager.getCurrentItem();
        // Each page fragment carries its position under TopicFragment.TOPIC_POS. Fragments without
        // arguments are skipped, and no match fails the test with the position.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt(TopicFragment.TOPIC_POS) == cur) return f.getView();
        }
        throw new AssertionError("no page " + cur);
    }

    public static View option(TopicActivity a, int i) {
        return ((ViewGroup) page(a).findViewById(R.id.ll_option)).getChildAt(i);
    }

    public static void tap(TopicActivity a, int... options) {
        // Each index is looked up again on the current page. If a tap moves the pager, later
        // indexes land on the new question.
        for (int i : options) tap(option(a, i));
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static String shown(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Taps 交卷 and confirms; the result screen. */
    public static TopicResultActivity submit(TopicActivity a) {
        tap(a, "交卷");
        tapDialog("提交");
        // The result screen is taken only after TopicActivity finishes, so a submit that does not
        // finish never yields a result.
        waitUntil(a::isFinishing);
        return next(a, TopicResultActivity.class);
    }

    private static void idleFor(Duration d) {
        // Moves the main looper's clock forward by d and runs the delayed posts due in that span,
        // with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    @Test
    public void practisesAChapterAndSubmits() throws Exception {
        login("13900000021");
        MainActivity main = open(MainActivity.class, intent(MainActivity.class));
        waitForText(main, "发现题库");                       // no practice yet: the Learning tab offers the banks
        tap(main, "发现题库");
        TopicBankActivity bank = next(main, TopicBankActivity.class);
        waitForText(bank, "初级会计师题库");
        tap(bank, "初级会计师题库");
        ProductDetailActivity detail = next(bank, ProductDetailActivity.class);
        section(detail, "第一章 会计概述", "第一节 会计基本概念");
        SectionFilterActivity filter = next(detail, SectionFilterActivity.class);
        waitForText(filter, "全部题型");
        tap(filter, "确定");
        TopicActivity a = next(filter, TopicActivity.class);
        waitForText(a, "会计的基本职能");
        assertEquals("单选题", shown(a, R.id.tv_opt_type));
        assertEquals(View.GONE, page(a).findViewById(R.id.ll_analysis).getVisibility());
        // Tapping index 1 on question 9001 answers B where A is right. The recorded option is the
        // item id plus the 1-based position, here 90012.
        tap(a, 1);                                        // single choice, wrong: the analysis follows at once
        assertEquals(View.VISIBLE, page(a).findViewById(R.id.ll_analysis).getVisibility());
        assertEquals("A B", text(page(a), R.id.tv_answer) + " " + text(page(a), R.id.tv_answer_you));

        tap(a.findViewById(R.id.ib_right));
        // Question two takes several choices. A, B and C show as your answer only after the
        // floating button is tapped.
        tap(a, 0, 1, 2);
        tap(page(a).findViewById(R.id.floatingActionButton));
        assertEquals("A B C", text(page(a), R.id.tv_answer_you));
        tap(a, "未收藏");
        waitForText(a, "已收藏");
        assertEquals("收藏成功！", lastToast());

        tap(a, "答题卡");
        TopicSheetActivity sheet = next(a, TopicSheetActivity.class);
        GridView grid = sheet.findViewById(R.id.gv_sheet);
        // Cell 0, the answered first question, uses ActionBarColor. Cell 2, still open, uses
        // white5.
        assertEquals(a.getResources().getColor(R.color.ActionBarColor), ((TextView) grid.getChildAt(0)
                .findViewById(R.id.tv_name)).getCurrentTextColor());   // answered
        assertEquals(a.getResources().getColor(R.color.white5), ((TextView) grid.getChildAt(2)
                .findViewById(R.id.tv_name)).getCurrentTextColor());   // not yet
        // Tapping "3" on the sheet moves TopicActivity to the third question, and it is then
        // answered with B.
        tap(sheet, "3");
        assertEquals("3", shown(a, R.id.tv_show_size));
        tap(a, 1);

        TopicResultActivity result = submit(a);
        waitForText(result, "正确率：");
        // Two of three answered are right, 2/3 = 66.67, shown as "66". The split gives singles 1/2
        // (9001 wrong, 9003 right) and the multiple 1/1 right, 0/1 wrong.
        assertEquals("66", shown(result, R.id.tv_correct_accuracy));
        assertEquals("1/2", shown(result, R.id.tv_radio_correc));
        assertEquals("1/1", shown(result, R.id.tv_duoxuan_correc));
        assertEquals("0/1", shown(result, R.id.tv_duoxuan_wrong));
        Map<String, String> record = server.records("13900000021").get(0);
        assertEquals("1", record.get("status"));
        assertEquals("9001=90012 wrong, 9002=90021,90022,90023 right, 9003=90032 right", record.get("answers"));
        // Only 9002 was favourited, and it is kept on the server after submitting.
        assertEquals("[9002]", server.favourites("13900000021").toString());
    }

    @Test
    public void answeringRulesAndRefusals() throws Exception {
        login("13900000022");
        // Section 1012 is neither free nor bought, so the screen stays empty and shows the
        // purchase toast.
        TopicActivity locked = chapter("1012", "51", "101");   // not free to try, bank not bought
        waitForText(locked, "暂无试题！");
        assertEquals("请先购买题库：本章节不提供免费试做", lastToast());

        TopicActivity a = chapter("1011", "51", "101");
        waitForText(a, "会计的基本职能");
        tap(a, 0);
        // In practice mode one tap locks the options, so B can no longer be chosen.
        assertFalse(option(a, 1).isEnabled());                  // answered: no second try in practice mode
        tap(a.findViewById(R.id.ib_right));
        tap(page(a).findViewById(R.id.floatingActionButton));
        assertEquals("请先答题后再查看正确答案！", lastToast());
        assertEquals(View.GONE, page(a).findViewById(R.id.ll_analysis).getVisibility());
        // A is chosen, B toggled on and then off, so only A is submitted. 9002 needs more than A,
        // which the result counts as a wrong multiple.
        tap(a, 0, 1, 1);                                        // B chosen, then unchosen
        tap(page(a).findViewById(R.id.floatingActionButton));
        assertEquals("A", text(page(a), R.id.tv_answer_you));
        tap(a, "未收藏");
        waitForText(a, "已收藏");
        tap(a, "已收藏");
        waitForText(a, "未收藏");
        assertEquals("取消收藏成功！", lastToast());
        assertTrue(server.favourites("13900000022").isEmpty());

        tap(a.findViewById(R.id.ib_right));
        // With one single right out of two answered, accuracy is 50.
        TopicResultActivity result = submit(a);                // the third left open: counted neither way
        waitForText(result, "正确率：");
        assertEquals("50", shown(result, R.id.tv_correct_accuracy));
        assertEquals("1/1", shown(result, R.id.tv_radio_correc));
        assertEquals("1/1", shown(result, R.id.tv_duoxuan_wrong));  // part of the answer is wrong
        List<Map<String, String>> records = server.records("13900000022");
        // The newest record for this user is the one this submit wrote.
        assertEquals("9001=90011 right, 9002=90021 wrong", records.get(records.size() - 1).get("answers"));
    }

    @Test
    public void paperInExamMode() throws Exception {
        login("13900000023");
        TopicActivity a = paper("2001", "51", "90").get();
        waitForText(a, "会计的基本职能");
        // A 90-minute paper shows its countdown as 01:29:59.
        assertEquals("01:29:59", shown(a, R.id.tv_top_name));
        tap(a, 0);
        // In exam mode no analysis appears after an answer, right or wrong.
        assertEquals(View.GONE, page(a).findViewById(R.id.ll_analysis).getVisibility());
        // A single-choice answer moves on after 800 ms without a tap. A multiple-choice answer
        // stays, so ib_right moves on from 9002.
        idleFor(Duration.ofMillis(800));                        // on to the next question by itself
        assertEquals("2", shown(a, R.id.tv_show_size));
        tap(a, 0, 1);                                           // a multiple choice stays
        tap(a.findViewById(R.id.ib_right));
        // 9004 answered A moves on by itself to 9005, which ib_right then skips to 9006. So 9005
        // is missing from the record and 9006 gets B.
        tap(a, 0);
        idleFor(Duration.ofMillis(800));
        tap(a.findViewById(R.id.ib_right));
        tap(a, 1);
        TopicResultActivity result = submit(a);
        waitForText(result, "得分：");
        assertEquals("4", shown(result, R.id.tv_correct_accuracy));
        assertEquals("2/3", shown(result, R.id.tv_radio_correc));
        Map<String, String> record = server.records("13900000023").get(0);
        // A submitted paper is stored with kind "paper" and status 1. A paper left halfway gets
        // status 0, shown below.
        assertEquals("paper 1", record.get("kind") + " " + record.get("status"));
        assertEquals("9001=90011 right, 9002=90021,90022 wrong, 9004=90041 wrong, 9006=90062 right", record.get("answers"));
    }

    @Test
    public void paperLeftHalfwayOrOutOfTime() throws Exception {
        login("13900000024");
        ActivityController<TopicActivity> exam = paper("2003", "52", "90");
        TopicActivity a = exam.get();
        waitForText(a, "效力等级最高");
        tap(a, 0);
        // Leaving with answers given asks first. Cancel keeps the screen, while confirm finishes
        // it and saves the partial record.
        tap(a.findViewById(R.id.iv_top_left));
        Dialog leave = ShadowDialog.getLatestDialog();
        assertEquals("答题未完成，您确定要离开本次答题吗？", text(leave.getWindow().getDecorView(), R.id.tv_content));
        tapDialog("取消");
        assertFalse(a.isFinishing());
        tap(a.findViewById(R.id.iv_top_left));
        tapDialog("确定");
        waitUntil(a::isFinishing);
        Map<String, String> left = server.records("13900000024").get(0);
        assertEquals("0 9007=90071 right", left.get("status") + " " + left.get("answers"));   // kept, to be resumed
        exam.pause().stop().destroy();
        // After destroy the countdown text is read, 3 s are run, and it must not change, so the
        // timer stops with the screen.
        String time = shown(a, R.id.tv_top_name);
        idleFor(Duration.ofSeconds(3));
        assertEquals(time, shown(a, R.id.tv_top_name));           // the countdown ends with the screen

        // With a one-minute paper, 61 s of looper time end the exam and raise the time-up dialog.
        // Submitting from it writes a second record with status 1.
        TopicActivity b = paper("2001", "51", "1").get();
        waitForText(b, "会计的基本职能");
        tap(b, 0);
        idleFor(Duration.ofSeconds(61));
        Dialog timeUp = ShadowDialog.getLatestDialog();
        assertEquals("您的考试时间结束,是否提交试卷?", text(timeUp.getWindow().getDecorView(), R.id.tv_content));
        tapDialog("提交");
        waitUntil(b::isFinishing);
        TopicResultActivity result = next(b, TopicResultActivity.class);
        waitForText(result, "得分：");
        assertEquals("2", shown(result, R.id.tv_correct_accuracy));
        assertEquals("1", server.records("13900000024").get(1).get("status"));
    }

    @Test
    public void aSubmitLostOnTheWayStaysToBeSentAgain() throws Exception {
        login("13900000026");
        TopicActivity a = chapter("1031", "52", "101");
        waitForText(a, "效力等级最高");
        tap(a, 0);
        tap(a.findViewById(R.id.ib_right));
        // Loopback port 1 refuses the submit. The toast shows, the screen stays open, and the
        // answers wait for the retry after the property is restored.
        System.setProperty("yucai.api", "http://127.0.0.1:1");   // no network
        tap(a, "交卷");
        tapDialog("提交");
        waitUntil(() -> "网络请求失败".equals(lastToast()));
        assertFalse(a.isFinishing());                            // no result: the answer is kept and sent again
        System.setProperty("yucai.api", server.url());
        TopicResultActivity result = submit(a);
        waitForText(result, "正确率：");
        assertEquals("100", shown(result, R.id.tv_correct_accuracy));
        // Only the retried submit reached the server, so the first record holds the single right
        // answer.
        assertEquals("9007=90071 right", server.records("13900000026").get(0).get("answers"));
    }

    /** Questions handed to the screen, not fetched: a judgement that comes without options, an essay with quotes in it graded 1.5. */
    @Test
    public void handedOverJudgementAndEssayInAPaper() throws Exception {
        String token = login("13900000027").getString("token");
        TopicClient c = TopicClient.getInstance();
        c.getmTopicManager().setmContinue(false).setOldShowAnswer(false).setmManner(false);
        // With no url set, TopicActivity shows the topics put on the client instead of fetching.
        // The record id comes from posting itemsList for paper 2003.
        c.setUrl(null);
        c.setSubmit_url("https://api.exam-app.example/paper/savePaperRecords");
        c.setmRecordId(new JSONObject(post("/paper/itemsList", "token=" + token + "&paperId=2003")).getJSONObject("data").getString("recordsId"));
        // Gson's default reading accepts the unquoted names and single quotes in this JSON.
        c.setmTopic(new ArrayList<>(Arrays.asList(new Gson().fromJson("[{item_id:'9007',type:4,type_name:'判断题',answer:'1',score:'2'},"
                + "{item_id:'9008',type:5,type_name:'问答题',answer:'略',score:'2'}]", ChapterHomeworkResult[].class))));
        TopicActivity a = open(TopicActivity.class, intent(TopicActivity.class));
        tap(a, 1);                                              // B 正确
        tap(a.findViewById(R.id.ib_right));
        ((EditText) page(a).findViewById(R.id.et_respondence)).setText("他说\"对\"");
        ((EditText) page(a).findViewById(R.id.et_grade)).setText("1.5");
        TopicResultActivity result = submit(a);
        waitForText(result, "得分：");
        // The essay's typed grade of 1.5 is part of the 3.5 shown.
        assertEquals("3.5", shown(result, R.id.tv_correct_accuracy));
        // The typed answer is recorded as entered, including its quotes.
        assertEquals("9007=1 wrong, 9008=他说\"对\" wrong", server.records("13900000027").get(0).get("answers"));
    }

    @Test
    public void resultRedoesThePracticeOrShowsTheAnalysis() throws Exception {
        login("13900000025");
        TopicActivity a = chapter("1031", "52", "101");
        waitForText(a, "效力等级最高");
        tap(a, 1);
        tap(a.findViewById(R.id.ib_right));                   // 交卷 shows on the last question
        TopicResultActivity first = submit(a);
        waitForText(first, "正确率：");
        // The only single choice was answered B, which is wrong, so accuracy is 0.
        assertEquals("0", shown(first, R.id.tv_correct_accuracy));

        tap(first, "重新做题");
        // Redoing opens a fresh TopicActivity on the same chapter. A is right for 9007, and A, B
        // and D are right for the multiple, giving 100 and a second record.
        TopicActivity again = next(first, TopicActivity.class);
        waitForText(again, "效力等级最高");
        tap(again, 0);
        tap(again.findViewById(R.id.ib_right));
        tap(again, 0, 1, 3);
        TopicResultActivity second = submit(again);
        waitForText(second, "正确率：");
        assertEquals("100", shown(second, R.id.tv_correct_accuracy));
        assertEquals(2, server.records("13900000025").size());

        tap(second, "查看解析");
        TopicActivity analysis = next(second, TopicActivity.class);
        // The analysis view opens with analysis shown and options locked. It replays your answers
        // with collection and submit hidden.
        assertEquals(View.VISIBLE, page(analysis).findViewById(R.id.ll_analysis).getVisibility());
        assertEquals("A", text(page(analysis), R.id.tv_answer_you));
        assertFalse(option(analysis, 1).isEnabled());
        assertEquals(View.GONE, analysis.findViewById(R.id.ll_collection).getVisibility());
        tap(analysis.findViewById(R.id.ib_right));
        assertEquals("A B D", text(page(analysis), R.id.tv_answer_you));
        assertEquals(View.GONE, analysis.findViewById(R.id.ll_submit).getVisibility());
    }
}
