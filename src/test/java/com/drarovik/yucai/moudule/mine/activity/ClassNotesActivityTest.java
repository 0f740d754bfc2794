/*
 * Robolectric tests of class notes: adding them on AddNotesActivity, listing them, editing them on
 * the details screen, deleting with a long press, and loading further pages. Each test logs in and
 * keeps the token, so serverNotes can read the server's own note list and compare it with what the
 * screens show. Notes are added through the UI, except in the paging test, which posts them
 * straight to /note/add.
 */
package com.drarovik.yucai.moudule.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;
import com.drarovik.yucai.moudule.mine.fragment.MineFragmentTest;
import com.drarovik.yucai.moudule.problem.MyCourseActivity;

import org.junit.Test;

public class ClassNotesActivityTest extends AppTest {
    /**
     * Token of the account the current test logged in with; each test sets it first, before
     * serverNotes is called.
     */
    private String token;

    private String serverNotes() throws Exception {
        // Returns the server's raw JSON reply, so checks match on substrings of it.
        return post("/note", "token=" + token);
    }

    private void addNote(String title, String content) {
        // Every note added this way belongs to lesson 4011.
        AddNotesActivity add = open(AddNotesActivity.class, intent(AddNotesActivity.class).putExtra("lessonId", "4011"));
        ((EditText) add.findViewById(R.id.classnotes_et_title)).setText(title);
        ((EditText) add.findViewById(R.id.classnotes_et_content)).setText(content);
        tap(add, "保存");
        // With an empty title or content the screen stays open and only shows a toast, so waiting
        // for it to finish would never end.
        if (!title.isEmpty() && !content.isEmpty()) {
            waitUntil(add::isFinishing);
        }
    }

    /** The notes list as a user opens it: 我的 tab, 我的课程, 课程笔记. */
    private static ClassNotesActivity notes() {
        MyCourseActivity courses = MineFragmentTest.fromMine("我的课程", MyCourseActivity.class);
        tap(courses, "课程笔记");
        return next(courses, ClassNotesActivity.class);
    }

    private NotesDetailsActivity details(String title) {
        ClassNotesActivity list = notes();
        // The list loads asynchronously, and the row must appear before it can be tapped.
        waitForText(list, title);
        tap(list, title);
        return next(list, NotesDetailsActivity.class);
    }

    @Test
    public void addsListsEditsAndDeletesClassNotes() throws Exception {
        token = login("13900000041").getString("token");
        addNote("会计概述", "");
        assertEquals("笔记内容和标题不能为空", lastToast());
        addNote("会计概述", "会计的职能是核算和监督");
        assertEquals("保存笔记成功", lastToast());
        addNote("会计要素", "资产、负债、所有者权益");

        NotesDetailsActivity d = details("会计要素");
        assertTrue(screen(d).contains("会计要素\n资产、负债、所有者权益\n"));
        // The edit icon unlocks the fields, and a successful save disables them again.
        tap(d.findViewById(R.id.im_bj));
        ((EditText) d.findViewById(R.id.et_title)).setText("六大会计要素");
        tap(d, "保存");
        waitUntil(() -> "修改成功".equals(lastToast()));
        assertFalse(d.findViewById(R.id.et_title).isEnabled());

        ClassNotesActivity list = notes();
        waitForText(list, "六大会计要素");
        // The long press opens a confirmation dialog, and 确定 deletes that note.
        MyLibraryActivityTest.row(list, "会计概述").performLongClick();
        tapDialog("确定");
        waitUntil(() -> !screen(list).contains("会计概述"));
        assertTrue(screen(list).contains("六大会计要素"));
        // One note is left, carrying the edited title and its original content.
        assertTrue(serverNotes().contains("\"total\":1,"));
        assertTrue(serverNotes().contains("\"title\":\"六大会计要素\",\"content\":\"资产、负债、所有者权益\""));
    }

    @Test
    public void anEditMustChangeSomethingAndNotBeEmpty() throws Exception {
        token = login("13900000042").getString("token");
        addNote("货币资金", "库存现金的限额");
        NotesDetailsActivity d = details("货币资金");
        EditText title = d.findViewById(R.id.et_title), content = d.findViewById(R.id.et_content);
        tap(d.findViewById(R.id.im_bj));
        // Saving with nothing changed is refused with a toast.
        tap(d, "保存");
        assertEquals("请修改内容或标题", lastToast());
        title.setText("");
        content.setText("");
        tap(d, "保存");
        assertEquals("标题和笔记不能为空", lastToast());
        // A refused save keeps the fields editable.
        assertTrue(title.isEnabled());
        assertTrue(serverNotes().contains("\"title\":\"货币资金\",\"content\":\"库存现金的限额\""));
    }


    @Test
    public void loadingMoreAddsTheNextPageAndKeepsTheListAtTheEnd() throws Exception {
        token = login("13900000043").getString("token");
        // With the first page showing ten rows, eleven notes leave 笔记1 for the second page; titles
        // and contents are URL-encoded because they hold Chinese text.
        for (int i = 1; i <= 11; i++) {
            post("/note/add", "token=" + token + "&lessonId=4012&title=" + enc("笔记" + i) + "&content=" + enc("内容" + i));
        }
        ClassNotesActivity list = open(ClassNotesActivity.class, intent(ClassNotesActivity.class));
        waitForText(list, "笔记11");
        RecyclerView rv = list.findViewById(R.id.classnotes_rv);
        assertEquals(10, rv.getAdapter().getItemCount());
        // The trailing newline separates 笔记1 from 笔记10 and 笔记11.
        assertFalse(screen(list).contains("笔记1\n"));
        // A drag on the refresh layout starts loading the next page.
        drag(list.findViewById(R.id.classnotes_rl), 1500, 1000);
        waitForText(list, "笔记1\n");
        assertEquals(11, rv.getAdapter().getItemCount());
        // A second load finds nothing more, and the list must keep its rows and not switch to the
        // empty text.
        drag(list.findViewById(R.id.classnotes_rl), 1500, 1000);
        waitUntil(() -> !((com.scwang.smartrefresh.layout.SmartRefreshLayout) list.findViewById(R.id.classnotes_rl)).isLoading());
        assertTrue(screen(list).contains("笔记11"));
        assertFalse(screen(list).contains("暂无笔记"));
    }
}
