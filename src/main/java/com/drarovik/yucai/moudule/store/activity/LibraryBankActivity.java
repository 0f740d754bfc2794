/*
 * Shows a paged list of library documents under a banner header, refreshed by pull or load-more.
 * Pull-to-refresh resets to page 1, clears the list and reloads it. Load-more asks for the next
 * page and appends it. Each request builds a filter from the stored exam id plus the optional
 * subject and type ids, which arrive as EventBus events. An exam-selection event also saves the
 * chosen exam to preferences and starts a new refresh. The banner shows remote document banners
 * from App.banners when present, or else a local image.
 */
package com.drarovik.yucai.moudule.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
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
import com.drarovik.yucai.adapter.QuestionBankAdapter;
import com.drarovik.yucai.adapter.RecycleViewDivider;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.entity.LibraryBean;
import com.drarovik.yucai.entity.LibraryEntity;
import com.drarovik.yucai.entity.MallHostbean;
import com.drarovik.yucai.entity.connector.GlideImageLoader;
import com.drarovik.yucai.entity.eventbus.EventBusValue;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.moudule.learning.activity.SearchActivity;
import com.drarovik.yucai.moudule.mian.activity.XieYiActivity;
import com.drarovik.yucai.moudule.problem.fragment.ScreeningFragment;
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

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LibraryBankActivity extends BaseActivity implements OnRefreshLoadMoreListener, AbnormalView.OnButtonClickListener, OnBannerListener {
    private LinearLayout mstore_search_ll;
    private LinearLayout llService;
    private ImageButton ibBack;
    private TextView tvExam;
    private TextView ibSearch;
    private LinearLayout llExam;
    private SmartRefreshLayout srlRefresh;

    private RecyclerView rvCourse;
    private AbnormalView mAbnormalView;

    /**
     * Backing list shared with the adapter and changed in place: cleared on refresh and extended
     * by each successful page, so the adapter always sees the same list instance.
     */
    private List<LibraryBean> mDatas = new ArrayList<>();
    private QuestionBankAdapter mAdapter;
    /**
     * Wraps the adapter to put the banner header at the top; notifications go to the wrapper so
     * item positions account for the header.
     */
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private Banner mBanner;

    private View header;

    /**
     * 1-based page counter: set to 1 by onRefresh and incremented by onLoadMore before each
     * request.
     */
    private int page = 1;
    /**
     * Defaults that the exam event overwrites; intData reads the exam id from preferences, not
     * from these fields.
     */
    String mTestCalss = "初级会计师";
    String mTestCalssId = "5";

    /**
     * Empty means no filter on that field; both are set by the tag "4" event and are never cleared
     * here except by such an event.
     */
    private String subject_id = "";
    private String type_id = "";

    private MallHostbean.DataBean.BannersBean banner;
    /**
     * Local fallback banner images; mImages2 collects remote banner paths built by getBannerList.
     */
    private List<Integer> mImages = new ArrayList<>();
    private List<String> mImages2 = new ArrayList<>();

    /**
     * One fragment instance kept for the activity's life, so the filter screen is added once and
     * only shown afterwards.
     */
    private ScreeningFragment screeningFragment = new ScreeningFragment();


    @Override
    protected int getContentView() {
        return R.layout.activity_question_bank;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        replace(R.color.white);
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // already done.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // When the two stored category preferences differ, the selection screen opens with module
        // type "document".
        if (!SharedPrefUtil.getInstance().getString("com.drarovik.yucaitesttcategories", "").equals(SharedPrefUtil.getInstance().getString("com.drarovik.yucaioldetesttcategories", ""))) {
            Intent intent = new Intent(mContext, TestSelectionActivity.class);
            intent.putExtra("moudleype", "document");
            startActivity(intent);
        }
        // srlRefresh must already be bound by initView here; autoRefresh calls back into onRefresh
        // through the listener, which loads page 1.
        srlRefresh.autoRefresh();
        initEvent();
    }

    public void initEvent() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mstore_search_ll.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                mContext.startActivity(new Intent(mContext, SearchActivity.class));
            }
        });
        llService.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                CallSerVice.callSerVicePhone("4000000000", LibraryBankActivity.this);
            }
        });
        llExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TestSelectionActivity.class);
                intent.putExtra("moudleype", "document");
                startActivity(intent);
            }
        });
        ibSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click uses a new transaction: the first adds the fragment into R.id.fl, and
                // later clicks only show the existing one, so its state is kept.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (!screeningFragment.isAdded()) {
                    transaction.add(R.id.fl, screeningFragment);
                } else {
                    transaction.show(screeningFragment);
                }
                transaction.commit();
            }
        });
    }


    @Override
    protected void initView() {
        // Single local image used when no remote document banners exist.
        mImages.add(R.mipmap.school_network);

        ibBack = (ImageButton) findViewById(R.id.ib_back);
        llExam = (LinearLayout) findViewById(R.id.ll_exam);
        tvExam = (TextView) findViewById(R.id.tv_exam);
        ibSearch = (TextView) findViewById(R.id.ib_search);
        mstore_search_ll = (LinearLayout) findViewById(R.id.store_search_ll);
        srlRefresh = (SmartRefreshLayout) findViewById(R.id.srl_refresh);
        rvCourse = (RecyclerView) findViewById(R.id.rv_course);
        mAbnormalView = (AbnormalView) findViewById(R.id.av_nodata);
        mAbnormalView.setOnBackListen(this);
        llService = (LinearLayout) findViewById(R.id.ll_service);
        // This activity receives both refresh and load-more callbacks, which both go through
        // intData.
        srlRefresh.setOnRefreshLoadMoreListener(this);
        rvCourse.setLayoutManager(new LinearLayoutManager(this));
        //添加item分割线
        RecycleViewDivider divider = new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.question_bank_item_divider));
        rvCourse.addItemDecoration(divider);
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(new QuestionBankAdapter(this, R.layout.question_bank_item, mDatas));
        rvCourse.setAdapter(mHeaderAndFooterWrapper);
        // Inflated with llService as parent only for layout params; attachToRoot is false because
        // the view is attached as the recycler header instead.
        header = LayoutInflater.from(this).inflate(R.layout.library_rl, llService, false);

        mHeaderAndFooterWrapper.addHeaderView(header);
        mBanner = (Banner) header.findViewById(R.id.banner);
        mBanner.setOnBannerListener(this);
        mBanner.setImageLoader(new GlideImageLoader());
        banner = App.banners;
        LogUtil.d(banner != null ? banner.toString() : "banner对象为空");
        // Picks the image source: for example, App.banners with three app_document entries gives
        // three remote paths, while a null banner or an empty list gives the one local image.
        mBanner.setImages(banner != null && banner.getApp_document() != null && banner.getApp_document().size() > 0 ? getBannerList(banner.getApp_document()) : mImages);
        mBanner.start();

        // Shows the stored exam name, or the default label if nothing has been saved yet.
        tvExam.setText(SharedPrefUtil.getInstance().getString("com.drarovik.yucainetworktestcalss", "初级会计师"));
    }

    /**
     * Posts one page request. Exactly one of the four branches fires, so "data" is always set:
     * exam_id alone, or with doc_sort, subject_id, or both. For example, subject_id "12" and an
     * empty type_id gives the conditions exam_id = stored id and subject_id = 12. Values are
     * inserted into the string as they are.
     */
    public void intData(String mPage) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", mPage);
        map.put("token", App.getToken());
        // Read fresh each call, so a new value saved by getTestCalss applies to the next refresh.
        String examId = SharedPrefUtil.getInstance().getString("com.drarovik.yucainetworktestcalssid", "5");
        if (TextUtils.isEmpty(subject_id) && TextUtils.isEmpty(type_id)) {
            map.put("data", "[{ \"field\":\"exam_id\", \"op\":\"eq\", \"val\":\"" + examId + "\"}]");
        }
        if (TextUtils.isEmpty(subject_id) && !TextUtils.isEmpty(type_id)) {
            map.put("data", "[{ \"field\":\"exam_id\", \"op\":\"eq\",\"val\":\"" + examId + "\"},{\"field\":\"doc_sort\",\"op\":\"eq\",\"val\":\"" + type_id + "\"}]");
        }
        if (!TextUtils.isEmpty(subject_id) && TextUtils.isEmpty(type_id)) {
            map.put("data", "[{ \"field\":\"exam_id\", \"op\":\"eq\",\"val\":\"" + examId + "\"},{\"field\":\"subject_id\",\"op\":\"eq\",\"val\":\"" + subject_id + "\"}]");
        }
        if (!TextUtils.isEmpty(subject_id) && !TextUtils.isEmpty(type_id)) {
            map.put("data", "[{ \"field\":\"exam_id\", \"op\":\"eq\",\"val\":\"" + examId + "\" },{\"field\":\"subject_id\",\"op\":\"eq\",\"val\":\"" + subject_id + "\"},{\"field\":\"doc_sort\",\"op\":\"eq\",\"val\":\"" + type_id + "\"}]");
        }
        HttpClient.getInstance().post(LibraryBankActivity.this, "https://api.library-host.example/apiLibrary/libraryPage", map, new BaseCallback<LibraryEntity>(LibraryEntity.class) {
            @Override
            public void onSuccess(LibraryEntity data) {
                List<LibraryBean> resultData = data.getData().getData();
                // Appends rather than replaces: page 1 follows a clear in onRefresh, and later
                // pages extend the list.
                mDatas.addAll(resultData);
                mHeaderAndFooterWrapper.notifyDataSetChanged();
                onSuccessVisibility(srlRefresh, mAbnormalView, rvCourse);
            }

            @Override
            public void onError(String msg) {
                // Shows the abnormal view instead of the list when the request fails.
                onErrorVisibility(srlRefresh, mAbnormalView, rvCourse);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Ends both indicators whichever one started the request; this runs after success
                // or error.
                srlRefresh.finishRefresh();
                srlRefresh.finishLoadMore();
            }
        });
    }

    /**
     * banner点击监听
     *
     * @param position
     */
    @Override
    public void OnBannerClick(int position) {
        // Opens the clicked banner's img_url in XieYiActivity only when document banners exist and
        // that entry's url is non-empty.
        if (banner != null) {
            List<MallHostbean.DataBean.BannersBean.AppDocumentBean> app_document = banner.getApp_document();
            if (app_document != null && app_document.size() > 0) {
                LogUtil.d("" + app_document.get(position).getImg_url());
                if (!TextUtils.isEmpty(app_document.get(position).getImg_url())) {
                    Intent intent = new Intent(this, XieYiActivity.class);
                    intent.putExtra("url", "" + app_document.get(position).getImg_url());
                    intent.putExtra("title", "示例学堂");
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * eventbus 接收考试
     *
     * @param eventBusValue
     */
    @Subscribe
    public void getTestCalss(EventBusValue eventBusValue) {
        // Both subscribers receive every EventBusValue, and the Tag chooses the one that acts. Tag
        // "2" saves the exam name and id before the refresh, because intData reads the id back
        // from preferences.
        if (eventBusValue != null && "2".equals(eventBusValue.Tag)) {
            mTestCalss = eventBusValue.testCategories;
            mTestCalssId = eventBusValue.pid;
            LogUtil.d("考试项:" + mTestCalss + "   考试id:" + mTestCalssId);
            SharedPrefUtil.getInstance().putString("com.drarovik.yucainetworktestcalss", mTestCalss);
            SharedPrefUtil.getInstance().putString("com.drarovik.yucainetworktestcalssid", mTestCalssId);
            tvExam.setText(mTestCalss);
            srlRefresh.autoRefresh();
        }
    }

    /**
     * eventbus 科目
     *
     * @param eventBusValue
     */
    @Subscribe
    public void getSubjectType(EventBusValue eventBusValue) {
        // Tag "4" replaces both filters; a null or empty value removes that condition, since
        // TextUtils.isEmpty treats null as empty.
        if (eventBusValue != null && "4".equals(eventBusValue.Tag)) {
            subject_id = eventBusValue.subject;
            type_id = eventBusValue.mtype;
            LogUtil.d("科目:" + subject_id + "   类型:" + type_id);
            srlRefresh.autoRefresh();
        }
    }




    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        // The list is cleared and redrawn before the request, so old items do not stay on screen
        // beside the new first page.
        mDatas.clear();
        mHeaderAndFooterWrapper.notifyDataSetChanged();
        intData(page + "");
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page += 1;
        intData(page + "");
    }

    /**
     * The retry button in the abnormal view reloads from page 1 through the refresh listener.
     */
    @Override
    public void OnClickListener(View view) {
        srlRefresh.autoRefresh();
    }


    /**
     * Appends each banner's path to mImages2 and returns that same list.
     */
    private List<String> getBannerList(List<MallHostbean.DataBean.BannersBean.AppDocumentBean> app_document) {
        for (int i = 0; i < app_document.size(); i++) {
            mImages2.add(app_document.get(i).getPath());
        }
        return mImages2;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Autoplay stops while the page is hidden; onRestart starts it again.
        if (mBanner != null) {
            mBanner.stopAutoPlay();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mBanner != null) {
            mBanner.start();//回到页面时重新开始轮播
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
