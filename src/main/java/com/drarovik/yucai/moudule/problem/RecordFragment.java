/*
 * Lists the user's practice records page by page and opens a tapped record in the question screen.
 * Pull-to-refresh rewinds to page 1 and load-more advances mPage. Each page is POSTed with filters
 * read from the hosting activity and appended to the shared data list that RecordAdapter renders.
 * When a request finishes, refreshUi stops the spinners and switches between the list and the
 * empty view. Opening a record first writes its id, URLs and parameters into the TopicClient
 * singleton, and only then starts TopicActivity.
 */
package com.drarovik.yucai.moudule.problem;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.RecordAdapter;
import com.drarovik.yucai.adapter.RecycleViewDivider;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.app.BaseFragment;
import com.drarovik.yucai.entity.RecordBean;
import com.drarovik.yucai.entity.RecordEntity;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.topic.presenter.TopicClient;
import com.drarovik.yucai.topic.view.TopicActivity;
import com.drarovik.yucai.topic.view.TopicRecordActivity;
import com.drarovik.yucai.utlis.AppToast;
import com.drarovik.yucai.view.AbnormalView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 刷题记录
 */
public class RecordFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView scrollView;
    private AbnormalView avNodata;
    /**
     * One-based page number sent with each request. onRefresh resets it to 1 and onLoadMore
     * increments it before fetching.
     */
    private int mPage = 1;
    private RecordAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter, so appending here and calling
     * notifyDataSetChanged is how new rows appear.
     */
    private List<RecordEntity> data = new ArrayList<>();

    @Override
    protected int setContentView() {
        return R.layout.fragment_record;
    }

    @Override
    protected void init() {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        scrollView = (RecyclerView) rootView.findViewById(R.id.scrollView);
        avNodata = (AbnormalView) rootView.findViewById(R.id.av_nodata);

        initEvent();
    }

    private void initEvent() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);


        scrollView.setLayoutManager(new LinearLayoutManager(mContext));
        RecycleViewDivider divider = new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.question_bank_item_divider));
        scrollView.addItemDecoration(divider);

        // The adapter has no header, so a click position maps straight to an index in data.
        mAdapter = new RecordAdapter(mContext, R.layout.topic_record_item, data);
        scrollView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                open(data.get(position));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * 继续或查看该记录
     */
    protected void open(RecordEntity record) {
        // All TopicClient state is set before startActivity, so it is in place before the next
        // screen starts.
        TopicClient.getInstance().setmRecordId(record.getRecords_id());
        TopicClient.getInstance().getmTopicManager().setmContinue(true);
//                传参数
        if ("0".equals(record.getStatus())) {
            // A record with status "0" turns on the old-answer flag and, below, gets a submit URL.
            // Any other status gets false and a null submit URL.
            TopicClient.getInstance().getmTopicManager().setOldShowAnswer(true);
        } else {
            TopicClient.getInstance().getmTopicManager().setOldShowAnswer(false);

        }
        // recordsId is read back from the singleton just set, so it equals record.getRecords_id().
        Map<String, Object> par = new HashMap<>();
        par.put("token", App.getToken());
        par.put("recordsId", TopicClient.getInstance().getmRecordId());
        // A non-empty paper id selects the paper endpoints and adds paperId. Otherwise the
        // knowledge endpoints are used and no paperId is sent. For example, paper id "12" with
        // status "0" gives the paper list URL, the paper save URL and paperId "12".
        if (!TextUtils.isEmpty(record.getPaper_id())) {
            TopicClient.getInstance().setmCnID(record.getPaper_id());
            TopicClient.getInstance().setUrl("https://api.examapp.example/Paper/recordsItemsList");
            TopicClient.getInstance().setSubmit_url("0".equals(record.getStatus()) ?
                    "https://api.examapp.example/paper/savePaperRecords" : null);
            par.put("paperId", TopicClient.getInstance().getmCnID());
        } else {
            TopicClient.getInstance().setUrl("https://api.examapp.example/Know/recordsItemsList");
            TopicClient.getInstance().setSubmit_url("0".equals(record.getStatus()) ?
                    "https://api.examapp.example/know/saveRecords" : null);
        }
        TopicClient.getInstance().setPam(par);

        mContext.startActivity(new Intent(mContext, TopicActivity.class));
    }

    public void refresh() {
        refreshLayout.autoRefresh();
    }

    @Override
    protected void lazyLoad() {
        // The first visible load goes through autoRefresh, so it follows the same onRefresh path
        // as a manual pull.
        refreshLayout.autoRefresh();
    }

    private void initData() {
        Map<String, Object> pam = new HashMap<>();
        pam.put("token", App.getToken());
        pam.put("page", mPage);
        putType(pam);
        // Each optional filter is sent only when non-empty. The cast requires the fragment to be
        // hosted by TopicRecordActivity, or a ClassCastException is thrown.
        if (!TextUtils.isEmpty(((TopicRecordActivity) getActivity()).getSubExamId()))
            pam.put("subExamId", ((TopicRecordActivity) getActivity()).getSubExamId());
        if (!TextUtils.isEmpty(((TopicRecordActivity) getActivity()).getSubjectId()))
            pam.put("subjectId", ((TopicRecordActivity) getActivity()).getSubjectId());
        if (!TextUtils.isEmpty(((TopicRecordActivity) getActivity()).getType_id()))
            pam.put("type", ((TopicRecordActivity) getActivity()).getType_id());

        HttpClient.getInstance().post(mContext, "https://api.examapp.example/Items/itemsRecords", pam, new BaseCallback<RecordBean>(RecordBean.class) {
            @Override
            public void onSuccess(RecordBean result) {
                // A null page list leaves data unchanged, so an empty last page adds nothing
                // instead of throwing.
                if (result.getData().getList().getData() != null)
                    data.addAll(result.getData().getList().getData());
            }

            @Override
            public void onError(String msg) {
                AppToast.showToast(msg);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // refreshUi runs from onFinished rather than onSuccess, so the spinner is closed
                // and the empty view re-evaluated however the request ends.
                refreshUi();
            }
        });
    }

    /**
     * 记录的种类,刷题记录不限
     */
    protected void putType(Map<String, Object> pam) {
    }

    private void refreshUi() {
        // Only the gesture in progress is finished, because refresh and load-more share this
        // callback path.
        if (refreshLayout.isRefreshing())
            refreshLayout.finishRefresh();
        if (refreshLayout.isLoading())
            refreshLayout.finishLoadMore();
        mAdapter.notifyDataSetChanged();
        // The empty view is shown only when no rows are held at all. A failed load-more after
        // earlier pages keeps the list visible.
        if (data.size() > 0) {
            scrollView.setVisibility(View.VISIBLE);
            avNodata.setVisibility(View.GONE);
        } else {
            scrollView.setVisibility(View.GONE);
            avNodata.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        mPage++;
        initData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Clears the adapter and rewinds to page 1 before fetching, so the refreshed first page is
        // what onSuccess appends.
        mAdapter.clear();
        mPage = 1;
        initData();
    }
}
