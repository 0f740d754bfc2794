/*
 * Lists the question papers stored on the device through PaperDao and lets the user open or delete
 * them. The list is read from local storage both on create and on pull-to-refresh, with no network
 * call. A tap loads the paper's stored questions from WorkDao into the shared TopicClient and
 * opens TopicActivity. A long press asks for confirmation, then removes the paper from both stores
 * and from the list.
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
import android.widget.ImageButton;

import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.OfflineQuestionAdapter;
import com.drarovik.yucai.adapter.RecycleViewDivider;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.dao.db.PaperDao;
import com.drarovik.yucai.dao.db.WorkDao;
import com.drarovik.yucai.entity.PaperBean;
import com.drarovik.yucai.topic.presenter.TopicClient;
import com.drarovik.yucai.topic.view.TopicActivity;
import com.drarovik.yucai.view.AbnormalView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class OfflineQuestionActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener {
    private ImageButton ivTopLeft;
    private SmartRefreshLayout srlRefresh;
    private RecyclerView rvCourse;
    private OfflineQuestionAdapter mAdapter;
    /**
     * The list handed to the adapter. The empty view and the click handlers read rows from it by
     * position.
     */
    private List<PaperBean> data = new ArrayList<>();
    private AbnormalView avNodata;

    @Override
    public void onClick(View view) {
        if (view == ivTopLeft) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initEvent();
        initData();
    }

    /**
     * Reloads all stored papers, replacing the adapter content, or clearing it when none are
     * stored. Runs both from onCreate and from pull-to-refresh.
     */
    private void initData() {
        List<PaperBean> list = PaperDao.getInstance().query();
        if (list.size() > 0) {
            mAdapter.replaceAll(list);
        } else {
            mAdapter.clear();
        }
        avNodata.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
        // On the first load from onCreate no refresh is running, so the indicator is closed only
        // when active.
        if (srlRefresh.isRefreshing()) {
            srlRefresh.finishRefresh();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_offline_question;
    }

    @Override
    protected void initView() {
        ivTopLeft = (ImageButton) findViewById(R.id.iv_top_left);
        srlRefresh = (SmartRefreshLayout) findViewById(R.id.srl_refresh);
        rvCourse = (RecyclerView) findViewById(R.id.rv_course);
        avNodata = (AbnormalView) findViewById(R.id.av_nodata);
    }

    /**
     * The adapter must exist before initData runs, because initData fills it.
     */
    private void initEvent() {
        rvCourse.setLayoutManager(new LinearLayoutManager(this));
        RecycleViewDivider divider = new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.question_bank_item_divider));
        rvCourse.addItemDecoration(divider);

        mAdapter = new OfflineQuestionAdapter(mContext, R.layout.offline_question_item, data);
        rvCourse.setAdapter(mAdapter);

        ivTopLeft.setOnClickListener(this);
        srlRefresh.setOnRefreshListener(this);
        srlRefresh.setEnableLoadMore(false);

        // From the empty state the button opens TopicBankActivity and closes this screen.
        avNodata.setOnBackListen(new AbnormalView.OnButtonClickListener() {
            @Override
            public void OnClickListener(View view) {
                mContext.startActivity(new Intent(mContext, TopicBankActivity.class));
                finish();
            }
        });

        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The Intent carries no extras, so the paper to show is passed only through the
                // TopicClient singleton. Its URLs and manager flags are reset here before the
                // stored topic for the tapped paper's id is set.
                TopicClient.getInstance().setUrl(null);
                TopicClient.getInstance().getmTopicManager().setmManner(true);
                TopicClient.getInstance().getmTopicManager().setmContinue(false);
                TopicClient.getInstance().setSubmit_url(null);
                TopicClient.getInstance().setmTopic(WorkDao.getInstance().query(data.get(position).getId()));
                mContext.startActivity(new Intent(mContext, TopicActivity.class));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, final int position) {
                (new AlertDialog.Builder(mContext)).setTitle("删除").setMessage("是否确定删除题库").setNegativeButton(
                        "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                LogUtil.d("取消删除");
                                dialog.dismiss();
                            }
                        }
                ).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // All three removals read data.get(position) before mAdapter.remove runs,
                        // so each one acts on the same paper.
                        WorkDao.getInstance().del(data.get(position).getId());
                        PaperDao.getInstance().del(data.get(position));
                        mAdapter.remove(data.get(position));
                        avNodata.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
                    }
                }).show();
                // Returning true consumes the long press.
                return true;
            }
        });

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Re-reads local storage; there is nothing to fetch remotely.
        initData();
    }
}
