/*
 * Shows a book in three tabs (goods, a details web page and reviews) with a buy button. Values
 * arrive over EventBus as EventBusValue: tag "6" updates the purchase quantity, and tag "7" stores
 * the details URL and pushes it to the details tab. The buy button starts BookConfirmOrderActivity
 * with the book id from this intent and the latest quantity. DetailsFragment reads the stored URL
 * when its view is created and also accepts later pushes, so the page loads whether the URL or the
 * view comes first.
 */
package com.drarovik.yucai.moudule.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.drarovik.yucai.R;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.entity.eventbus.EventBusValue;
import com.drarovik.yucai.moudule.store.fragment.EvaluationFragment;
import com.drarovik.yucai.moudule.store.fragment.GoodsFragment;
import com.drarovik.yucai.view.NavigationBar;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * 图书详情:商品、详情、评价三页,底部立即购买
 * extras: bookid 图书ID
 */
public class BookDetailsActivity extends BaseActivity implements View.OnClickListener {
    private NavigationBar nbAgre;
    private TabLayout bookdetailsTl;
    private ViewPager bookdetailsVp;
    private TextView bookdetailsBuyTv;
    /**
     * Index-aligned with fragments.
     */
    private String[] titles = {"商品", "详情", "评价"};
    private Fragment[] fragments;
    /**
     * Stays "1" until a tag "6" event arrives and is forwarded unchanged with the order.
     */
    private String number = "1";//购买数量(GoodsFragment 发出)
    /**
     * Empty until a tag "7" event arrives; DetailsFragment ignores an empty URL.
     */
    private String detailsUrl = "";//图书详情页地址(GoodsFragment 发出)

    @Override
    protected int getContentView() {
        return R.layout.activity_book_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        bookdetailsTl = (TabLayout) findViewById(R.id.bookdetails_tl);
        bookdetailsVp = (ViewPager) findViewById(R.id.bookdetails_vp);
        bookdetailsBuyTv = (TextView) findViewById(R.id.bookdetails_buy_tv);
        nbAgre.setOnBackListen(this);
        bookdetailsBuyTv.setOnClickListener(this);
        fragments = new Fragment[]{new GoodsFragment(), new DetailsFragment(), new EvaluationFragment()};
        // A limit of 2 keeps all three pages alive at once. The details page therefore usually has
        // its WebView when the URL event comes, and the reviews page is not recreated on tab
        // switches.
        bookdetailsVp.setOffscreenPageLimit(2);
        bookdetailsVp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        bookdetailsTl.setupWithViewPager(bookdetailsVp);
    }

    // GoodsFragment 查看全部评论时切到评价页
    public ViewPager getViewPager() {
        return bookdetailsVp;
    }

    /**
     * Read by DetailsFragment when it builds its WebView, which covers a URL that arrived before
     * the view existed.
     */
    public String getDetailsUrl() {
        return detailsUrl;
    }

    @Subscribe
    public void getBookValue(EventBusValue eventBusValue) {
        // Events with other tags fall through both branches and change nothing.
        if (eventBusValue == null) {
            return;
        }
        if ("6".equals(eventBusValue.Tag)) {//购买数量
            number = eventBusValue.number;
        } else if ("7".equals(eventBusValue.Tag)) {//详情页地址
            // The cast relies on fragments[1] being a DetailsFragment. If that fragment's view
            // does not exist yet, loadUrl does nothing, and the stored URL is picked up in
            // onCreateView instead.
            detailsUrl = eventBusValue.bookDetails;
            ((DetailsFragment) fragments[1]).loadUrl(detailsUrl);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bookdetails_buy_tv://立即购买
                Intent intent = new Intent(mContext, BookConfirmOrderActivity.class);
                intent.putExtra("orderTpye", "0");
                // The book id is forwarded from this intent, and the quantity is the last tag "6"
                // value or "1".
                intent.putExtra("bookid", getIntent().getStringExtra("bookid"));
                intent.putExtra("number", number);
                App.startActivity(mContext, intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 详情页:显示图书详情网页
     */
    public static class DetailsFragment extends Fragment {
        private WebView webView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The WebView is the whole page. It is created with each view and destroyed in
            // onDestroyView.
            webView = new WebView(getActivity());
            // Loads any URL the activity already holds; the event path covers a URL that arrives
            // later.
            loadUrl(((BookDetailsActivity) getActivity()).getDetailsUrl());
            return webView;
        }

        public void loadUrl(String url) {
            // Skips the load when there is no view, the URL is empty, or the same URL is already
            // showing, so repeated tag "7" events do not reload the page.
            if (webView != null && !TextUtils.isEmpty(url) && !url.equals(webView.getUrl())) {
                webView.loadUrl(url);
            }
        }

        @Override
        public void onDestroyView() {
            if (webView != null) {
                // Nulled after destroy, so a later loadUrl from the event handler is ignored
                // rather than reaching a destroyed WebView.
                webView.destroy();
                webView = null;
            }
            super.onDestroyView();
        }
    }
}
