/*
 * Robolectric test of the offline question bank. Two papers of a paid bank are downloaded from the
 * product detail screen, then listed under the mine tab with their totals. One is opened while the
 * API points at an unreachable address, and the other is deleted by a long press. The test finds
 * rows with TopicBankActivityTest.row and checks the stored papers through PaperDao.
 */
package com.drarovik.yucai.moudule.problem;

import static com.drarovik.yucai.moudule.problem.ProductDetailActivityTest.detail;
import static com.drarovik.yucai.moudule.problem.TopicBankActivityTest.row;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;
import com.drarovik.yucai.moudule.mine.fragment.MineFragmentTest;
import com.drarovik.yucai.dao.db.PaperDao;
import com.drarovik.yucai.topic.view.TopicActivity;

import org.json.JSONObject;
import org.junit.Test;

public class OfflineQuestionActivityTest extends AppTest {
    /**
     * Titles of the two papers the test downloads and finds by text.
     */
    static final String MOCK = "初级会计实务模拟试卷（一）", REAL = "2023年初级会计实务真题";

    @Test
    public void downloadedPapersAreListedOpenedWithoutTheNetworkAndDeleted() throws Exception {
        String token = login("13900001601").getString("token");
        server.markPaid(new JSONObject(post("/order/create", "token=" + token + "&type=question&id=101")).getJSONObject("data").getString("sn"));
        ProductDetailActivity detail = detail("101");
        View papers = ProductDetailActivityTest.papers(detail);
        tap(row(papers, MOCK).findViewById(R.id.iv_download));
        waitUntil(() -> PaperDao.getInstance().query().size() == 1);   // the list shows it downloaded before the next tap
        tap(row(papers, REAL).findViewById(R.id.iv_download));
        waitUntil(() -> PaperDao.getInstance().query().size() == 2);

        OfflineQuestionActivity offline = MineFragmentTest.fromMine("离线题库", OfflineQuestionActivity.class);
        waitForText(offline, "2023年初级会计实务真题\n总题数:3\n总时长：120\n总分：6");
        waitForText(offline, "初级会计实务模拟试卷（一）\n总题数:5");
        // Nothing listens on port 1 of localhost, so the paper can only open from its stored copy.
        System.setProperty("yucai.api", "http://127.0.0.1:1");
        tap(offline, REAL);
        waitForText(next(offline, TopicActivity.class), "界定会计核算空间范围的基本假设是（ ）。");

        row(offline.getWindow().getDecorView(), MOCK).performLongClick();
        // The long press asks for confirmation before deleting.
        tapDialog("确定");
        waitUntil(() -> !screen(offline).contains(MOCK));
        assertEquals(1, PaperDao.getInstance().query().size());
        // Only the real exam paper's stored row, id 2002, is left.
        assertEquals("2002", PaperDao.getInstance().query().get(0).getId());
    }
}
