/*
 * Walks orders from store item to order list. Courses, books and question banks are submitted on
 * their confirm screens, where payment is unavailable, so each order stays unpaid and lists under
 * the unpaid tab of My Orders. After the test server marks an order paid, it lists under paid with
 * its detail. The tests also check that a course inside a bought package cannot be ordered again,
 * and that a pay reply with `isPaid` 0 leaves an order unpaid. `submit` is the shared step: it
 * taps submit and returns the order number read from the screen.
 */
package com.drarovik.yucai.moudule.store.activity;

import static com.drarovik.yucai.moudule.store.fragment.StoreFragmentTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;
import com.drarovik.yucai.moudule.mian.activity.MainActivity;
import com.drarovik.yucai.moudule.mine.activity.MyOrderActivity;
import com.drarovik.yucai.moudule.mine.activity.OrderDetailActivity;
import com.drarovik.yucai.moudule.problem.ProductDetailActivity;
import com.drarovik.yucai.moudule.store.fragment.StoreFragmentTest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ConfirmOrderActivityTest extends AppTest {


    private static String submit(ConfirmOrderActivity confirm) {
        // Cleared so the wait sees the toast from this tap, not one left by an earlier submit.
        ShadowToast.reset();
        tap(confirm, "提交订单");
        waitUntil(() -> "支付功能不可用,订单未支付".equals(lastToast()), () -> lastToast() + "\n" + screen(confirm));
        assertTrue(screen(confirm).contains("待支付"));
        // The order number is the label with its prefix stripped, so it can be matched in the list
        // and passed to `markPaid`.
        return ((TextView) confirm.findViewById(R.id.confirmorder_tv_sn)).getText().toString().replace("订单号：", "");
    }

    private static MyOrderActivity orders(int index, String shows) {
        // Index 1 opens the unpaid tab and index 0 the paid tab, as the tests below use them.
        MyOrderActivity orders = open(MyOrderActivity.class, intent(MyOrderActivity.class).putExtra("index", index));
        waitForText(orders, shows);
        return orders;
    }

    /**
     * Taps the row titled `title` in the order list, takes the next started screen as `cls`, and
     * waits for its text.
     */
    private static <T extends Activity> T row(Activity orders, String title, Class<T> cls, String shows) {
        assertTrue(tap(orders.findViewById(R.id.rv), title));
        T opened = next(orders, cls);
        waitForText(opened, shows);
        return opened;
    }

    private static NetworkConfirmOrderActivity course(String id) {
        // An `orderTpye` of 0 starts a new order for the course id. Existing orders are opened
        // with 1 and an `sn` instead.
        return open(NetworkConfirmOrderActivity.class, intent(NetworkConfirmOrderActivity.class).putExtra("orderTpye", "0").putExtra("packagecalssid", id));
    }

    @Test
    public void courseOrderStaysUnpaidAndListsUnderPaidOnceMarkedPaid() throws Exception {
        login("13900000040");
        MainActivity main = store("初级会计实务精讲班");
        tap(main, "初级会计实务精讲班");
        AuditionActivity audition = next(main, AuditionActivity.class);
        waitForText(audition, "第三讲 货币资金");
        tap(audition, "立即购买");
        NetworkConfirmOrderActivity confirm = next(audition, NetworkConfirmOrderActivity.class);
        assertTrue(screen(confirm).contains("初级会计实务精讲班") && screen(confirm).contains("¥298.00"));
        tap(confirm, "《购买协议》");
        ViewGroup agreement = next(confirm, PurchaseAgreementActivity.class).findViewById(R.id.XieYi_fl);
        // The agreement is loaded into a WebView as HTML data, so its text is read from the last
        // `loadDataWithBaseURL` call.
        assertTrue(shadowOf((WebView) agreement.getChildAt(0)).getLastLoadDataWithBaseURL().data.contains("未支付的订单不开通任何内容"));
        String sn = submit(confirm);

        MyOrderActivity unpaid = orders(1, "订单类型：课程");
        assertTrue(screen(unpaid).contains("298.00"));
        // The unpaid order reopened from the list shows the same number, and submitting it again
        // returns that number rather than a new one.
        assertEquals(sn, submit(row(unpaid, "初级会计实务精讲班", NetworkConfirmOrderActivity.class, "订单号：" + sn)));

        server.markPaid(sn);
        MyOrderActivity paid = orders(0, "初级会计实务精讲班");
        // The validity date ends in the year after the current one.
        assertTrue(screen(paid).contains("课时:3") && screen(paid).contains("有效期至：" + (java.time.Year.now().getValue() + 1)));
        String detail = screen(row(paid, "初级会计实务精讲班", OrderDetailActivity.class, "已支付"));
        assertTrue(detail, detail.contains("订单号：" + sn) && detail.contains("订单类型：课程") && detail.contains("¥298.00"));
    }

    @Test
    public void bookAndQuestionBankOrdersListUnderUnpaidByKind() throws Exception {
        login("13900000041");
        MainActivity main = store("初级会计实务精讲班");
        tap(main, "初级会计实务（2024版）");
        BookDetailsActivity book = next(main, BookDetailsActivity.class);
        waitForText(book, "网友评论(3)");
        // Quantity starts at 1, so minus is refused. Plus makes 2, and the 45.00 unit price gives
        // 90.00 after submit.
        tap(book, "-");
        assertEquals("数量最少为一", lastToast());
        tap(book, "+");
        tap(book, "立即购买");
        BookConfirmOrderActivity bookOrder = next(book, BookConfirmOrderActivity.class);
        waitForText(bookOrder, "¥45.00");
        assertTrue(screen(bookOrder).contains("数量：2"));
        submit(bookOrder);
        assertTrue(screen(bookOrder).contains("¥90.00"));

        tap(main, "初级会计师题库");
        ProductDetailActivity bank = next(main, ProductDetailActivity.class);
        tap(bank, "申请");
        ConfirmOrderActivity bankOrder = next(bank, ConfirmOrderActivity.class);
        assertTrue(screen(bankOrder).contains("¥99.00"));
        submit(bankOrder);
        assertTrue(screen(bankOrder).contains("初级会计师题库"));

        MyOrderActivity unpaid = orders(1, "订单类型：题库");
        String s = screen(unpaid);
        assertTrue(s, s.contains("订单类型：图书") && s.contains("90.00") && s.contains("试题数量：8"));
        // Reopened from the list, the book order shows its total but no quantity line.
        assertFalse(screen(row(unpaid, "初级会计实务（2024版）", BookConfirmOrderActivity.class, "¥90.00")).contains("数量"));
        row(unpaid, "初级会计师题库", ConfirmOrderActivity.class, "待支付");
    }

    @Test
    public void aCourseInABoughtPackageIsNotOrderedAgain() throws Exception {
        login("13900000042");
        String sn = submit(course("301"));
        server.markPaid(sn);
        NetworkConfirmOrderActivity classInIt = course("402");
        tap(classInIt, "提交订单");
        waitUntil(() -> "您已购买过该商品，无需重复下单".equals(lastToast()));
        // The duplicate-order refusal leaves the submit button enabled.
        assertTrue(classInIt.findViewById(R.id.confirmorder_tv_submit).isEnabled());

        NetworkConfirmOrderActivity paid = open(NetworkConfirmOrderActivity.class, intent(NetworkConfirmOrderActivity.class).putExtra("orderTpye", "1").putExtra("sn", sn));
        waitForText(paid, "已支付");
        // A paid order hides its submit button.
        assertEquals(View.GONE, paid.findViewById(R.id.confirmorder_tv_submit).getVisibility());
    }

    @Test
    public void aPayReplyThatLeavesTheOrderUnpaidKeepsItUnpaid() throws Exception {
        // A second server answers order calls with `isPaid` 0. After the pay attempt the screen
        // must stay unpaid, with the submit button still shown.
        HttpServer other = StoreFragmentTest.answering("/order/", "{\"code\":200,\"msg\":\"成功\",\"data\":{\"sn\":\"YC1\",\"name\":\"初级会计师题库\",\"price\":\"99.00\",\"isPaid\":0}}");
        ConfirmOrderActivity confirm = open(ConfirmOrderActivity.class, intent(ConfirmOrderActivity.class).putExtra("orderTpye", "1").putExtra("sn", "YC1"));
        waitForText(confirm, "待支付");
        tap(confirm, "提交订单");
        waitUntil(() -> "订单未支付".equals(lastToast()), () -> lastToast() + "\n" + screen(confirm));
        assertTrue(screen(confirm).contains("待支付") && confirm.findViewById(R.id.confirmorder_tv_submit).isShown());
        other.stop(0);
    }
}
