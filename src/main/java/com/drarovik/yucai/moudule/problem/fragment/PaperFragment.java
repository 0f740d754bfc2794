/*
 * Lists the papers of the product that ProductDetailActivity is showing, loading them page by
 * page. A header shows the product name and question count, and then either the validity end date
 * or the yearly price, depending on the purchase flag. The latest response is kept in bean, and
 * the header, the adapter's buy flag and both tap handlers all read the product info from it. A
 * tap does not pass extras in the Intent; it writes subject id, paper id, record id and timer into
 * the TopicClient singleton, then starts PaperDetailActivity. The analysis button also sets
 * TopicClient's URL and request params, then starts TopicActivity. A paper opens only when the
 * product is bought (is_buy == 1) or the paper's is_try is "1".
 */
package com.drarovik.yucai.moudule.problem.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.ProductPaperAdapter;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.app.BaseFragment;
import com.drarovik.yucai.entity.PaperBean;
import com.drarovik.yucai.entity.ProductPaperBean;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.moudule.problem.PaperDetailActivity;
import com.drarovik.yucai.moudule.problem.ProductDetailActivity;
import com.drarovik.yucai.topic.presenter.TopicClient;
import com.drarovik.yucai.topic.view.TopicActivity;
import com.drarovik.yucai.utlis.AppToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * The host activity must be a ProductDetailActivity, because initData and refreshUi cast
 * getActivity() to it.
 */
public class PaperFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView scrollView;
    private LinearLayout profile;
    private TextView tvClassTitle;
    private TextView tvItemNum;
    private TextView tvValidity;
    private ProductPaperAdapter mAdapter;
    private List<PaperBean> data = new ArrayList<>();
    /**
     * Last successful response, replaced on every page. It stays null until the first success, and
     * the tap handlers dereference it without a check.
     */
    private ProductPaperBean bean;
    /**
     * initData reassigns this field and mType from ProductDetailActivity before reading them, so
     * each request uses the activity's current values.
     */
    private String subjectId;
    private String mType;

    public ProductPaperBean getBean() {
        return bean;
    }

    /**
     * 1-based page sent to the server; onRefresh resets it to 1 and onLoadMore increments it.
     */
    private int page = 1;

    @Override
    protected int setContentView() {
        return R.layout.paper_fragment;
    }

    @Override
    protected void init() {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        profile = (LinearLayout) rootView.findViewById(R.id.profile);
        tvClassTitle = (TextView) rootView.findViewById(R.id.tv_class_title);
        tvItemNum = (TextView) rootView.findViewById(R.id.tv_item_num);
        tvValidity = (TextView) rootView.findViewById(R.id.tv_validity);
        scrollView = (RecyclerView) rootView.findViewById(R.id.scrollView);
        initEvent();
    }

    public void initData() {
        Map<String, Object> pam = new HashMap<>();
        pam.put("productId", ((ProductDetailActivity) getActivity()).getProductId());
        pam.put("token", App.getToken());
        pam.put("page", page);
        subjectId = ((ProductDetailActivity) getActivity()).getSubject_id();
        mType = ((ProductDetailActivity) getActivity()).getType();
        // subjectId and type are added only when non-empty; TextUtils.isEmpty treats null and ""
        // alike, so neither is sent as an empty value.
        if (!TextUtils.isEmpty(subjectId))
            pam.put("subjectId", subjectId);
        if (!TextUtils.isEmpty(mType))
            pam.put("type", mType);

        HttpClient.getInstance().post(mContext, "https://api.question-bank.example/paper/index", pam,
                new BaseCallback<ProductPaperBean>(ProductPaperBean.class) {
                    @Override
                    public void onSuccess(ProductPaperBean result) {
                        bean = result;
                        // The product's subject id is stored on the TopicClient singleton as a
                        // string so later topic screens can read it.
                        String subject_id = String.valueOf(result.getData().getProduct_info().getSubject_id());
                        TopicClient.getInstance().setmSubjectId(subject_id);
                        // Rows are appended with a flag that is true only when is_buy equals 1;
                        // onRefresh clears the adapter so page 1 is not duplicated.
                        mAdapter.add(result.getData().getPaper_list().getData(), 1 == result.getData().getProduct_info().getIs_buy());
                    }

                    @Override
                    public void onError(String msg) {
                        AppToast.showToast(msg);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException exception) {

                    }

                    @Override
                    public void onFinished() {
                        // Called on success and on failure alike. After a failure the header is
                        // redrawn from the previous bean, or left alone if none has arrived yet.
                        refreshUi();
                    }
                });
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    /**
     * 刷新页面UI
     */
    private void refreshUi() {
        // Starts as bought and turns false for any is_buy other than 1.
        boolean isBuy = true;
        // Only the indicator that is active is closed, because this fragment serves both refresh
        // and load-more.
        if (refreshLayout.isRefreshing()) refreshLayout.finishRefresh();
        if (refreshLayout.isLoading()) refreshLayout.finishLoadMore();
        if (null != bean) {
            tvClassTitle.setText(bean.getData().getProduct_info().getName());
            tvItemNum.setText("试题数量：" + bean.getData().getProduct_info().getItemtotal());
            if (1 != bean.getData().getProduct_info().getIs_buy()) {
                isBuy = false;
            }
            // For example, is_buy 0 with good_price 99 shows "价格: ¥99元/年" and hides the activity's
            // bottom bar through setBottomVis(false); is_buy 1 shows the end_time instead.
            tvValidity.setText(isBuy ? "有效期至：" + bean.getData().getProduct_info().getEnd_time() : "价格: ¥" + bean.getData().getProduct_info().getGood_price() + "元/年");
            ((ProductDetailActivity) getActivity()).setBottomVis(isBuy);
        }
    }

    private void initEvent() {
        // The adapter is subclassed so each bound row also gets a click handler on its analysis
        // button; the position captured here is the row index at bind time.
        mAdapter = new ProductPaperAdapter(mContext, R.layout.paper_item, data) {
            @Override
            protected void convert(ViewHolder holder, PaperBean paper, final int position) {
                super.convert(holder, paper, position);
                holder.getView(R.id.tv_show_analysis).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //跳转到解析页
                        TopicClient.getInstance().getmTopicManager().setmContinue(true).setOldShowAnswer(false);
                        String subject_id = String.valueOf(bean.getData().getProduct_info().getSubject_id());
                        TopicClient.getInstance().setmSubjectId(subject_id);
                        // Paper id and record id are read from the data list handed to the
                        // adapter, at the row's bound position.
                        TopicClient.getInstance().setmCnID(data.get(position).getId());
                        TopicClient.getInstance().setmRecordId(data.get(position).getRecordid());
                        Map<String, Object> par = new HashMap<>();
                        par.put("token", App.getToken());
                        par.put("recordsId", TopicClient.getInstance().getmRecordId());
                        par.put("paperId", TopicClient.getInstance().getmCnID());
                        TopicClient.getInstance().setUrl("https://api.question-bank.example/paper/paperAnalysis");
                        // A null submit URL goes with the analysis URL above; TopicActivity is
                        // started without extras, so everything it needs must be on TopicClient
                        // before this call.
                        TopicClient.getInstance().setSubmit_url(null);
                        TopicClient.getInstance().setPam(par);
                        mContext.startActivity(new Intent(mContext, TopicActivity.class));
                    }
                });
            }
        };
        scrollView.setLayoutManager(new LinearLayoutManager(mContext));
        scrollView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                // Bought products open any paper; otherwise only papers whose is_try equals the
                // string "1" open, and the rest show a purchase prompt.
                if (1 == bean.getData().getProduct_info().getIs_buy()) {
                    String subject_id = String.valueOf(bean.getData().getProduct_info().getSubject_id());
                    TopicClient.getInstance().setmSubjectId(subject_id);
                    TopicClient.getInstance().setmCnID(data.get(position).getId());
                    TopicClient.getInstance().setmRecordId(data.get(position).getRecordid());
                    // The paper's time is stored as the timer before PaperDetailActivity starts,
                    // just like the other fields, because the Intent carries no data.
                    TopicClient.getInstance().setmTimer(data.get(position).getTime());
                    startActivity(new Intent(mContext, PaperDetailActivity.class));
                } else {
                    if ("1".equals(data.get(position).getIs_try())) {
                        String subject_id = String.valueOf(bean.getData().getProduct_info().getSubject_id());
                        TopicClient.getInstance().setmSubjectId(subject_id);
                        TopicClient.getInstance().setmCnID(data.get(position).getId());
                        TopicClient.getInstance().setmRecordId(data.get(position).getRecordid());
                        TopicClient.getInstance().setmTimer(data.get(position).getTime());
                        startActivity(new Intent(mContext, PaperDetailActivity.class));
                    } else {
                        AppToast.showToast("请先购买题库！");
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void lazyLoad() {
        // Starts the refresh gesture on the layout, which leads into onRefresh.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        // The adapter is cleared before page 1 is requested, so the response replaces the old rows
        // instead of following them.
        mAdapter.clear();
        initData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Advanced before the request, so if it fails the next load-more asks for the page after
        // the one that failed.
        page++; //下一页
        initData();
    }

}
