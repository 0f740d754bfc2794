/*
 * Shows the user's paged learning history in a pull-to-refresh list. Tapping an entry reopens its
 * course in the player, and long-pressing one deletes it after a confirmation dialog. Both the
 * refresh and the load-more gesture feed initData, which posts the token and the current page and
 * appends the returned entries to the shared data list that the adapter renders. A refresh first
 * clears that list and resets the page to 1, while load-more only increments the page. The
 * history, open and delete requests all end in refreshUi, which stops any spinner and shows the
 * empty-state view instead of the list when data is empty.
 */
package com.drarovik.yucai.moudule.learning.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.LearningRecordAdapter;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.entity.CommonBean;
import com.drarovik.yucai.entity.CoursePlayBean;
import com.drarovik.yucai.entity.LearnHistoryBean;
import com.drarovik.yucai.entity.LearnHistoryEntity;
import com.drarovik.yucai.event.CoursePlayEvent;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.moudule.problem.CoursePlayActivity;
import com.drarovik.yucai.utlis.AppToast;
import com.drarovik.yucai.view.AbnormalView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LearningRecordActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadMoreListener {

    private ImageButton ivTopLeft;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView scrollView;
    private AbnormalView avNodata;
    private LearningRecordAdapter mAdapter;
    /**
     * Backing list handed to the adapter in initEvent. initData appends to it and onRefresh clears
     * it, so the adapter has to be notified after each change, which refreshUi does.
     */
    private List<LearnHistoryEntity> data = new ArrayList<>();
    /**
     * 1-based page number sent with each history request. onLoadMore increments it and onRefresh
     * resets it.
     */
    private int mPage = 1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_left:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initEvent uses scrollView, ivTopLeft and refreshLayout, so initView must already have
        // assigned them by the time super.onCreate returns.
        initEvent();
    }

    @Override
    protected void onStart() {
        // Runs on every start, not only the first, so coming back from the course player reloads
        // the history from page 1 through onRefresh.
        refreshLayout.autoRefresh();
        super.onStart();
    }

    public void initData() {
        Map<String, Object> pam = new HashMap<>();
        pam.put("token", App.getToken());
        pam.put("page", mPage);
        HttpClient.getInstance().post(mContext, "https://api.learning.example/user/learnHistory", pam, new BaseCallback<LearnHistoryBean>(LearnHistoryBean.class) {
            @Override
            public void onSuccess(LearnHistoryBean result) {
                // A missing entry list adds nothing, and the request still ends in refreshUi,
                // which shows the empty view if no earlier page was loaded.
                if (result.getData().getData() != null) {
                    data.addAll(result.getData().getData());
                }
            }

            @Override
            public void onError(String msg) {
                AppToast.showToast(msg);
            }

            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {

            }

            @Override
            public void onFinished() {
                // The spinners are stopped here rather than in onSuccess, so a failed request also
                // ends the refresh or load-more gesture.
                refreshUi();
            }
        });
    }

    /**
     * Both checks are needed because this one method closes either gesture, and each gesture keeps
     * its own state until it is finished.
     */
    private void refreshUi() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore();
        }
        mAdapter.notifyDataSetChanged();

        // Example: a refresh that returns no entries leaves data empty after onRefresh cleared it,
        // so the list is hidden and avNodata is shown.
        if (data.size() > 0) {
            scrollView.setVisibility(View.VISIBLE);
            avNodata.setVisibility(View.GONE);
        } else {
            scrollView.setVisibility(View.GONE);
            avNodata.setVisibility(View.VISIBLE);
        }
    }

    private void initEvent() {
        mAdapter = new LearningRecordAdapter(mContext, R.layout.learning_record_item, data);
        scrollView.setLayoutManager(new LinearLayoutManager(mContext));
        scrollView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                // Opening an entry needs a network round trip, because initLessons fetches the
                // lesson list before the player starts.
                initLessons(data.get(position));

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, final int position) {
                new AlertDialog.Builder(mContext).setTitle("确定删除")
                        .setMessage("您确定删除该听课记录吗？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // position is captured at the long press, but the entry is read
                                // from data only when the user confirms.
                                del(data.get(position));
                            }
                        }).show();
                // Returning true consumes the long press, so it does not also fire as a normal
                // click.
                return true;
            }
        });
        ivTopLeft.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    /**
     * Posts the entry's class and lesson ids. On success it opens CoursePlayActivity at the
     * returned index within the returned lesson list, flagged as bought.
     */
    private void initLessons(final LearnHistoryEntity his) {
        Map<String, Object> pam = new HashMap<>();
        pam.put("token", App.getToken());
        pam.put("classId", his.getClass_id());
        pam.put("lessonId", his.getLesson_id());
        HttpClient.getInstance().post(mContext, "https://api.learning.example/user/learn", pam, new BaseCallback<CoursePlayBean>(CoursePlayBean.class) {
            @Override
            public void onSuccess(CoursePlayBean result) {
                // index arrives as text, and Integer.parseInt turns it into the start position
                // within the lessons list.
                CoursePlayActivity.startAction(new CoursePlayEvent()
                        .setPos(Integer.parseInt(result.getData().getIndex())).setTeacherName(result.getData().getTeacherName())
                        .setClassName(result.getData().getClassName())
                        .setData(result.getData().getLessons()).setBuy(true), mContext);
            }

            @Override
            public void onError(String msg) {
                AppToast.showToast(msg);
            }

            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {

            }

            @Override
            public void onFinished() {
                // Calls refreshUi like the other requests do. With no gesture active, that only
                // re-notifies the adapter and re-checks the empty view.
                refreshUi();
            }
        });
    }


    /**
     * Deletes one history entry on the server by its learn id. The row is removed locally only
     * after the server call succeeds.
     */
    private void del(final LearnHistoryEntity learnHistoryEntity) {
        Map<String, Object> pam = new HashMap<>();
        pam.put("token", App.getToken());
        pam.put("learnId", learnHistoryEntity.getLearn_id());
        HttpClient.getInstance().post(mContext, "https://api.learning.example/user/deleteLearn", pam, new BaseCallback<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(CommonBean result) {
                // Removes the same entity object that was shown, so a failed request leaves the
                // list unchanged.
                mAdapter.remove(learnHistoryEntity);
            }

            @Override
            public void onError(String msg) {
                AppToast.showToast(msg);
            }

            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {

            }

            @Override
            public void onFinished() {
                refreshUi();
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_learning_record;
    }

    @Override
    protected void initView() {
        ivTopLeft = (ImageButton) findViewById(R.id.iv_top_left);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        scrollView = (RecyclerView) findViewById(R.id.scrollView);
        avNodata = (AbnormalView) findViewById(R.id.av_nodata);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Example: after the first page, a load-more requests page 2 and appends its entries after
        // those of page 1.
        mPage += 1;
        initData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Clearing the list and resetting the page here makes the next initData response replace
        // the list rather than extend it.
        data.clear();
        mPage = 1;
        initData();
    }
}
