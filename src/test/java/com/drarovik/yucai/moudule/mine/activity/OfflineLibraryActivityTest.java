/*
 * Covers the offline library. Documents downloaded from the library screen are listed with their
 * format, opened in the reader, and deleted by long press together with their file and record; the
 * reader activity is then checked for its view setup and its stop on destroy. The second test
 * shows that downloads are kept per user and that a record whose file is gone fails to open and is
 * dropped.
 */
package com.drarovik.yucai.moudule.mine.activity;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.dao.db.LibibraryRecord;
import com.drarovik.yucai.moudule.mine.fragment.MineFragmentTest;
import com.drarovik.yucai.moudule.store.activity.LibraryBankActivity;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsReaderView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

public class OfflineLibraryActivityTest extends AppTest {

    @Test
    public void listsOpensAndDeletesDownloadedDocuments() throws Exception {
        String token = login("13900000041").getString("token");
        post("/ApiLibrary/addToMyLibrary", "library_id=601&token=" + token);
        post("/ApiLibrary/addToMyLibrary", "library_id=615&token=" + token);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE);
        MyLibraryActivity mine = open(MyLibraryActivity.class, intent(MyLibraryActivity.class));
        waitForText(mine, "综合素质写作素材汇编");
        tap(MyLibraryActivityTest.row(mine, "初级会计实务第一章讲义").findViewById(R.id.iten_download_iv));
        tap(MyLibraryActivityTest.row(mine, "综合素质写作素材汇编").findViewById(R.id.iten_download_iv));
        // Both downloads are complete once the current user's records number two;
        // sselectorLibibrary is queried with a user id, while selectorLibibrary takes a document
        // id.
        waitUntil(() -> LibibraryRecord.getInstance().sselectorLibibrary(App.getUserId_2()).size() == 2);
        String pdf = LibibraryRecord.getInstance().selectorLibibrary("601").get(0).getUrl();
        File doc = new File(LibibraryRecord.getInstance().selectorLibibrary("615").get(0).getUrl());

        OfflineLibraryActivity offline = MineFragmentTest.fromMine("离线文库", OfflineLibraryActivity.class);
        waitForText(offline, "综合素质写作素材汇编");
        assertTrue(screen(offline).contains("格式: doc"));
        tap(offline, "初级会计实务第一章讲义");
        // Tapping a row opens its stored path, seen through QbSdk's last opened file.
        assertEquals(pdf, QbSdk.getLastOpenedFile());

        MyLibraryActivityTest.row(offline, "综合素质写作素材汇编").performLongClick();
        // Confirming the dialog must remove the row, the file on disk and the database record, all
        // three checked below.
        tapDialog("确定");
        waitUntil(() -> !screen(offline).contains("综合素质写作素材汇编"));
        assertFalse(doc.exists());
        assertTrue(LibibraryRecord.getInstance().selectorLibibrary("615").isEmpty());

        // Built through a controller so the test can drive pause, stop and destroy itself and then
        // inspect the reader view.
        ActivityController<OpentLibraryActivity> opened = Robolectric.buildActivity(OpentLibraryActivity.class, intent(OpentLibraryActivity.class)
                .putExtra("filePath", pdf).putExtra("id", "601").putExtra("type", OpentLibraryActivity.LIBRARY)).setup();
        OpentLibraryActivity reader = opened.get();
        // The reader view is the first child placed into the tbsView container.
        TbsReaderView view = (TbsReaderView) ((ViewGroup) reader.findViewById(R.id.tbsView)).getChildAt(0);
        assertEquals(pdf, view.getFilePath());
        assertEquals("pdf", view.getFileExt());
        opened.pause().stop().destroy();
        assertTrue(view.isStopped());
    }

    @Test
    public void downloadsAreTheUsersOwnAndAMissingFileIsForgotten() throws Exception {
        String first = login("13900000042").getString("id");
        // A path in the cache directory where no file is ever created, so the saved record points
        // at nothing.
        String gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.pdf").getPath();
        // Saves a download record for document 602 owned by the first user, with no file behind
        // it.
        LibibraryRecord.getInstance().saveLibibrary("602", "0.1KB", "初级会计实务第二章讲义", gone, "pdf", first);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE);
        OfflineLibraryActivity offline = open(OfflineLibraryActivity.class, intent(OfflineLibraryActivity.class));
        waitForText(offline, "初级会计实务第二章讲义");
        tap(offline, "初级会计实务第二章讲义");
        // The row is listed from the record alone; the missing file only shows when it is opened.
        assertEquals("文件打开失败", lastToast());

        // Logging in a second account switches the current user, whose list must not show the
        // first user's record.
        login("13900000043");
        OfflineLibraryActivity other = open(OfflineLibraryActivity.class, intent(OfflineLibraryActivity.class));
        waitForText(other, "去文库看看");
        assertEquals("App检测您没下载过文库", lastToast());
        assertFalse(screen(other).contains("初级会计实务第二章讲义"));
        tap(other, "去文库看看");
        assertEquals(LibraryBankActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());

        // Opened with an id but no filePath: the reader must report the file missing, and
        // afterwards the first user has no download record left.
        open(OpentLibraryActivity.class, intent(OpentLibraryActivity.class).putExtra("id", "602").putExtra("type", OpentLibraryActivity.LIBRARY));
        assertEquals("文件不存在或被移动！", lastToast());
        assertTrue(LibibraryRecord.getInstance().sselectorLibibrary(first).isEmpty());
    }
}
