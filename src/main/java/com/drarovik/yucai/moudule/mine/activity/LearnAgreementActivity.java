/*
 * Lists the user's learning agreements page by page, each row showing title, signed state and sign
 * time. Pull-to-refresh resets page to 1 and clears mDatas. Load-more increments page. Both call
 * intData, which appends the returned rows through the adapter and rolls page back if the request
 * fails. Tapping an unsigned row's operation opens LearnAgDetailsActivity with that agreement's
 * id.
 */
package com.drarovik.yucai.moudule.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.BaseCommonAdapter;
import com.drarovik.yucai.adapter.RecycleViewDivider;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.entity.AgreementEntity;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.utlis.AppToast;
import com.drarovik.yucai.view.AbnormalView;
import com.drarovik.yucai.view.NavigationBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述:  学习协议
 */
public class LearnAgreementActivity extends BaseActivity implements OnRefreshLoadMoreListener, AbnormalView.OnButtonClickListener {
    private NavigationBar nbAgre;
    private SmartRefreshLayout srlRefresh;
    private RecyclerView rv;
    private BaseCommonAdapter agreementAdapter;
    private AbnormalView avNodata;//缺省页
    /**
     * The same list is given to the adapter, and onRefresh clears it before requesting page 1
     * again.
     */
    private List<AgreementEntity.DataBeanX.DataBean> mDatas = new ArrayList<>();
    /**
     * One-based number of the page most recently requested. onError lowers it after a failed
     * load-more.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires initView to have assigned srlRefresh during super.onCreate. It triggers the
        // first onRefresh, which loads page 1.
        srlRefresh.autoRefresh();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_learn_agreement;
    }

    @Override
    protected void initView() {
        nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        srlRefresh = (SmartRefreshLayout) findViewById(R.id.srl_refresh);
        rv = (RecyclerView) findViewById(R.id.rv);
        avNodata = (AbnormalView) findViewById(R.id.av_nodata);
        srlRefresh.setOnRefreshLoadMoreListener(this);
        nbAgre.setOnBackListen(this);
        avNodata.setOnBackListen(this);
        RecycleViewDivider divider = new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.question_bank_item_divider));
        rv.addItemDecoration(divider);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(linearLayoutManager);
        agreementAdapter = new BaseCommonAdapter<AgreementEntity.DataBeanX.DataBean>(this, R.layout.agreeme_iten, mDatas) {
            @Override
            protected void convert(ViewHolder holder, AgreementEntity.DataBeanX.DataBean dataBean, int position) {
                holder.setText(R.id.tv_name, dataBean.getTitle());
                // Only the string "0" counts as unsigned. Any other value, including null, shows
                // as signed.
                holder.setText(R.id.tv_state, "0".equals(dataBean.getIs_sign()) ? "未签订" : "已签订");
                // A null or empty sign time is shown as "---".
                holder.setText(R.id.tv_time, TextUtils.isEmpty(dataBean.getSign_time()) ? "---" : dataBean.getSign_time());
                holder.getView(R.id.tv_operation).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the same "0" test as the status label, so only rows shown as
                        // unsigned can open the detail screen.
                        if ("0".equals(dataBean.getIs_sign())) {
                            Intent intent = new Intent(LearnAgreementActivity.this, LearnAgDetailsActivity.class);
                            // The id is concatenated with "" to make a String extra, because the
                            // detail screen reads it with getStringExtra.
                            intent.putExtra("id", dataBean.getId() + "");
                            startActivity(intent);
                        } else {
                            AppToast.showToast("您已经签署了该协议");
                        }
                    }
                });
            }
        };
        rv.setAdapter(agreementAdapter);
    }

    private void intData(String mPage) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", mPage);
        map.put("token", App.getToken());
        HttpClient.getInstance().post(this, "https://api.app.example/agreement/index", map, new BaseCallback<AgreementEntity>(AgreementEntity.class) {
            @Override
            public void onSuccess(AgreementEntity result) {
                // The rows are appended, not replaced. A clean list after a refresh depends on
                // onRefresh having cleared mDatas first.
                List<AgreementEntity.DataBeanX.DataBean> data = result.getData().getData();
                agreementAdapter.addAll(data);
                // Shows the list view after any successful response, even one that returned no
                // rows.
                onSuccessVisibility(srlRefresh, avNodata, rv);
            }

            @Override
            public void onError(String msg) {
                // If load-more moves page from 2 to 3 and the request fails, page returns to 2, so
                // the next load-more asks for 3 again. A failed refresh leaves page at 1.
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
                // Both indicators are stopped, because either a refresh or a load-more may have
                // started this request.
                srlRefresh.finishRefresh();
                srlRefresh.finishLoadMore();
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        mDatas.clear();
        intData("" + page);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page++;
        intData("" + page);
    }

    @Override
    public void OnClickListener(View v) {
        // The empty-state view's button restarts from page 1 through autoRefresh and onRefresh.
        srlRefresh.autoRefresh();
    }
}
