/*
 * Shows books in a two-column grid, paged from apibook/bookPage. page tracks the last page
 * requested: a pull-down resets it to 1 and clears the grid before loading, and a pull-up raises
 * it and appends. Books from the reply are added through the adapter, and an empty grid switches
 * to the no-data view.
 */
package com.drarovik.yucai.moudule.store.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.QuickAdapter;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.entity.BookBean;
import com.drarovik.yucai.entity.BookListEntity;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.view.AbnormalView;
import com.drarovik.yucai.view.NavigationBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 图书列表
 */
public class BookActivity extends BaseActivity implements OnRefreshLoadMoreListener, AbnormalView.OnButtonClickListener {
    private NavigationBar nbAgre;
    private SmartRefreshLayout srlRefresh;
    private RecyclerView rv;
    private AbnormalView avNodata;//缺省页
    private QuickAdapter quickAdapter;
    private List<BookBean> mDatas = new ArrayList<>();
    /**
     * One-based number of the last page requested. onError reads it to tell a failed refresh from
     * a failed load-more.
     */
    private int page = 1;

    @Override
    protected int getContentView() {
        return R.layout.activity_book;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        srlRefresh.autoRefresh();
    }

    @Override
    protected void initView() {
        nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        srlRefresh = (SmartRefreshLayout) findViewById(R.id.srl_refresh);
        rv = (RecyclerView) findViewById(R.id.rv);
        avNodata = (AbnormalView) findViewById(R.id.av_nodata);
        rv.setLayoutManager(new GridLayoutManager(this, 2));
        quickAdapter = new QuickAdapter(this, R.layout.book_iten, mDatas);
        rv.setAdapter(quickAdapter);
        srlRefresh.setOnRefreshLoadMoreListener(this);
        nbAgre.setOnBackListen(this);
        avNodata.setOnBackListen(this);
    }

    private void intData(String mPage) {
        Map<String, Object> map = new HashMap<>();
        // The page is sent as a String built in the listeners, so page 2 goes out as "2".
        map.put("page", mPage);
        HttpClient.getInstance().post(this, "https://api.shop.example/apibook/bookPage", map, new BaseCallback<BookListEntity>(BookListEntity.class) {
            @Override
            public void onSuccess(BookListEntity result) {
                List<BookBean> data = result.getData().getData();
                // A null book list appends nothing. If the grid was already empty, the no-data
                // view then shows.
                if (data != null) {
                    quickAdapter.addAll(data);
                }
                if (mDatas.size() == 0) {
                    onErrorVisibility(srlRefresh, avNodata, rv);
                } else {
                    onSuccessVisibility(srlRefresh, avNodata, rv);
                }
            }

            @Override
            public void onError(String msg) {
                // Page 4 failing drops page back to 3, so the next pull-up asks for 4 again.
                if (page > 1) {//加载更多失败:保留已有图书,下次仍加载这一页
                    page--;
                } else {
                    onErrorVisibility(srlRefresh, avNodata, rv);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Both indicators are stopped because the callback cannot tell whether a refresh
                // or a load-more started it.
                srlRefresh.finishRefresh();
                srlRefresh.finishLoadMore();
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        // Cleared before the request, so a failed refresh leaves an empty grid behind the error
        // view.
        quickAdapter.clear();
        intData("" + page);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Raised before the request; onError lowers it again on failure.
        page++;
        intData("" + page);
    }

    @Override
    public void OnClickListener(View v) {
        // The no-data button reloads from page 1 through onRefresh.
        srlRefresh.autoRefresh();
    }
}
