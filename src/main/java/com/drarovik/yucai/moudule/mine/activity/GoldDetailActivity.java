/*
 * Shows a paged list of coin flow records pulled from a remote endpoint, with pull-to-refresh and
 * load-more. initView wires the list, adapter and refresh layout, and onCreate starts the first
 * refresh. Each refresh or load-more moves the shared page counter and calls intData, whose
 * callback appends rows and switches between the list and the abnormal view. The retry button on
 * the abnormal view restarts from a refresh.
 */
package com.drarovik.yucai.moudule.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.GoldDetailAdapter;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.entity.GoldDetailEntity;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.view.AbnormalView;
import com.drarovik.yucai.view.NavigationBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoldDetailActivity extends BaseActivity implements OnRefreshLoadMoreListener, AbnormalView.OnButtonClickListener {
    private NavigationBar nbAgre;
    private GoldDetailAdapter goldDetailAdapter;
    private SmartRefreshLayout srlRefresh;
    private RecyclerView golddetailactivityRv;
    private int page = 1;
    private AbnormalView avNodata;
    /**
     * Backing list handed to the adapter; onRefresh clears it to start over.
     */
    private List<GoldDetailEntity.DataBeanX.DataBean> mDatas = new ArrayList<>();

    /**
     * 加载布局
     *
     * @return
     */
    @Override
    protected int getContentView() {
        return R.layout.activity_gold_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // srlRefresh is only assigned in initView, so initView must have run before this line; the
        // auto refresh fires onRefresh, which loads page 1.
        srlRefresh.autoRefresh();
    }

    /**
     * Posts the page number and the App token, then appends the returned rows to the adapter.
     */
    private void intData(String mPage) {
        Map<String,Object> map =new HashMap<>();
        map.put("page",mPage);
        map.put("token",App.getToken());
        HttpClient.getInstance().post(this, "https://api.host.example/apicoin/coinFlow",map,new BaseCallback<GoldDetailEntity >(GoldDetailEntity.class){
            @Override
            public void onSuccess(GoldDetailEntity result) {
                List<GoldDetailEntity.DataBeanX.DataBean> data = result.getData().getData();
                goldDetailAdapter.addAll(data);
                // An empty mDatas is shown with the same abnormal view as a failed request.
                if (mDatas.size() == 0) {
                    onErrorVisibility(srlRefresh, avNodata, golddetailactivityRv);
                } else {
                    onSuccessVisibility(srlRefresh, avNodata, golddetailactivityRv);
                }
            }

            @Override
            public void onError(String msg) {
                onErrorVisibility(srlRefresh, avNodata, golddetailactivityRv);
            }

            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {

            }

            // Ends both the refresh and the load-more state, since either one could have started
            // this request.
            @Override
            public void onFinished() {
                srlRefresh.finishRefresh();
                srlRefresh.finishLoadMore();
            }
        });

    }

    /**
     * 刷新
     *
     * @param refreshLayout
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Going back to page 1 and clearing the rows makes the reply replace the list instead of
        // adding to it. For example, after two load-mores page is 3, and it is now set back to 1.
        page = 1;
        mDatas.clear();
        intData(page + "");
    }

    /**
     * 加载
     *
     * @param refreshLayout
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The counter goes up before the request, so page 1 becomes 2 and the second page is asked
        // for.
        page++;
        intData(page + "");
    }

    /**
     * 初始化布局
     */
    @Override
    protected void initView() {
        nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        nbAgre.setOnBackListen(this);
        avNodata = (AbnormalView) findViewById(R.id.av_nodata);
        avNodata.setOnBackListen(this);
        srlRefresh = (SmartRefreshLayout) findViewById(R.id.srl_refresh);
        golddetailactivityRv = (RecyclerView) findViewById(R.id.golddetailactivity_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        golddetailactivityRv.setLayoutManager(linearLayoutManager);
        goldDetailAdapter = new GoldDetailAdapter(this, R.layout.golddetail_iten, mDatas);
        golddetailactivityRv.setAdapter(goldDetailAdapter);
        // The activity takes both refresh and load-more events, so both paths reach intData.
        srlRefresh.setOnRefreshLoadMoreListener(this);
    }

    /**
     * 点击重新加载按钮
     *
     * @param view
     */
    @Override
    public void OnClickListener(View view) {
        // Retrying goes through the same full refresh, back to page 1.
        srlRefresh.autoRefresh();
    }

}
