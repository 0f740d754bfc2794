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
 * 错题:有错题的做题记录,点击重做其中的错题
 */
public class ErrorFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvError;
    private AbnormalView avNodata;
    private int mPage = 1;
    private RecordAdapter mAdapter;
    private List<RecordEntity> data = new ArrayList<>();

    @Override
    protected int setContentView() {
        return R.layout.fragment_error;
    }

    @Override
    protected void init() {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.srl_refresh);
        rvError = (RecyclerView) rootView.findViewById(R.id.rv_error);
        avNodata = (AbnormalView) rootView.findViewById(R.id.av_nodata);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        avNodata.setOnBackListen(new AbnormalView.OnButtonClickListener() {
            @Override
            public void OnClickListener(View v) {
                refresh();
            }
        });

        rvError.setLayoutManager(new LinearLayoutManager(mContext));
        RecycleViewDivider divider = new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.question_bank_item_divider));
        rvError.addItemDecoration(divider);
        mAdapter = new RecordAdapter(mContext, R.layout.topic_record_item, data);
        rvError.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                practiceError(data.get(position));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * 重做该记录中的错题,答案提交到 saveErrRecords
     */
    private void practiceError(RecordEntity record) {
        TopicClient.getInstance().clear();
        TopicClient.getInstance().getmTopicManager().setmContinue(false).setOldShowAnswer(false).setmManner(true);
        TopicClient.getInstance().setmRecordId(record.getRecords_id());
        Map<String, Object> par = new HashMap<>();
        par.put("token", App.getToken());
        par.put("recordsId", record.getRecords_id());
        par.put("isError", 1);//只取错题
        if (!TextUtils.isEmpty(record.getPaper_id())) {
            TopicClient.getInstance().setmCnID(record.getPaper_id());
            par.put("paperId", record.getPaper_id());
            TopicClient.getInstance().setUrl("https://api.examapp.example/Paper/recordsItemsList");
            TopicClient.getInstance().setSubmit_url("http://api.quizbank.example/Paper/saveErrRecords");
        } else {
            TopicClient.getInstance().setUrl("https://api.examapp.example/Know/recordsItemsList");
            TopicClient.getInstance().setSubmit_url("http://api.quizbank.example/Know/saveErrRecords");
        }
        TopicClient.getInstance().setPam(par);
        mContext.startActivity(new Intent(mContext, TopicActivity.class));
    }

    public void refresh() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected void lazyLoad() {
        refreshLayout.autoRefresh();
    }

    private void initData() {
        TopicRecordActivity activity = (TopicRecordActivity) getActivity();
        Map<String, Object> pam = new HashMap<>();
        pam.put("token", App.getToken());
        pam.put("page", mPage);
        pam.put("isType", 2);//2错题
        if (!TextUtils.isEmpty(activity.getSubExamId()))
            pam.put("subExamId", activity.getSubExamId());
        if (!TextUtils.isEmpty(activity.getSubjectId()))
            pam.put("subjectId", activity.getSubjectId());
        if (!TextUtils.isEmpty(activity.getType_id()))
            pam.put("type", activity.getType_id());

        HttpClient.getInstance().post(mContext, "https://api.examapp.example/Items/itemsRecords", pam, new BaseCallback<RecordBean>(RecordBean.class) {
            @Override
            public void onSuccess(RecordBean result) {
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
                refreshUi();
            }
        });
    }

    private void refreshUi() {
        if (refreshLayout.isRefreshing())
            refreshLayout.finishRefresh();
        if (refreshLayout.isLoading())
            refreshLayout.finishLoadMore();
        mAdapter.notifyDataSetChanged();
        if (data.size() > 0) {
            rvError.setVisibility(View.VISIBLE);
            avNodata.setVisibility(View.GONE);
        } else {
            rvError.setVisibility(View.GONE);
            avNodata.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        mPage++;
        initData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        data.clear();
        mPage = 1;
        initData();
    }
}
