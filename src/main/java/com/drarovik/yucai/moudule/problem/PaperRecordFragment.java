/*
 * Lists the exam records for the paper shown by the host PaperDetailActivity, one page at a time,
 * under a header row. The first lazy load starts the refresh layout's automatic refresh, which
 * runs onRefresh. Pull-to-refresh and load-more both end in initData, which appends the results.
 * On any outcome it then stops the spinners and redraws the list.
 */
package com.drarovik.yucai.moudule.problem;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.PaperRecordAdapter;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.app.BaseFragment;
import com.drarovik.yucai.entity.PaperRecordBean;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.utlis.AppToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 考试记录
 */
public class PaperRecordFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    private RecyclerView rvRecord;
    private SmartRefreshLayout refreshLayout;
    private HeaderAndFooterWrapper mAdapter;
    /**
     * Page of the current request; onError steps it back by one, so a failed load-more is retried
     * with the same number, and it never drops below 1.
     */
    private int mPage = 1;
    private List<PaperRecordBean.DataBeanX.DataBean> data = new ArrayList<>();
    private View header;

    @Override
    protected int setContentView() {
        return R.layout.fragment_paperrecord;
    }

    @Override
    protected void init() {
        rvRecord = (RecyclerView) rootView.findViewById(R.id.rv_record);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        mAdapter = new HeaderAndFooterWrapper<>(new PaperRecordAdapter(mContext, R.layout.paper_record_item, data));
        rvRecord.setLayoutManager(new LinearLayoutManager(mContext));
        header = LayoutInflater.from(mContext).inflate(R.layout.fragment_rv_head, rvRecord,false);
        mAdapter.addHeaderView(header);
        rvRecord.setAdapter(mAdapter);
        // Both listeners are this fragment, so the refresh and load-more gestures go to onRefresh
        // and onLoadMore.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void lazyLoad() {
        refreshLayout.autoRefresh();
    }

    private void initData() {
        Map<String, Object> pam = new HashMap<>();
        pam.put("token", App.getToken());
        // The host must be PaperDetailActivity, since the paper id comes from its getter through a
        // cast.
        pam.put("paperId", ((PaperDetailActivity) getActivity()).getPaperId());
        pam.put("page", mPage);
        HttpClient.getInstance().post(mContext, "https://api.exam.example/paper/examList", pam, new BaseCallback<PaperRecordBean>(PaperRecordBean.class) {
            @Override
            public void onSuccess(PaperRecordBean result) {
                // Only appends; the redraw waits for onFinished, so success and error share one UI
                // path.
                data.addAll(result.getData().getData());
            }

            @Override
            public void onError(String msg) {
                if (mPage > 1) mPage--;// 加载更多失败,下次仍取这一页
                AppToast.showToast(msg);
            }

            @Override
            public void onCancelled(Callback.CancelledException ex) {

            }

            @Override
            public void onFinished() {
                refreshUi();
            }
        });
    }

    private void refreshUi() {
        // Each state is checked separately, so only the spinner that started this request is
        // finished.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        mPage++;
        initData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPage = 1;
        // Cleared and redrawn before the request, so old rows are not shown while page 1 loads.
        data.clear();
        mAdapter.notifyDataSetChanged();
        initData();
    }
}
