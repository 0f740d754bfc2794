/*
 * Checks the document library screen against the test server. The tests cover downloading a
 * document into the local record and the downloads directory and then opening it in the reader,
 * filtering by exam and subject, refusing a download without storage permission, and keeping the
 * list when loading more finds nothing. Each test logs in its own account and seeds the library
 * through addToMyLibrary before the screen loads. The row helpers, also used by other tests, find
 * a RecyclerView item by the text it shows.
 */
package com.drarovik.yucai.moudule.mine.activity;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;
import com.drarovik.yucai.dao.db.LibibraryRecord;
import com.drarovik.yucai.http.DownloaDirectory;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.moudule.mine.fragment.MineFragmentTest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.smtt.sdk.QbSdk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

public class MyLibraryActivityTest extends AppTest {

    @Test
    public void downloadsADocumentOfMyLibraryAndOpensIt() throws Exception {
        addToMyLibrary(login("13900000031").getString("token"), "601", "607");
        // Granted before the tap; without the storage permission the tap only shows a toast, as
        // noDownloadWithoutTheStoragePermission checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE);
        MyLibraryActivity mine = MineFragmentTest.fromMine("我的文库", MyLibraryActivity.class);
        waitForText(mine, "经济法基础第一章讲义");
        assertTrue(screen(mine).contains("下载: 120次"));
        ImageView icon = row(mine, "初级会计实务第一章讲义").findViewById(R.id.iten_download_iv);
        tap(icon);
        // The download runs asynchronously, and it counts as done once a local record for document
        // 601 exists.
        waitUntil(() -> !LibibraryRecord.getInstance().selectorLibibrary("601").isEmpty());
        File file = new File(LibibraryRecord.getInstance().selectorLibibrary("601").get(0).getUrl());
        // The saved path must be the document's title plus .pdf inside the DOC_DIRECTORY download
        // directory.
        assertEquals(new File(HttpClient.directory(DownloaDirectory.DOC_DIRECTORY), "初级会计实务第一章讲义.pdf"), file);
        assertTrue(new String(Files.readAllBytes(file.toPath()), UTF_8).contains("《初级会计实务第一章讲义》"));
        // After the download the row's icon becomes the folder image, and the second tap below
        // then opens the file instead of downloading it again.
        assertEquals(R.mipmap.folder, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Only the tapped row is downloaded; document 607 in the same list gets no record.
        assertTrue(LibibraryRecord.getInstance().selectorLibibrary("607").isEmpty());

        tap(icon);
        assertEquals(file.getPath(), QbSdk.getLastOpenedFile());
    }

    @Test
    public void filtersByExamSubjectAndType() throws Exception {
        addToMyLibrary(login("13900000032").getString("token"), "601", "607", "610", "613");
        MyLibraryActivity mine = open(MyLibraryActivity.class, intent(MyLibraryActivity.class));
        waitForText(mine, "长期股权投资讲义");
        tap(mine, "筛选");
        View filter = mine.findViewById(R.id.fl);
        waitUntil(() -> texts(filter).contains("中级会计师"));
        tap(mine, "确定");
        // Confirming with no exam chosen only shows a toast, and the filter panel stays usable for
        // the next taps.
        assertEquals("请选择考试", lastToast());
        tap(mine, "初级会计师");
        // Subjects appear only after an exam is picked, so the test waits for them before tapping
        // one.
        waitUntil(() -> texts(filter).contains("经济法基础"));
        tap(mine, "经济法基础");
        tap(mine, "确定");
        // Waits for the unfiltered entry to disappear first, so the checks that follow read the
        // filtered list and not the old one.
        waitUntil(() -> !screen(mine).contains("长期股权投资讲义"), () -> screen(mine));
        waitForText(mine, "劳动合同法律制度讲义");
        assertTrue(screen(mine).contains("经济法基础第一章讲义"));
        assertFalse(screen(mine).contains("初级会计实务第一章讲义"));

        tap(mine, "筛选");
        tap(mine, "教师资格证");
        tap(mine, "确定");
        // An exam that matches none of the seeded documents yields the empty-state text.
        waitForText(mine, "暂无文档");
        tap(mine, "筛选");
        tap(mine, "重置");
        waitForText(mine, "长期股权投资讲义");
        assertTrue(screen(mine).contains("初级会计实务第一章讲义"));
    }

    @Test
    public void noDownloadWithoutTheStoragePermission() throws Exception {
        addToMyLibrary(login("13900000033").getString("token"), "602");
        MyLibraryActivity mine = open(MyLibraryActivity.class, intent(MyLibraryActivity.class));
        waitForText(mine, "初级会计实务第二章讲义");
        tap(row(mine, "初级会计实务第二章讲义").findViewById(R.id.iten_download_iv));
        assertEquals("拒绝该权限限将无法下载该文库", lastToast());
        assertTrue(LibibraryRecord.getInstance().selectorLibibrary("602").isEmpty());
        // A refused download writes nothing into the downloads directory.
        assertEquals(0, HttpClient.directory(DownloaDirectory.DOC_DIRECTORY).list().length);
    }

    @Test
    public void loadingPastTheLastPageKeepsTheList() throws Exception {
        addToMyLibrary(login("13900000034").getString("token"), "601");
        MyLibraryActivity mine = open(MyLibraryActivity.class, intent(MyLibraryActivity.class));
        waitForText(mine, "初级会计实务第一章讲义");
        SmartRefreshLayout srl = mine.findViewById(R.id.srl_refresh);
        // The drag must start a load-more, checked at once; with a single seeded document there is
        // no further page, and the shown row must survive the empty load.
        drag(srl, 1000, 500);
        assertTrue(srl.isLoading());
        waitUntil(() -> !srl.isLoading());
        assertTrue(screen(mine).contains("初级会计实务第一章讲义"));
    }

    /** Sets up: the user's library holds these free documents. */
    private void addToMyLibrary(String token, String... ids) throws Exception {
        // Sends one request per id, each carrying the logged-in user's token, so the documents
        // join that user's library.
        for (String id : ids) {
            post("/ApiLibrary/addToMyLibrary", "library_id=" + id + "&token=" + token);
        }
    }

    /** The laid-out list row showing the text. */
    static View row(android.app.Activity activity, String text) {
        return row(activity.getWindow().getDecorView(), text);
    }

    /** The laid-out list row under root showing the text. */
    public static View row(View root, String text) {
        View found = find(root, text);
        if (found == null) {
            // Fails with every text under root, so the failure message shows what was actually
            // laid out.
            fail("no row \"" + text + "\" in:\n" + texts(root));
        }
        return found;
    }

    /**
     * Depth-first search that returns the first view which is a direct child of a RecyclerView and
     * whose texts contain the given text, or null if none does. Because contains is a substring
     * test, a short text can match a row with a longer title.
     */
    private static View find(View view, String text) {
        if (view.getParent() instanceof RecyclerView && texts(view).contains(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
