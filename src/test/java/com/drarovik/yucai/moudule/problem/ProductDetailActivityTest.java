/*
 * Robolectric tests of a question bank's product detail screen, with a chapter page
 * (SectionFragment) and a paper page (PaperFragment). Its static helpers serve other test classes
 * too. detail() stores the product id on TopicClient and opens the screen, and papers() switches
 * to the paper tab and waits for rows. section() expands a chapter and clicks one of its sections,
 * and page() finds a fragment's view by class. Tests check that chapters and papers open practice
 * and paper detail, and that bought content stays locked until an order is paid. They also cover
 * the filter by subject and paper type, analysis for handed-in papers, behaviour when reloads
 * fail, and the filter after recreation.
 */
package com.drarovik.yucai.moudule.problem;

import static com.drarovik.yucai.moudule.problem.TopicBankActivityTest.find;
import static com.drarovik.yucai.moudule.problem.TopicBankActivityTest.await;
import static com.drarovik.yucai.moudule.problem.TopicBankActivityTest.row;
import static com.drarovik.yucai.moudule.store.fragment.StoreFragmentTest.store;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;
import com.drarovik.yucai.moudule.mian.activity.MainActivity;
import com.drarovik.yucai.moudule.problem.fragment.PaperFragment;
import com.drarovik.yucai.moudule.problem.fragment.SectionFragment;
import com.drarovik.yucai.topic.presenter.TopicClient;
import com.drarovik.yucai.topic.view.SectionFilterActivity;
import com.drarovik.yucai.topic.view.TopicActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ProductDetailActivityTest extends AppTest {
    /**
     * Row titles used to find and check chapters and papers.
     */
    static final String MOCK = "初级会计实务模拟试卷（一）", REAL = "2023年初级会计实务真题", CH2 = "第二章 资产", CH1 = "第一章 会计概述";

    @Test
    public void chaptersAndPapersOfABankOpenPracticeAndAPaper() throws Exception {
        login("13900001201");
        MainActivity main = store("初级会计师题库");
        tap(main, "初级会计师题库");
        ProductDetailActivity detail = next(main, ProductDetailActivity.class);
        View sections = page(detail, SectionFragment.class);
        await(sections, CH2);
        // An unpaid chapter row: price, 0 of 5 done, no wrong answers, unfinished, marked 收费.
        assertTrue(texts(sections).contains("价格:99.00元/年\n第一章 会计概述\n0/5\n错题：0\n未完成\n收费"));
        // Only the default subject's chapters are listed, so the law subject's first chapter is
        // absent.
        assertFalse(texts(sections).contains("第一章 总论"));
        section(detail, CH1, "第一节 会计基本概念");
        assertTrue(texts(sections).contains("第一节 会计基本概念\n0/3\n错题：0\n未完成\n免费"));
        // The free first section opens the question filter screen.
        waitForText(next(detail, SectionFilterActivity.class), "全部题型");

        View papers = papers(detail);
        assertTrue(texts(papers).contains("初级会计实务模拟试卷（一）\n0/5\n用时：0\n得分：0\n错误：0\n免费\n未完成"));
        assertTrue(tap(papers, MOCK));
        next(detail, PaperDetailActivity.class);
        // Opening a paper stores its id, 2001, on TopicClient for the paper detail screen to read.
        assertEquals("2001", TopicClient.getInstance().getmCnID());
    }

    @Test
    public void whatTheBankSellsStaysClosedUntilAPaidOrderOpensIt() throws Exception {
        String token = login("13900001202").getString("token");
        ProductDetailActivity detail = detail("101");
        View sections = page(detail, SectionFragment.class);
        await(sections, CH2);
        assertTrue(tap(sections, CH2));
        assertEquals("请先购买！", lastToast());
        View papers = papers(detail);
        assertTrue(tap(papers, REAL));
        assertEquals("请先购买题库！", lastToast());
        tap(row(papers, REAL).findViewById(R.id.iv_download));
        assertEquals("购买后才可下载！", lastToast());
        // All three refused taps start no activity.
        assertNull(shadowOf(detail).getNextStartedActivity());

        String sn = new JSONObject(post("/order/create", "token=" + token + "&type=question&id=101")).getJSONObject("data").getString("sn");
        // An order that exists but is unpaid still leaves the price shown.
        waitForText(detail("101"), "价格:99.00元/年");
        server.markPaid(sn);
        ProductDetailActivity paid = detail("101");
        waitForText(paid, "有效期至：");
        // Once paid, the bottom buy bar is hidden and the expiry date shown instead.
        assertEquals(View.GONE, paid.findViewById(R.id.ll_bottom).getVisibility());
        View open = page(paid, SectionFragment.class);
        await(open, CH2);
        // With the bank bought, no chapter keeps the 收费 tag.
        assertFalse(texts(open).contains("收费"));
        assertTrue(tap(open, CH2));
        next(paid, SectionFilterActivity.class);
    }

    @Test
    public void theFilterNarrowsChaptersBySubjectAndPapersByType() throws Exception {
        login("13900001203");
        ProductDetailActivity detail = detail("101");
        View sections = page(detail, SectionFragment.class);
        await(sections, CH1);
        // Choosing a subject in the filter replaces the chapter list with that subject's chapters.
        choose(detail, "经济法基础");
        await(sections, "第一章 总论");
        assertFalse(texts(sections).contains(CH1));

        View papers = papers(detail);
        assertTrue(texts(papers).contains("经济法基础模拟试卷（一）"));
        choose(detail, "历年真题");
        // Filtering papers by 历年真题 leaves the real exam and drops the mock papers.
        await(papers, REAL);
        assertFalse(texts(papers).contains("模拟试卷（一）"));
    }

    @Test
    public void aHandedInPaperShowsItsAnalysis() throws Exception {
        String token = login("13900001204").getString("token");
        String record = new JSONObject(post("/paper/itemsList", "token=" + token + "&paperId=2001")).getJSONObject("data").getString("recordsId");
        // Hands in an attempt with two answers; the mock paper's row then reads 2/5 answered,
        // score 2, one wrong, and 已完成.
        post("/paper/savePaperRecords", "token=" + token + "&recordsId=" + record + "&status=1&answerData="
                + enc("[{\"itemId\":\"9001\",\"answer\":\"90011\"},{\"itemId\":\"9004\",\"answer\":\"90041\"}]"));
        ProductDetailActivity detail = detail("101");
        View papers = papers(detail);
        assertTrue(texts(papers).contains("初级会计实务模拟试卷（一）\n2/5\n用时：0\n得分：2\n错误：1\n免费\n已完成"));
        // The real exam has no handed-in attempt, so its analysis link stays invisible.
        assertEquals(View.INVISIBLE, row(papers, REAL).findViewById(R.id.tv_show_analysis).getVisibility());
        assertTrue(tap(row(papers, MOCK), "查看解析"));
        waitForText(next(detail, TopicActivity.class), "下列各项中，属于资产特征的是（ ）。");
    }

    @Test
    public void chaptersAndPapersStayUsableWhenAReloadFails() throws Exception {
        login("13900001205");
        ProductDetailActivity detail = detail("101");
        View sections = page(detail, SectionFragment.class);
        await(sections, CH2);
        View papers = papers(detail);
        View refresh = papers.findViewById(R.id.refreshLayout);
        synchronized (server) {   // a reload under way: the old rows go at once
            // A downward drag, y 100 to 500, pulls to refresh the papers.
            drag(refresh, 100, 500);
            waitUntil(() -> !texts(papers).contains(MOCK));
        }
        await(papers, MOCK);
        System.setProperty("yucai.api", "http://127.0.0.1:1");   // the network drops: more papers, then the chapters, fail to load
        // An upward drag, y 500 to 100, asks for more papers against the dropped address.
        drag(refresh, 500, 100);
        waitUntil(() -> "网络请求失败".equals(lastToast()));
        // After the failure the rows already shown still open their paper.
        assertTrue(tap(papers, MOCK));
        next(detail, PaperDetailActivity.class);
        tap(detail, "章节");
        // Tapping is checked only after the chapter page has stopped refreshing.
        waitUntil(() -> !((SmartRefreshLayout) sections.findViewById(R.id.refreshLayout)).isRefreshing());
        assertTrue(tap(sections, CH2));
        assertEquals("请先购买！", lastToast());
    }

    @Test
    public void theFilterStillWorksAfterARecreation() throws Exception {
        login("13900001206");
        // The product id goes on TopicClient before the activity is built, as detail() does.
        TopicClient.getInstance().setmProductId("101");
        ActivityController<ProductDetailActivity> c = Robolectric.buildActivity(ProductDetailActivity.class, intent(ProductDetailActivity.class)).setup();
        papers(c.get());
        // After recreate, c.get() returns the new activity, so the filter is used on the rebuilt
        // screen.
        View papers = papers(c.recreate().get());   // e.g. the phone turned
        choose(c.get(), "历年真题");
        waitUntil(() -> !texts(papers).contains(MOCK));
    }

    /** The papers tab, loaded. */
    public static View papers(ProductDetailActivity detail) {
        tap(detail, "试卷");
        View papers = page(detail, PaperFragment.class);
        // This text is part of both subjects' mock paper titles, so the wait ends whichever
        // subject is selected.
        await(papers, "模拟试卷（一）");
        return papers;
    }

    private static void choose(ProductDetailActivity detail, String option) {
        tap(detail, "筛选");
        waitForText(detail, option);
        View filter = detail.findViewById(R.id.ll_isshow);
        // The && skips 确定 when the option is not found, and the assertion fails either way.
        assertTrue(tap(filter, option) && tap(filter, "确定"));
    }

    /** The bank's detail, as the bank list opens it. */
    public static ProductDetailActivity detail(String productId) {
        TopicClient.getInstance().setmProductId(productId);
        return open(ProductDetailActivity.class, intent(ProductDetailActivity.class));
    }

    /** Expands the chapter and clicks its section. */
    public static void section(ProductDetailActivity detail, String chapter, String section) {
        View sections = page(detail, SectionFragment.class);
        await(sections, chapter);
        // The expand icon sits in the same parent as the chapter's title.
        tap(((View) find(sections, chapter).getParent()).findViewById(R.id.iv_expand));
        await(sections, section);
        assertTrue(tap(sections, section));
    }

    static View page(ProductDetailActivity detail, Class<? extends Fragment> cls) {
        // Returns the view of the first fragment of the class; the AssertionError names the class
        // when there is none.
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f.getView();
        throw new AssertionError("no " + cls.getSimpleName());
    }
}
