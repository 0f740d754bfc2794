/*
 * Lists the user's favourited questions from Items/favlist, grouped by question type, and lets the
 * user practise a whole group or unfavourite it. A tap loads that group's questions straight into
 * the shared TopicClient singleton and opens TopicActivity. A long press asks for confirmation and
 * then sends one favorites request per question. Loading runs through the refresh header:
 * onCreate, onRestart, the no-data button and the end of an unfavourite batch all call
 * autoRefresh, and its listener calls initData.
 */
package com.drarovik.yucai.moudule.problem;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.RecycleViewDivider;
import com.drarovik.yucai.adapter.TopicCollectAdapter;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.entity.FavlistBean;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.topic.model.ChapterHomeworkResult;
import com.drarovik.yucai.topic.presenter.TopicClient;
import com.drarovik.yucai.topic.view.TopicActivity;
import com.drarovik.yucai.utlis.AppToast;
import com.drarovik.yucai.view.AbnormalView;
import com.drarovik.yucai.view.NavigationBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 试题收藏:按题型分组,点击练习该题型的收藏题,长按取消收藏
 */
public class TopicCollectActivity extends BaseActivity implements OnRefreshListener, AbnormalView.OnButtonClickListener {
    private NavigationBar nbAgre;
    private SmartRefreshLayout srlRefresh;
    private RecyclerView rv;
    private AbnormalView avNodata;
    private TopicCollectAdapter mAdapter;
    /**
     * Backing list given to the adapter. The click handlers index it by adapter position, so it
     * must match what is on screen.
     */
    private List<FavlistBean.DataBean.ListBean> mDatas = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_topic_collect;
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
        nbAgre.setOnBackListen(this);
        avNodata.setOnBackListen(this);
        srlRefresh.setEnableLoadMore(false);
        srlRefresh.setOnRefreshListener(this);

        RecycleViewDivider divider = new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.question_bank_item_divider));
        rv.addItemDecoration(divider);
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TopicCollectAdapter(this, R.layout.topiccollect_iten, mDatas);
        rv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                practice(mDatas.get(position));
            }

            // The group is captured before the dialog opens, so the confirm button acts on the row
            // that was pressed. Returning true marks the long press as handled.
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, final int position) {
                final FavlistBean.DataBean.ListBean bean = mDatas.get(position);
                new AlertDialog.Builder(mContext)
                        .setTitle("取消收藏")
                        .setMessage("是否取消收藏" + bean.getType_name() + "下的全部试题")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                cancelCollect(bean);
                            }
                        })
                        .show();
                return true;
            }
        });
    }

    /**
     * 练习该题型下的收藏题(题目已在列表中,无需网络获取)
     */
    private void practice(FavlistBean.DataBean.ListBean bean) {
        // A group with null or zero questions only shows a toast, and nothing is set on
        // TopicClient.
        if (bean.getItems() == null || bean.getItems().size() == 0) {
            AppToast.showToast("暂无试题！");
            return;
        }
        // Sets the manager's mode flags, then clears url, submit url and params on the singleton,
        // so values left from an earlier session are not reused with these local questions.
        TopicClient.getInstance().getmTopicManager().setmContinue(false).setOldShowAnswer(false).setmManner(true);
        TopicClient.getInstance().setUrl(null);
        TopicClient.getInstance().setSubmit_url(null);
        TopicClient.getInstance().setPam(null);
        // Passes a new list, so later adds or removes on the bean's own list do not touch the
        // session's list.
        TopicClient.getInstance().setmTopic(new ArrayList<>(bean.getItems()));
        startActivity(new Intent(mContext, TopicActivity.class));
    }

    /**
     * Sends only the token. The reply's groups replace all rows, so repeated refreshes do not
     * duplicate them.
     */
    private void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getToken());
        HttpClient.getInstance().post(this, "https://api.quizbank.example/Items/favlist", map, new BaseCallback<FavlistBean>(FavlistBean.class) {
            @Override
            public void onSuccess(FavlistBean result) {
                List<FavlistBean.DataBean.ListBean> list = result.getData() == null ? null : result.getData().getList();
                mAdapter.replaceAll(list);
                // Zero groups shows the same no-data view as a failed request.
                if (mDatas.size() == 0) {
                    onErrorVisibility(srlRefresh, avNodata, rv);
                } else {
                    onSuccessVisibility(srlRefresh, avNodata, rv);
                }
            }

            @Override
            public void onError(String msg) {
                AppToast.showToast(msg);
                onErrorVisibility(srlRefresh, avNodata, rv);
            }

            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {

            }

            @Override
            public void onFinished() {
                srlRefresh.finishRefresh();
            }
        });
    }

    /**
     * 取消收藏:/Items/favorites 对已收藏的题为取消,全部完成后从列表移除并刷新
     */
    private void cancelCollect(final FavlistBean.DataBean.ListBean bean) {
        // A null item list is treated as empty. An empty group is dropped from the adapter at
        // once, with no request and no reload.
        final List<ChapterHomeworkResult> items = bean.getItems() == null ? new ArrayList<ChapterHomeworkResult>() : bean.getItems();
        if (items.size() == 0) {
            mAdapter.remove(bean);
            return;
        }
        // Both counters sit in one final array so the anonymous callbacks can change them: left[0]
        // starts at the request count and counts down in onFinished, and left[1] counts errors.
        // With 3 questions of which 1 fails, left ends as {0, 1}: the group is removed and the
        // list reloads, but no success toast shows.
        final int[] left = {items.size(), 0};// 未完成的请求数、失败数
        for (ChapterHomeworkResult item : items) {
            Map<String, Object> pam = new HashMap<>();
            pam.put("token", App.getToken());
            // Each request names one question by its subject_id, item_id, pid, type and main_type,
            // all taken from the stored question.
            pam.put("subjectId", item.getSubject_id());
            pam.put("itemId", item.getItem_id());
            pam.put("pid", item.getPid());
            pam.put("type", item.getType());
            pam.put("mainType", item.getMain_type());
            HttpClient.getInstance().post(this, "https://api.quizbank.example/Items/favorites", pam, new BaseCallback<String>(String.class) {
                @Override
                public void onSuccess(String result) {

                }

                @Override
                public void onError(String msg) {
                    left[1]++;
                    AppToast.showToast(msg);
                }

                @Override
                public void onCancelled(Callback.CancelledException cancelledException) {

                }

                @Override
                public void onFinished() {
                    // Relies on onFinished running exactly once per request, after success or
                    // error. A missed call would leave left[0] above zero, and the group would
                    // never be removed.
                    if (--left[0] == 0) {
                        mAdapter.remove(bean);
                        if (left[1] == 0) AppToast.showToast("取消收藏成功！");
                        // Reloads from the server because the group was removed locally even if
                        // some requests failed.
                        srlRefresh.autoRefresh();
                    }
                }
            });
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads whenever the screen comes back from another activity, such as the practice
        // screen opened by practice.
        srlRefresh.autoRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        initData();
    }

    @Override
    public void OnClickListener(View v) {
        srlRefresh.autoRefresh();
    }
}
