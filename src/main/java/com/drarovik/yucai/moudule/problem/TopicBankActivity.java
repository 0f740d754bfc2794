/*
 * Shows the question-bank product list for the currently selected exam, under a banner header,
 * with pull-to-refresh and paging. The exam id and name live in SharedPreferences. An EventBus
 * event tagged "2" replaces them, updates the title and triggers a reload. onCreate registers for
 * events, opens the exam selection screen when two stored category strings differ, wires the list
 * and header, then starts the first refresh. Each page is POSTed and appended to mDatas.
 * Notifications go through the header wrapper, and a failed load-more rolls the page counter back.
 */
package com.drarovik.yucai.moudule.problem;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.RecycleViewDivider;
import com.drarovik.yucai.adapter.TopicBankAdapter;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.entity.MallHostbean;
import com.drarovik.yucai.entity.TopicBankBean;
import com.drarovik.yucai.entity.TopicQuestionBean;
import com.drarovik.yucai.entity.connector.GlideImageLoader;
import com.drarovik.yucai.entity.eventbus.EventBusValue;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.moudule.learning.activity.SearchActivity;
import com.drarovik.yucai.moudule.mian.activity.XieYiActivity;
import com.drarovik.yucai.moudule.mine.activity.MyOrderActivity;
import com.drarovik.yucai.moudule.store.activity.TestSelectionActivity;
import com.drarovik.yucai.utlis.AppToast;
import com.drarovik.yucai.utlis.CallSerVice;
import com.drarovik.yucai.utlis.LogUtil;
import com.drarovik.yucai.utlis.NoDoubleClickListener;
import com.drarovik.yucai.utlis.SharedPrefUtil;
import com.drarovik.yucai.view.AbnormalView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 题库
 */
public class TopicBankActivity extends BaseActivity implements OnRefreshLoadMoreListener, AbnormalView.OnButtonClickListener
        , OnBannerListener {

    private ImageButton ibBack, ibSearch;
    private LinearLayout llExam, llService, llOrder;
    private TextView tvExam;
    private SmartRefreshLayout srlRefresh;
    private RecyclerView rvCourse;
    /**
     * Shared with TopicBankAdapter. Rows are added here, then the header wrapper is notified.
     */
    private List<TopicQuestionBean> mDatas = new ArrayList<>();
    private AbnormalView mAbnormalView;
    private TopicBankAdapter mAdapter;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private View header;
    private Banner mBanner;
    /**
     * Local fallback banner image, used when no remote banner entries exist.
     */
    private List<Integer> mImages = new ArrayList<>();
    /**
     * Remote banner image paths, filled by getBannerList in the same order as the banner's
     * app_question list.
     */
    private List<String> mImages2 = new ArrayList<>();
    /**
     * In-memory defaults, replaced when a selection event arrives. Requests read the exam id from
     * preferences, not from these fields.
     */
    String mTestCalss = "初级会计师";
    String mTestCalssId = "5";
    /**
     * Page counter sent as a string. It is 1 after a refresh, is incremented by load-more and is
     * decremented on a failed load-more.
     */
    private int page = 1;
    /**
     * Snapshot of App.banners taken in initEvent. It is used both for the banner images and for
     * click handling.
     */
    private MallHostbean.DataBean.BannersBean banner;

    @Override
    protected int getContentView() {
        return R.layout.activity_topic_bank;
    }

    @Override
    protected void initView() {
        // Added before initEvent runs, so the fallback list is non-empty when the banner is
        // configured.
        mImages.add(R.mipmap.school_network);
        ibBack = (ImageButton) findViewById(R.id.ib_back);
        llExam = (LinearLayout) findViewById(R.id.ll_exam);
        tvExam = (TextView) findViewById(R.id.tv_exam);
        ibSearch = (ImageButton) findViewById(R.id.ib_search);
        srlRefresh = (SmartRefreshLayout) findViewById(R.id.srl_refresh);
        srlRefresh.setOnRefreshLoadMoreListener(this);
        rvCourse = (RecyclerView) findViewById(R.id.rv_course);
        mAbnormalView = (AbnormalView) findViewById(R.id.av_nodata);
        // Registers the retry button of the empty/error view, which is handled in OnClickListener
        // below.
        mAbnormalView.setOnBackListen(this);
        llService = (LinearLayout) findViewById(R.id.ll_service);
        llOrder = (LinearLayout) findViewById(R.id.ll_order);

        // Shows the stored exam name. If nothing is stored yet, it falls back to the same default
        // as mTestCalss.
        String testCategories = SharedPrefUtil.getInstance().getString("com.drarovik.yucainetworktestcalss", "初级会计师");
        LogUtil.d(testCategories);
        tvExam.setText(testCategories);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
//        比较两个考试项是否相同
        if (!SharedPrefUtil.getInstance().getString("com.drarovik.yucaitesttcategories", "")
                .equals(SharedPrefUtil.getInstance().getString("com.drarovik.yucaioldetesttcategories", ""))) {
//            跳转
            Intent intent = new Intent(mContext, TestSelectionActivity.class);
            // The "question" extra is also sent by the exam selector click in initEvent.
            intent.putExtra("moudleype", "question");
            startActivity(intent);
        }
        // initEvent must run before autoRefresh. autoRefresh leads to onRefresh, which uses
        // mAdapter and the header wrapper that initEvent creates.
        initEvent();
        srlRefresh.autoRefresh();
    }

    private void intData(String page) {
        Map<String, Object> pam = new HashMap<>();
        // The exam id comes from preferences with default "5". A selection event writes this key
        // before it triggers the reload.
        pam.put("examId", SharedPrefUtil.getInstance().getString("com.drarovik.yucainetworktestcalssid", "5"));
        pam.put("page", page);
        HttpClient.getInstance().post(mContext, "https://api.examapp.example/product/index", pam, new BaseCallback<TopicBankBean>(TopicBankBean.class) {

            @Override
            public void onSuccess(TopicBankBean result) {
//                新增数据
                List<TopicQuestionBean> data = result.getData().getData();
                mDatas.addAll(data);

//                刷新
                mHeaderAndFooterWrapper.notifyDataSetChanged();

                onSuccessVisibility(srlRefresh, mAbnormalView, rvCourse);
            }

            @Override
            public void onError(String msg) {
                // On a refresh, page is already 1 and stays 1.
                if (TopicBankActivity.this.page > 1) TopicBankActivity.this.page--;// 加载更多失败,下次仍取这一页
                onErrorVisibility(srlRefresh, mAbnormalView, rvCourse);
                AppToast.showToast(msg);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    public void OnBannerClick(int position) {

        // A click does something only when banner entries exist. When the fallback image is shown,
        // app_question is null or empty and this branch is skipped. The click position therefore
        // matches the list that built the images.
        if (banner != null) {
            List<MallHostbean.DataBean.BannersBean.AppQuestionBean> app_question = banner.getApp_question();

//            跳转
            if (app_question != null && app_question.size() > 0) {

                LogUtil.d(app_question.get(position).getImg_url() + "");
                // Entries with an empty img_url are not clickable. The others open XieYiActivity
                // with that URL.
                if (!TextUtils.isEmpty(app_question.get(position).getImg_url())) {
                    Intent intent = new Intent(this, XieYiActivity.class);
                    intent.putExtra("url", app_question.get(position).getImg_url() + "");
                    intent.putExtra("title", "示例学院");
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * 接收传递过来的数据
     */
    @Subscribe
    public void getTestCalss(EventBusValue eventBusValue) {
        // Accepts only non-null events whose Tag is "2". All other events are ignored.
        if (!(eventBusValue == null || !"2".equals(eventBusValue.Tag))) {

            mTestCalss = eventBusValue.testCategories;
            mTestCalssId = eventBusValue.pid;
            LogUtil.d("考试项:" + mTestCalss + "   考试id:" + mTestCalssId);
            // Both values are persisted so the next request and the title shown in initView use
            // the new exam.
            SharedPrefUtil.getInstance().putString("com.drarovik.yucainetworktestcalss", mTestCalss);
            SharedPrefUtil.getInstance().putString("com.drarovik.yucainetworktestcalssid", mTestCalssId);
            LogUtil.d(SharedPrefUtil.getInstance().getString("com.drarovik.yucainetworktestcalss"));
            tvExam.setText(mTestCalss);
//            初始化数据
            srlRefresh.autoRefresh();
        }

    }

    private void initEvent() {

        // A vertical list with a divider drawn between rows.
        rvCourse.setLayoutManager(new LinearLayoutManager(this));
        RecycleViewDivider divider = new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.topic_bank_item_divider));
        rvCourse.addItemDecoration(divider);

//        设置adapter
        mAdapter = new TopicBankAdapter(mContext, R.layout.topic_bank_item, mDatas);
        // The adapter is wrapped so a header can sit above the rows. The wrapper is what the
        // RecyclerView displays.
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(mAdapter);
        rvCourse.setAdapter(mHeaderAndFooterWrapper);

//设置头布局
        header = LayoutInflater.from(this).inflate(R.layout.topicbabk_rl, llService, false);
        mHeaderAndFooterWrapper.addHeaderView(header);
        mBanner = (Banner) header.findViewById(R.id.banner);
        mBanner.setOnBannerListener(this);
        // 设置图片加载器
        mBanner.setImageLoader(new GlideImageLoader());
//        判断是否为空
        banner = App.banners;
        LogUtil.d((banner != null) ? banner.toString() : "banner对象为空");

        // Falls back to mImages when the banner, its list or its entries are missing. Otherwise
        // each entry contributes its path: three entries give three image paths.
        mBanner.setImages((banner == null || banner.getApp_question() == null) ||
                !(banner.getApp_question().size() > 0) ? mImages : getBannerList(banner.getApp_question()));
        //开始轮播
        mBanner.start();

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                返回
                finish();
            }
        });
        ibSearch.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
//                搜索
                mContext.startActivity(new Intent(mContext, SearchActivity.class));
            }
        });
        llService.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
//        呼叫在线客服
                CallSerVice.callSerVicePhone("4001234567", mContext);
            }
        });
//                订单
        llOrder.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Opens the order list with index 1.
                App.startActivity(mContext, new Intent(mContext, MyOrderActivity.class).putExtra("index", 1));
            }
        });
        llExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                选择类型
                Intent intent = new Intent(mContext, TestSelectionActivity.class);
                intent.putExtra("moudleype", "question");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh(final RefreshLayout refreshlayout) {
        // Resets the page and clears the adapter before the request. The response is then appended
        // as the first page.
        page = 1;
        mAdapter.clear();
        intData(page + "");
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Advances to the next page. onError in intData undoes this step if the request fails.
        page++;
        intData(page + "");
    }

    @Override
    public void OnClickListener(View view) {
//        重新加载
        srlRefresh.autoRefresh();
    }

    private List<String> getBannerList(List<MallHostbean.DataBean.BannersBean.AppQuestionBean> app_question) {
        for (int i = 0; i < app_question.size(); i++) {
            // Appends to mImages2, which is built once in initEvent.
            mImages2.add(app_question.get(i).getPath());
        }
        return mImages2;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mBanner != null) {
            // Stops the banner's automatic scrolling while the activity is not visible.
            mBanner.stopAutoPlay();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy.
        EventBus.getDefault().unregister(mContext);
        super.onDestroy();
    }
}
