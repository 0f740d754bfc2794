/*
 * Drives the question-notes list end to end against the test server. Notes are first added through
 * the note API, then the screen is checked for their rows, for a long-press deletion, for paging
 * past the end and for a pull-to-reload. Each test logs in with its own phone number.
 */
package com.drarovik.yucai.moudule.problem;

import static com.drarovik.yucai.moudule.problem.TopicBankActivityTest.row;
import static org.junit.Assert.*;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;
import com.drarovik.yucai.moudule.mine.fragment.MineFragmentTest;

import org.json.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

public class QuestionNotesActivityTest extends AppTest {

    @Test
    public void listsMyQuestionNotesAndDeletesOne() throws Exception {
        String token = login("13900001501").getString("token");
        // Two notes on different questions. The list shows each one by its question's stem, not by
        // the note content, so the content is only checked through the server reply at the end.
        post("/Items/noteAdd", "token=" + token + "&itemId=9001&content=" + enc("核算与监督"));
        post("/Items/noteAdd", "token=" + token + "&itemId=9007&content=" + enc("宪法最高"));
        QuestionMenuActivity menu = MineFragmentTest.fromMine("题库目录", QuestionMenuActivity.class);
        tap(menu, "试题笔记");
        QuestionNotesActivity notes = next(menu, QuestionNotesActivity.class);
        waitForText(notes, "试题笔记：下列法的形式中，效力等级最高的是（ ）。");
        waitForText(notes, "试题笔记：会计的基本职能是（ ）。");
        // The long click goes to the row's item root, which `row` climbs to. It opens a confirm
        // dialog, and confirming removes only that note.
        row(notes.getWindow().getDecorView(), "试题笔记：会计的基本职能是（ ）。").performLongClick();
        tapDialog("确定");
        waitUntil(() -> !screen(notes).contains("试题笔记：会计的基本职能是（ ）。"));
        assertTrue(screen(notes).contains("试题笔记：下列法的形式中，效力等级最高的是（ ）。"));
        String left = post("/note", "token=" + token);
        // The server's own list must keep the other note and lose the deleted one, which proves
        // the delete reached the backend and not only the screen.
        assertTrue(left, left.contains("宪法最高") && !left.contains("核算与监督"));
    }

    @Test
    public void anEmptyLastPageKeepsTheNotesAndAReloadDropsTheOldRows() throws Exception {
        String token = login("13900001502").getString("token");
        // Ten notes on one question, so the load-more that follows finds no further page.
        for (int i = 1; i <= 10; i++) post("/Items/noteAdd", "token=" + token + "&itemId=9001&content=" + enc("笔记" + i));
        QuestionNotesActivity notes = open(QuestionNotesActivity.class, intent(QuestionNotesActivity.class));
        String note = "试题笔记：会计的基本职能是（ ）。";
        waitForText(notes, note);
        SmartRefreshLayout refresh = notes.findViewById(R.id.questionnotes_rl);
        drag(refresh, 500, 100);   // more: there are no more
        waitUntil(() -> !refresh.isLoading());
        // An empty next page must leave the rows that are already shown.
        assertTrue(screen(notes).contains(note));
        // Holding the server lock delays the reply. The test can then see the reload clear the old
        // rows, and after the block ends the rows must come back.
        synchronized (server) {
            drag(refresh, 100, 500);
            waitUntil(() -> !screen(notes).contains(note));
        }
        waitForText(notes, note);
    }
}
