/*
 * Lists the user's orders for the "type" passed in the fragment arguments, with pull-to-refresh
 * and load-more. In the parsing branches, "1" selects paid orders and "0" selects unpaid ones.
 * onRefresh resets page and clears mDatas, onLoadMore raises page, and intData appends parsed
 * orders to mDatas, which is also the adapter's list. The list is reloaded through autoRefresh on
 * first lazy load, on a tap of the empty view's button, and when an EventBusValue with Tag "5" is
 * posted. The fragment registers with EventBus when attached and unregisters in onDestroy.
 */
package com.drarovik.yucai.moudule.store.fragment;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.MyOrderAdapter;
import com.drarovik.yucai.adapter.RecycleViewDivider;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.app.BaseFragment;
import com.drarovik.yucai.entity.NoPayOrderEntity;
import com.drarovik.yucai.entity.PayOrderEntity;
import com.drarovik.yucai.entity.eventbus.EventBusValue;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.view.AbnormalView;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 待支付
 */

public class NotPayFragment extends BaseFragment implements OnRefreshLoadMoreListener, AbnormalView.OnButtonClickListener {

    private SmartRefreshLayout srlRefresh;
    private RecyclerView rv;
    private MyOrderAdapter myOrderAdapter;
    /**
     * Holds paid or unpaid order items depending on type. The same list object is given to
     * MyOrderAdapter, so changes show after notifyDataSetChanged.
     */
    private List<Object> mDatas = new ArrayList<>();
    private int page = 1;//第几页
    /**
     * Sent to the server as "isPaid" and also used to choose the entity class that parses the
     * reply.
     */
    private String type = "";//1已付款0待付款
    private AbnormalView mAbnormalView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The isRegistered check stops the fragment from registering twice if it is attached
        // again, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_not_pay;
    }

    @Override
    protected void init() {
        // The arguments must contain "type", because the adapter and every request depend on it.
        type = getArguments().getString("type");
        srlRefresh = (SmartRefreshLayout) rootView.findViewById(R.id.srl_refresh);
        srlRefresh.setOnRefreshLoadMoreListener(this);
        mAbnormalView = (AbnormalView) rootView.findViewById(R.id.av_nodata);
        mAbnormalView.setOnBackListen(this);
        rv = (RecyclerView) rootView.findViewById(R.id.rv);
        RecycleViewDivider line = new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL);
        line.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.question_bank_item_divider));
        rv.addItemDecoration(line);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        myOrderAdapter = new MyOrderAdapter(type, getContext(), mDatas);
        rv.setAdapter(myOrderAdapter);
    }

    @Override
    protected void lazyLoad() {
        // autoRefresh plays the refresh animation and calls onRefresh, which loads page 1.
        srlRefresh.autoRefresh();
    }

    /**
     * Takes the reply as a raw string and accepts it only when "code" is 200. It then parses it
     * with Gson into PayOrderEntity for "1" or NoPayOrderEntity for "0" and appends the inner data
     * list. Any other type appends nothing and leads to the empty view. Parse exceptions also show
     * the empty view.
     */
    public void intData(String mPage, final String type) {
        Map<String, Object> data = new HashMap<>();
        data.put("page", mPage);
        data.put("isPaid", type);
        data.put("token", App.getToken());
        HttpClient.getInstance().post(getContext(), "https://api.shop.example/order/myOrder", data, new BaseCallback<String>(String.class) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.has("code") && obj.getInt("code") == 200) {
                        Gson gson = new Gson();
                        if ("1".equals(type)) {
                            PayOrderEntity payOrderEntity = gson.fromJson(result, PayOrderEntity.class);
                            mDatas.addAll(payOrderEntity.getData().getData());
                        }
                        if ("0".equals(type)) {
                            NoPayOrderEntity noPayOrderEntity = gson.fromJson(result, NoPayOrderEntity.class);
                            mDatas.addAll(noPayOrderEntity.getData().getData());
                        }
                        myOrderAdapter.notifyDataSetChanged();
                        // An empty list after appending means there are no orders of this type at
                        // all, since refresh clears it first.
                        if (mDatas.size() == 0) {
                            onErrorVisibility(srlRefresh, mAbnormalView, rv);
                        } else {
                            onSuccessVisibility(srlRefresh, mAbnormalView, rv);
                        }
                    } else {
                        onErrorVisibility(srlRefresh, mAbnormalView, rv);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onErrorVisibility(srlRefresh, mAbnormalView, rv);
                }
            }

            @Override
            public void onError(String msg) {
                // Example: load-more to page 3 fails, page goes back to 2, and the next load-more
                // asks for 3 again. Page 1 is never lowered.
                if (page > 1) {//加载更多失败,下次仍加载这一页
                    page--;
                }
                onErrorVisibility(srlRefresh, mAbnormalView, rv);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Both calls are made because one request serves either refresh or load-more.
                srlRefresh.finishRefresh();
                srlRefresh.finishLoadMore();
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        // The list is cleared and redrawn before the request, so the old orders are gone even if
        // the reload fails.
        mDatas.clear();
        myOrderAdapter.notifyDataSetChanged();
        intData(page + "", type);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page += 1;
        intData(page + "", type);
    }

    /**
     * Tapping the empty view's button starts a full reload from page 1.
     */
    @Override
    public void OnClickListener(View view) {
        srlRefresh.autoRefresh();
    }

    /**
     * Handles events posted through EventBus. Only Tag "5" triggers a reload, and other tags are
     * ignored.
     */
    @Subscribe
    public void RefreshActivity(EventBusValue eventBusValue) {
        if (eventBusValue != null) {
            if ("5".equals(eventBusValue.Tag)) {
                srlRefresh.autoRefresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onAttach, so events stop once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
