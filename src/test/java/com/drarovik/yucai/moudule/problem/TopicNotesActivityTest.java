/*
 * Covers the notes page of one question inside the practice screen. A note by another user is
 * seeded through the API. The second user then saves an empty note and a real note, likes the
 * other note, reloads, and moves on to a question with no notes. Rows are read by child index,
 * with the newer note first.
 */
package com.drarovik.yucai.moudule.problem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;
import com.drarovik.yucai.topic.view.TopicActivity;
import com.drarovik.yucai.topic.view.TopicActivityTest;

import org.junit.Test;

public class TopicNotesActivityTest extends AppTest {

    @Test
    public void notesOfAQuestionWrittenReadAndLiked() throws Exception {
        String other = login("13900000031").getString("token");
        // Seeded as another user, so the like later targets someone else's note.
        post("/Items/noteAdd", "token=" + other + "&item_id=9001&content=" + enc("核算和监督是基本职能"));
        login("13900000032");
        TopicActivity a = TopicActivityTest.chapter("1011", "51", "101");
        waitForText(a, "会计的基本职能");
        tap(a, "笔记");
        TopicNotesActivity notes = next(a, TopicNotesActivity.class);
        waitForText(notes, "核算和监督是基本职能");
        RecyclerView list = notes.findViewById(R.id.questionnotes_rv);

        tap(notes, "保存笔记");
        // An empty note is refused with a toast.
        assertEquals("笔记内容不能为空", lastToast());
        ((EditText) notes.findViewById(R.id.et_content)).setText("记住：核算与监督");
        tap(notes, "保存笔记");
        waitUntil(() -> list.getChildCount() == 2);
        assertTrue(texts(list).contains("记住：核算与监督"));
        assertEquals("保存笔记成功", lastToast());
        // A successful save adds the row, toasts and clears the input box.
        assertEquals("", ((EditText) notes.findViewById(R.id.et_content)).getText().toString());

        tap(list.getChildAt(1).findViewById(R.id.comments_iten2_iv)); // the other user's note, older
        waitUntil(() -> TopicActivityTest.text(list.getChildAt(1), R.id.comments_iten2_tv).equals("1"));
        tap(list.getChildAt(1).findViewById(R.id.comments_iten2_iv));
        waitUntil(() -> "点赞失败".equals(lastToast()));                               // once a user
        // The refused second like leaves the count at one.
        assertEquals("1", TopicActivityTest.text(list.getChildAt(1), R.id.comments_iten2_tv));
        synchronized (server) {   // a pull reloads the notes: the old rows go at once
            drag(notes.findViewById(R.id.questionnotes_rl), 100, 500);
            waitUntil(() -> list.getChildCount() == 0);
        }
        // Once the lock is released, both notes come back.
        waitUntil(() -> list.getChildCount() == 2);

        // The practice screen is still driven directly. Its next question has no notes, so a fresh
        // notes page shows the empty text.
        tap(a.findViewById(R.id.ib_right));   // another question: its own notes
        tap(a, "笔记");
        TopicNotesActivity none = next(a, TopicNotesActivity.class);
        waitForText(none, "暂无网友笔记");
    }
}
