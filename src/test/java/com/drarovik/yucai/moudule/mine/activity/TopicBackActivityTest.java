/*
 * Checks the error-report screen opened from a question's menu: it shows the current question's
 * title, refuses an empty report with a toast and sends nothing, and with text sends the item id
 * and content before closing.
 */
package com.drarovik.yucai.moudule.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;
import com.drarovik.yucai.topic.view.TopicActivity;
import com.drarovik.yucai.topic.view.TopicActivityTest;

import org.junit.Test;

import java.util.Map;

public class TopicBackActivityTest extends AppTest {

    @Test
    public void reportsAFaultInTheQuestionShown() throws Exception {
        login("13900000033");
        TopicActivity a = TopicActivityTest.chapter("1011", "51", "101");
        waitForText(a, "会计的基本职能");
        tap(a.findViewById(R.id.ib_right));
        tap(a, "纠错");
        TopicBackActivity back = next(a, TopicBackActivity.class);
        // The title shown must be the question the quiz screen displayed when the report was
        // opened.
        assertEquals("下列属于会计基本假设的有（ ）。", TopicActivityTest.shown(back, R.id.topicback_title_tv));

        tap(back, "提交");
        assertEquals("请填写反馈内容", lastToast());
        assertTrue(server.itemReports().isEmpty());

        ((EditText) back.findViewById(R.id.topicback_et)).setText("选项D应为货币计量");
        tap(back, "提交");
        waitUntil(back::isFinishing);
        assertEquals("感谢您的反馈，我们会尽快核实", lastToast());
        Map<String, String> report = server.itemReports().get(0);
        // The item id and content are joined into one string, so a single assertion checks both
        // fields of the first report.
        assertEquals("9002 选项D应为货币计量", report.get("item_id") + " " + report.get("content"));
    }
}
