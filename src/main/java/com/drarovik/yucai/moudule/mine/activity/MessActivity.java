/*
 * Shows the user's messages in a paged list backed by MessAdapter. Pull-to-refresh resets page to
 * 1 and clears mDatas. Load-more advances page. Both go through intData, which appends the result
 * and chooses between the list and the empty-state view. A failed load-more rolls page back so
 * that page is requested again.
 */
package com.drarovik.yucai.moudule.mine.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.MessAdapter;
import com.drarovik.yucai.adapter.RecycleViewDivider;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.entity.MessEntity;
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

/**
 * 描述:  消息activity
 */
public class MessActivity extends BaseActivity implements OnRefreshLoadMoreListener, AbnormalView.OnButtonClickListener {
    private  NavigationBar nbAgre;
    private  SmartRefreshLayout srlRefresh;
    private  RecyclerView rv;
    private MessAdapter messAdapter;
    private AbnormalView avNodata;//缺省页
    /**
     * Handed to MessAdapter as its list and cleared on each refresh.
     */
    private  List<MessEntity.DataBeanX.DataBean> mDatas=new ArrayList<>();
    /**
     * One-based page most recently requested. It is lowered again when a load-more fails.
     */
    private int page=1;
    @Override
    protected int getContentView() {
        return R.layout.activity_mess;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // srlRefresh must already be assigned by initView during super.onCreate. autoRefresh then
        // loads page 1 through onRefresh.
        srlRefresh.autoRefresh();
    }

    @Override
    protected void initView() {
        nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        srlRefresh = (SmartRefreshLayout) findViewById(R.id.srl_refresh);
        rv = (RecyclerView) findViewById(R.id.rv);
        avNodata = (AbnormalView) findViewById(R.id.av_nodata);
        RecycleViewDivider divider = new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.question_bank_item_divider));
        rv.addItemDecoration(divider);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(linearLayoutManager);
        messAdapter = new MessAdapter(this, R.layout.mess_iten, mDatas);
        rv.setAdapter(messAdapter);
        srlRefresh.setOnRefreshLoadMoreListener(this);
        nbAgre.setOnBackListen(this);
        avNodata.setOnBackListen(this);
    }

    private void intData(String mPage) {
        Map<String, Object> map = new HashMap<>();
        map.put("page",mPage);
        map.put("token", App.getToken());
        HttpClient.getInstance().post(this, "https://api.app.example/message/index", map, new BaseCallback<MessEntity>(MessEntity.class) {
            @Override
            public void onSuccess(MessEntity result) {
                List<MessEntity.DataBeanX.DataBean> data = result.getData().getData();
                messAdapter.addAll(data);
                // The choice depends on mDatas after the append, not only on the page just
                // received. When the list is still empty, the empty-state view is shown even
                // though the request succeeded.
                if(mDatas.size()==0){
                    onErrorVisibility(srlRefresh, avNodata, rv);
                }else{
                    onSuccessVisibility(srlRefresh, avNodata, rv);
                }
            }

            @Override
            public void onError(String msg) {
                // For example, if load-more takes page from 4 to 5 and fails, page drops back to
                // 4, so the next load-more requests 5 again.
                if (page > 1) {
                    page--; // 加载更多失败:下次重新请求这一页
                }
                onErrorVisibility(srlRefresh, avNodata, rv);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Both indicators are ended here because this request may have come from either a
                // refresh or a load-more.
                srlRefresh.finishRefresh();
                srlRefresh.finishLoadMore();
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page=1;
        // mDatas is cleared before the request, so page 1 rows are appended to an empty list.
        mDatas.clear();
        intData(""+page);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page++;
        intData(""+page);
    }
    @Override
    public void OnClickListener(View v) {
        // The empty-state view's retry goes through autoRefresh, starting again from page 1.
        srlRefresh.autoRefresh();
    }
}
