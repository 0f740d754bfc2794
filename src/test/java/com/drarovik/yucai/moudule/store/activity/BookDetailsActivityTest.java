/*
 * Tests the book shelf and book detail screens. It covers paging the reviews by pulling up, likes
 * that need a login and toggle the count on repeated taps and are stored, a plus button that stops
 * at stock, and a shelf reload that survives scrolling. The helpers `pullUp`, `reviews` and
 * `likes` page the list, open the reviews tab and read one row's like count.
 */
package com.drarovik.yucai.moudule.store.activity;

import static com.drarovik.yucai.moudule.mine.activity.MyLibraryActivityTest.row;
import static com.drarovik.yucai.moudule.store.fragment.StoreFragmentTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;
import com.drarovik.yucai.moudule.mian.activity.LoginActivity;
import com.drarovik.yucai.moudule.mian.activity.MainActivity;
import com.drarovik.yucai.moudule.store.fragment.StoreFragmentTest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class BookDetailsActivityTest extends AppTest {

    private static void pullUp(SmartRefreshLayout srl) {
        // Drags from y 1000 to 500, an upward pull that asks for the next page, then waits for
        // loading to end. It does not require a load to have started.
        drag(srl, 1000, 500);
        waitUntil(() -> !srl.isLoading());
    }

    private static RecyclerView reviews(BookDetailsActivity book, int count) {
        tap(book, "查看全部评论");
        RecyclerView list = book.findViewById(R.id.evaluationfragment_rv);
        // Both the adapter count and the laid-out children must match, so rows are bound before
        // they are read. The failure message lists the texts in the list.
        waitUntil(() -> list.getAdapter().getItemCount() == count && list.getChildCount() == count, () -> texts(list));
        return list;
    }

    private static String likes(RecyclerView list, String review) {
        // Reads the like count shown in the row that holds the review text.
        return ((TextView) row(list, review).findViewById(R.id.comments_iten2_tv)).getText().toString();
    }

    @Test
    public void bookListOpensADetailWithItsReviewsPageByPage() {
        MainActivity main = store("初级会计实务精讲班");
        tap(main, "图书");
        BookActivity shelf = next(main, BookActivity.class);
        waitForText(shelf, "综合素质考点精编");
        assertTrue(screen(shelf).contains("132人已购买"));
        tap(shelf, "经济法基础（2024版）");
        BookDetailsActivity book = next(shelf, BookDetailsActivity.class);
        waitForText(book, "网友评论(12)");
        String s = screen(book);
        assertTrue(s, s.contains("¥42.00元") && s.contains("280") && s.contains("购书赠送20学习币") && s.contains("考前复习必备。"));

        // Twelve reviews: 10 on the first page, the other 2 after one pull, and a further pull
        // adds nothing.
        RecyclerView list = reviews(book, 10);
        pullUp((SmartRefreshLayout) list.getParent());
        waitUntil(() -> list.getChildCount() == 12);
        assertTrue(texts(list).contains("法条整理得很清楚。"));
        pullUp((SmartRefreshLayout) list.getParent());
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void likingAReviewNeedsALoginAndTogglesItsCount() throws Exception {
        String review = "印刷清晰，知识点全面，配合网课很好用。";
        BookDetailsActivity book = open(BookDetailsActivity.class, intent(BookDetailsActivity.class).putExtra("bookid", "501"));
        waitForText(book, "网友评论(3)");
        RecyclerView list = reviews(book, 3);
        tap(row(list, review).findViewById(R.id.comments_iten2_iv));
        // While logged out, the like starts login instead of changing the count.
        assertEquals(LoginActivity.class.getName(), shadowOf(book).getNextStartedActivity().getComponent().getClassName());

        login("13900000030");
        // Starting at 3 likes, one tap gives 4, a second tap takes it back to 3, and a third gives
        // 4 again.
        tap(row(list, review).findViewById(R.id.comments_iten2_iv));
        waitUntil(() -> likes(list, review).equals("4"), () -> texts(list));
        tap(row(list, review).findViewById(R.id.comments_iten2_iv));
        waitUntil(() -> likes(list, review).equals("3"), () -> texts(list));
        tap(row(list, review).findViewById(R.id.comments_iten2_iv));
        waitUntil(() -> likes(list, review).equals("4"), () -> texts(list));

        // A fresh detail screen also reads 4, so the last like was stored on the server.
        BookDetailsActivity again = open(BookDetailsActivity.class, intent(BookDetailsActivity.class).putExtra("bookid", "501"));
        waitForText(again, "网友评论(3)");
        assertEquals("4", likes(reviews(again, 3), review));
    }

    @Test
    public void plusStopsAtAStockAlreadyBelowTheQuantity() throws Exception {
        // Stock is 0, already below the starting quantity of 1, so plus must leave the number at
        // 1.
        HttpServer other = StoreFragmentTest.answering("/apibook/bookDetail", "{\"code\":200,\"data\":{\"book_name\":\"综合素质考点精编\",\"best_price\":\"38.00\",\"stock\":\"0\",\"comments_total\":\"0\"}}");
        BookDetailsActivity book = open(BookDetailsActivity.class, intent(BookDetailsActivity.class).putExtra("bookid", "503"));
        waitForText(book, "综合素质考点精编");
        tap(book, "+");
        assertEquals("1", ((TextView) book.findViewById(R.id.goodsfragment_tv_num)).getText().toString());
        other.stop(0);
    }

    @Test
    @Config(qualifiers = "w400dp-h200dp")   // a short screen: the third book is below the fold
    public void shelfScrolledWhileItReloadsListsTheBooksAgain() {
        BookActivity shelf = open(BookActivity.class, intent(BookActivity.class));
        waitForText(shelf, "初级会计实务（2024版）");
        SmartRefreshLayout srl = shelf.findViewById(R.id.srl_refresh);
        synchronized (server) {   // the server answers nothing until the block ends: the shelf is scrolled before the books come back
            drag(srl, 50, 400);   // pulled down: reload
            assertTrue(srl.isRefreshing());
            drag(srl, 140, 0);    // then scrolled up
            // Runs queued main-thread work while the replies are still held, so the scroll is
            // handled during the reload.
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitUntil(() -> !srl.isRefreshing());
        // Once the reload ends, the shelf holds exactly its three books.
        assertEquals(3, ((RecyclerView) shelf.findViewById(R.id.rv)).getAdapter().getItemCount());
    }
}
