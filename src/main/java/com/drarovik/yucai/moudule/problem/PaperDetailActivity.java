/*
 * Shows a paper's summary and three tabs (introduction, comments, exam records), and starts the
 * question screen in practice or exam mode. The paper id is read from the TopicClient singleton at
 * creation and exposed through getPaperId for the record tab. Summary data is fetched once on
 * creation. Whatever the outcome, refreshUi then fills the header texts and forwards the
 * description to the introduction fragment. Starting a mode writes the question list URL, the
 * submission URL and the request parameters into TopicClient, opens TopicActivity and closes this
 * screen.
 */
package com.drarovik.yucai.moudule.problem;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.SearchTabLayoutAdapter;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.entity.PaperInfoBean;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.topic.presenter.TopicClient;
import com.drarovik.yucai.topic.view.TopicActivity;
import com.drarovik.yucai.utlis.AppToast;
import com.drarovik.yucai.utlis.LogUtil;
import com.drarovik.yucai.utlis.SetTabLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 试卷详情
 */
public class PaperDetailActivity extends BaseActivity implements View.OnClickListener {

    private TabLayout tlTitle;
    private ViewPager pager;
    private SearchTabLayoutAdapter mSearchTabLayoutAdapter;
    private String[] tiles = new String[]{
            "试卷介绍", "网友评论", "考试记录"
    };
    /**
     * The order must match tiles. refreshUi casts index 0 to PaperInfoFragment, so that entry must
     * stay first. initViewPager may replace these instances with restored ones.
     */
    private Fragment[] mFragments = new Fragment[]{
            new PaperInfoFragment(),
            new PaperCommentFragment(),
            new PaperRecordFragment()
    };
    /**
     * Empty until initIntent copies the id from TopicClient during onCreate.
     */
    private String paperId = "";
    private LinearLayout llBottom;
    private TextView tvPracticeMode;
    private TextView tvExamMode;
    private ImageButton ivTopLeft;
    private TextView tvName;
    private TextView tvTime;
    private TextView tvScore;
    private TextView tvItemNum;
    private TextView tvReference;
    /**
     * Last summary response; it is null after a failed request, and refreshUi treats null as the
     * failure case.
     */
    private PaperInfoBean bean;

    public String getPaperId() {
        return paperId;
    }

    @Override
    public void onClick(View v) {
        if (v == ivTopLeft) {
            finish();
        } else if (v == tvExamMode) {
            // Exam mode turns manner off. This must happen before the map is built, because
            // recordsType is read back from it and becomes 2 here.
            TopicClient.getInstance().getmTopicManager().setmContinue(true)
                    .setOldShowAnswer(true)
                    .setmManner(false);
            Map<String, Object> par = new HashMap<>();
            par.put("token", App.getToken());
            par.put("paperId", TopicClient.getInstance().getmCnID());
            par.put("productId", TopicClient.getInstance().getmProductId());
            par.put("subjectId", TopicClient.getInstance().getmSubjectId());
            par.put("recordsType", TopicClient.getInstance().getmTopicManager().ismManner() ? 1 : 2);
            TopicClient.getInstance().setUrl("https://api.exam.example/paper/itemsList");
            TopicClient.getInstance().setSubmit_url("https://api.exam.example/paper/savePaperRecords");
            TopicClient.getInstance().setPam(par);
            mContext.startActivity(new Intent(mContext, TopicActivity.class));
            // The detail screen is finished, so it is removed from the back stack once the
            // question screen opens.
            finish();
        } else if (v == tvPracticeMode) {
            // Same setup as exam mode except that manner is on, so recordsType below becomes 1.
            TopicClient.getInstance().getmTopicManager().setmContinue(true)
                    .setOldShowAnswer(true)
                    .setmManner(true);
            Map<String, Object> par = new HashMap<>();
            par.put("token", App.getToken());
            par.put("paperId", TopicClient.getInstance().getmCnID());
            par.put("productId", TopicClient.getInstance().getmProductId());
            par.put("subjectId", TopicClient.getInstance().getmSubjectId());
            par.put("recordsType", TopicClient.getInstance().getmTopicManager().ismManner() ? 1 : 2);
            TopicClient.getInstance().setUrl("https://api.exam.example/paper/itemsList");
            TopicClient.getInstance().setSubmit_url("https://api.exam.example/paper/savePaperRecords");
            TopicClient.getInstance().setPam(par);
            mContext.startActivity(new Intent(mContext, TopicActivity.class));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters. The paper id must be copied before initData sends it, and initEvent needs
        // the views that initView assigns to be set already.
        initIntent();
        initEvent();
        initData();
    }

    private void initIntent() {
        paperId = TopicClient.getInstance().getmCnID();
    }

    private void initData() {
        Map<String, Object> pam = new HashMap<>();
        pam.put("token", App.getToken());
        pam.put("paperId", paperId);
        HttpClient.getInstance().post(mContext, "https://api.exam.example/paper/info", pam, new BaseCallback<PaperInfoBean>(PaperInfoBean.class) {
            @Override
            public void onSuccess(PaperInfoBean result) {
                bean = result;
            }

            @Override
            public void onError(String msg) {
                // Cleared so an earlier result is not shown as if this request had succeeded.
                bean = null;
                AppToast.showToast(msg);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException ex) {

            }

            @Override
            public void onFinished() {
                // The UI is refreshed from onFinished rather than onSuccess, so the failure text
                // also appears after an error.
                refreshUi();
            }
        });
    }

    /**
     * Fills the summary texts from bean. The description goes through setTvDesc, which keeps it if
     * the introduction fragment's view is not built yet.
     */
    private void refreshUi() {
        if (bean != null) {
            tvName.setText(bean.getData().getName());
            tvTime.setText("时长：" + bean.getData().getTime() + "分钟");
            tvScore.setText("总分：" + bean.getData().getScore() + "分");
            tvItemNum.setText("题数：" + bean.getData().getItem_num() + "题");
            tvReference.setText("参考：" + bean.getData().getUser_num() + "人");
            LogUtil.d("数据请求成功");
            ((PaperInfoFragment) mFragments[0]).setTvDesc(bean.getData().getDescription());
        } else {
            tvName.setText("加载试题详情失败！");
        }
    }

    private void initEvent() {
        ivTopLeft.setOnClickListener(this);
        tvPracticeMode.setOnClickListener(this);
        tvExamMode.setOnClickListener(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_paper_detail;
    }

    @Override
    protected void initView() {
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tvPracticeMode = (TextView) findViewById(R.id.tv_practice_mode);
        tvExamMode = (TextView) findViewById(R.id.tv_exam_mode);
        ivTopLeft = (ImageButton) findViewById(R.id.iv_top_left);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvScore = (TextView) findViewById(R.id.tv_score);
        tvItemNum = (TextView) findViewById(R.id.tv_item_num);
        tvReference = (TextView) findViewById(R.id.tv_reference);
        tlTitle = (TabLayout) findViewById(R.id.tl_title);
        pager = (ViewPager) findViewById(R.id.pager);
        initViewPager();
    }

    private void initViewPager() {
        for (int i = 0; i < mFragments.length; i++) {// 页面重建时沿用系统恢复的 Fragment
            // The tag follows the "android:switcher:<pager id>:<position>" form that
            // FragmentPagerAdapter gives its pages. After recreation the array therefore points at
            // the fragments the manager actually shows, and setTvDesc reaches the visible one.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
            if (restored != null) mFragments[i] = restored;
        }
        mSearchTabLayoutAdapter = new SearchTabLayoutAdapter(getSupportFragmentManager(), this, tiles, mFragments);
        pager.setAdapter(mSearchTabLayoutAdapter);
        // With three pages, a limit of 2 keeps every page alive from any position: from page 0,
        // page 2 is two steps away. Switching tabs therefore does not rebuild them.
        pager.setOffscreenPageLimit(2);
        tlTitle.setupWithViewPager(pager);
        // Posted so the indicator is adjusted after setupWithViewPager has created the tabs and
        // they have been laid out.
        tlTitle.post(new Runnable() {
            @Override
            public void run() {
                SetTabLayout.setIndicator(tlTitle, 20, 20);
            }
        });
    }
}
