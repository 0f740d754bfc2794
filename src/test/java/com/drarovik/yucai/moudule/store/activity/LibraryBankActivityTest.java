/*
 * Tests the document library. A free document is added from the store's library after a confirm
 * dialog and then shows in My Library. The list pages by pulling up and filters by subject and
 * type. A paid document needs a login and then enough coins, otherwise it offers a top-up.
 * `pullUp` and `waitForDialog` are package-visible helpers.
 */
package com.drarovik.yucai.moudule.store.activity;

import static com.drarovik.yucai.moudule.store.fragment.StoreFragmentTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;
import com.drarovik.yucai.moudule.mian.activity.LoginActivity;
import com.drarovik.yucai.moudule.mian.activity.MainActivity;
import com.drarovik.yucai.moudule.mian.activity.XieYiActivity;
import com.drarovik.yucai.moudule.mine.activity.GoldManagementActivity;
import com.drarovik.yucai.moudule.mine.activity.MyLibraryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LibraryBankActivityTest extends AppTest {

    @Test
    public void addsAFreeDocumentFromTheStoresLibrary() throws Exception {
        login("13900000021");
        MainActivity main = store("初级会计实务精讲班");
        tap(main, "文库");
        LibraryBankActivity bank = next(main, LibraryBankActivity.class);
        waitForText(bank, "初级会计实务第一章讲义");
        assertTrue(screen(bank).contains("10学习币"));
        // The banner's first child is its pager. Tapping the pager's first page starts the web
        // screen, with the document's page as the `url` extra.
        ViewGroup pager = (ViewGroup) ((ViewGroup) bank.findViewById(R.id.banner)).getChildAt(0);
        tap(pager.getChildAt(0));
        Intent page = shadowOf(bank).getNextStartedActivity();
        assertEquals(XieYiActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/files/banner-document.html"));

        tap(bank, "初级会计实务第一章讲义");
        LibraryDetailsActitivity details = next(bank, LibraryDetailsActitivity.class);
        waitForText(details, "免费");
        assertTrue(screen(details).contains("pdf"));
        tap(details, "立即下载");
        // Even a free document asks for confirmation. Accepting it toasts success and opens My
        // Library.
        waitForDialog("多次下载不重复扣学习币");
        tapDialog("确定");
        assertEquals("购买成功！", lastToast());
        MyLibraryActivity mine = next(details, MyLibraryActivity.class);
        waitForText(mine, "初级会计实务第一章讲义");
    }

    @Test
    public void pagesAndFiltersTheExamsDocuments() {
        LibraryBankActivity bank = open(LibraryBankActivity.class, intent(LibraryBankActivity.class));
        waitForText(bank, "初级会计实务第一章讲义");
        // The second page's document is absent until the pull-up loads it, and the first page
        // stays shown.
        assertFalse(screen(bank).contains("2022年初级会计实务真题"));
        pullUp(bank.findViewById(R.id.srl_refresh));
        waitForText(bank, "2022年初级会计实务真题");
        assertTrue(screen(bank).contains("初级会计实务第一章讲义"));

        tap(bank, "筛选");
        View filter = bank.findViewById(R.id.fl);
        waitUntil(() -> texts(filter).contains("经济法基础"));
        assertTrue(tap(filter, "确定"));
        // Confirming the filter with nothing picked is refused with a toast.
        assertEquals("请选择科目或类型", lastToast());
        // Subject and type together narrow the list to that subject's past papers. The other
        // subject's documents and the same subject's handout both drop out.
        assertTrue(tap(filter, "经济法基础") && tap(filter, "真题") && tap(filter, "确定"));
        // Waits for the old rows to go first, so the later checks never read the unfiltered list.
        waitUntil(() -> !screen(bank).contains("初级会计实务第一章讲义"), () -> screen(bank));
        waitForText(bank, "2022年经济法基础真题");
        assertTrue(screen(bank).contains("2023年经济法基础真题解析"));
        assertFalse(screen(bank).contains("经济法基础第一章讲义"));
        assertFalse(screen(bank).contains("2023年初级会计实务真题解析"));
    }

    @Test
    public void aPaidDocumentNeedsALoginThenCoins() throws Exception {
        LibraryBankActivity bank = open(LibraryBankActivity.class, intent(LibraryBankActivity.class));
        waitForText(bank, "2023年初级会计实务真题解析");
        tap(bank, "2023年初级会计实务真题解析");
        LibraryDetailsActitivity details = next(bank, LibraryDetailsActitivity.class);
        waitForText(details, "10学习币");
        tap(details, "立即下载");
        // While logged out, the download starts the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        login("13900000022");
        tap(details, "立即下载");
        Dialog dialog = waitForDialog("对不起你的学习币不足，请充值");
        // This user lacks the 10 coins, so the dialog names the price and offers a top-up that
        // opens the coin screen.
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("10学习金币"));
        tapDialog("立即充值");
        assertEquals(GoldManagementActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        MyLibraryActivity mine = open(MyLibraryActivity.class, intent(MyLibraryActivity.class));
        // Nothing was bought, so My Library shows its empty text.
        waitForText(mine, "暂无文档");
    }

    /** Drags the content up by 400 pixels, as a user asking for the next page. */
    static void pullUp(View layout) {
        // Starts at the layout's middle, so the 400 pixels are measured from there. At a height of
        // 800 it drags from y 400 to 0.
        drag(layout, layout.getHeight() / 2f, layout.getHeight() / 2f - 400);
    }

    /**
     * Polls until the latest dialog is showing and its window holds the text, then returns that
     * dialog. A showing dialog without the text keeps the wait going.
     */
    static Dialog waitForDialog(String text) {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
        return ShadowDialog.getLatestDialog();
    }
}
