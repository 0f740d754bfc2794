/*
 * Taps the save, find and delete buttons of DbTest and checks the toasts they raise and what
 * TestDb holds. Saving writes test 520 with questions 521–525. Finding toasts every test and then
 * the questions of 520. Deleting removes 520 and its questions but leaves other tests, and a
 * second save is refused and keeps a single copy.
 */
package com.drarovik.yucai.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.dao.db.TestDb;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DbTestTest extends AppTest {

    /**
     * toString forms of what the save button writes, shared by both tests.
     */
    private static final String TEST_520 = "Test{id=520, refre='我爱你', introduce='我爱你', subject='我爱你', type='我爱你'}";
    private static final String QUESTIONS_520 = "[Questions{id=521, parentId=520, answer='我爱你0'}, Questions{id=522, parentId=520, answer='我爱你1'}, "
            + "Questions{id=523, parentId=520, answer='我爱你2'}, Questions{id=524, parentId=520, answer='我爱你3'}, "
            + "Questions{id=525, parentId=520, answer='我爱你4'}]";

    @Test
    public void savesQueriesAndDeletesATestWithItsQuestions() {
        DbTest screen = open(DbTest.class, intent(DbTest.class));
        tap(screen, "保存");
        assertTrue(ShadowToast.showedToast("保存成功1"));
        // One save raises six toasts, with "保存成功1" among them and "保存成功2" last.
        assertEquals(6, ShadowToast.shownToastCount());
        assertEquals("保存成功2", lastToast());

        // A test saved directly through TestDb, id 7. Find must list it ahead of 520, and delete
        // must leave it in place.
        new TestDb().saveTest(new com.drarovik.yucai.dao.entity.Test(7, "第一章", "单元测试", "会计基础", "1"));
        tap(screen, "查找");
        assertTrue(ShadowToast.showedToast("查找成功1[Test{id=7, refre='第一章', introduce='单元测试', subject='会计基础', type='1'}, "
                + TEST_520 + "]"));
        assertEquals("查找成功2" + QUESTIONS_520, lastToast());

        tap(screen, "删除");
        assertEquals("删除成功2", lastToast());
        tap(screen, "查找");
        assertTrue(ShadowToast.showedToast("查找成功1[Test{id=7, refre='第一章', introduce='单元测试', subject='会计基础', type='1'}]"));
        assertEquals("查找成功2[]", lastToast());
    }

    @Test
    public void savingTwiceIsRefusedAndKeepsOneCopy() {
        DbTest screen = open(DbTest.class, intent(DbTest.class));
        tap(screen, "保存");
        // Clearing the first save's toasts makes showedToast judge only the second save.
        ShadowToast.reset();
        tap(screen, "保存");
        assertTrue(ShadowToast.showedToast("保存失败1"));
        assertEquals("保存失败2", lastToast());
        tap(screen, "查找");
        assertTrue(ShadowToast.showedToast("查找成功1[" + TEST_520 + "]"));
        assertEquals("查找成功2" + QUESTIONS_520, lastToast());
    }
}
