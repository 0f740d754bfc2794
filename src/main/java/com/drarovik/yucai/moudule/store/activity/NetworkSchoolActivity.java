/*
 * Serves as the course-store landing screen: a single GET for the selected exam fills three
 * two-column grids (general packages, single-subject packages, basic classes) below a banner. The
 * exam id lives in SharedPrefUtil. intData and startActivity(String) read it, and getTestCalss
 * writes it when an EventBus message with Tag "2" arrives. Each section header opens
 * NetworkMoreActivity for that category, and the other header items link to other screens. Only
 * pull-to-refresh is enabled. The activity registers on EventBus in onCreate and unregisters in
 * onDestroy.
 */
package com.drarovik.yucai.moudule.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.NetworkSchoolAdapter;
import com.drarovik.yucai.api.APIUtils;
import com.drarovik.yucai.api.Callback;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.constant.Url;
import com.drarovik.yucai.entity.ClassEntity;
import com.drarovik.yucai.entity.GeneralPackageEntity;
import com.drarovik.yucai.entity.MallHostbean;
import com.drarovik.yucai.entity.NetworkSchoolEntity;
import com.drarovik.yucai.entity.SinglePackageEntity;
import com.drarovik.yucai.entity.connector.GlideImageLoader;
import com.drarovik.yucai.entity.eventbus.EventBusValue;
import com.drarovik.yucai.moudule.learning.activity.SearchActivity;
import com.drarovik.yucai.moudule.mian.activity.XieYiActivity;
import com.drarovik.yucai.moudule.mine.activity.MyOrderActivity;
import com.drarovik.yucai.utlis.CallSerVice;
import com.drarovik.yucai.utlis.LogUtil;
import com.drarovik.yucai.utlis.SharedPrefUtil;
import com.drarovik.yucai.view.AbnormalView;
import com.drarovik.yucai.view.MyGridLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//学校页面
public class NetworkSchoolActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, AbnormalView.OnButtonClickListener, OnBannerListener {
    private AbnormalView mAbnormalView;
    //有无数据时切换显示的区域
    private LinearLayout mLL;
    private LinearLayout networkschoolReturnLl;
    private LinearLayout networkschoolCalssLl;
    private TextView networkschoolCalssTv;
    private LinearLayout networkschoolSearchLl;
    private SmartRefreshLayout mSmartRefreshLayout;
    private TextView networkschoolQkTv;
    private RecyclerView networkschoolQkRv;
    private NetworkSchoolAdapter mNetworkSchoolAdapter1;
    private LinearLayout networkschoolDkLl;
    private LinearLayout networkschoolJcLl;
    private TextView networkschoolDkTv;
    private RecyclerView networkschoolDkRv;
    private NetworkSchoolAdapter mNetworkSchoolAdapter2;
    private LinearLayout networkschoolServiceLl;
    private RecyclerView networkschooljcV;
    private NetworkSchoolAdapter mNetworkSchoolAdapter3;
    private TextView networkschoolQkjcTv;
    private LinearLayout networkschooLookLl;
    /**
     * Fallback exam name and id until an EventBus selection replaces them. They match the defaults
     * used when reading the stored preferences.
     */
    String mTestCalss = "初级会计师";
    String mTestCalssId = "5";
    private LinearLayout networkschoolQkLl;
    private Banner mBanner;
    private MallHostbean.DataBean.BannersBean banner;
    /**
     * Backing lists for the three grid adapters, handed over in intRecyclerView.
     */
    private List<GeneralPackageEntity> gpPackage = new ArrayList<>();
    private List<SinglePackageEntity> singlePackage = new ArrayList< SinglePackageEntity >();
    private List<ClassEntity> classX = new ArrayList< ClassEntity >();
    //Banner数据
    private List<Integer> mImages = new ArrayList<>();
    /**
     * Remote banner image paths collected by getBannerList.
     */
    private List<String> mImages2 = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_network_school;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers only once; from then on getTestCalss receives category changes while this
        // screen exists.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // When the current and old exam-category preference values differ, the exam selection
        // screen opens in "course" mode on top of this one.
        if (!SharedPrefUtil.getInstance().getString("com.drarovik.yucaitesttcategories", "").equals(SharedPrefUtil.getInstance().getString("com.drarovik.yucaioldetesttcategories", ""))) {
            Intent intent = new Intent(mContext, TestSelectionActivity.class);
            intent.putExtra("moudleype", "course");
            startActivity(intent);
        }
        // The adapters must exist before autoRefresh, because the refresh calls intData, and its
        // callback uses all three.
        intRecyclerView();
        mSmartRefreshLayout.autoRefresh();
    }


    /**
     * Builds three identical two-column grids, each with setScrollEnabled(false), bound in order
     * to gpPackage, singlePackage and classX.
     */
    private void intRecyclerView() {
        MyGridLayoutManager myGridLayoutManager1 = new MyGridLayoutManager(this, 2);
        myGridLayoutManager1.setScrollEnabled(false);
        networkschoolQkRv.setLayoutManager(myGridLayoutManager1);
        mNetworkSchoolAdapter1 = new NetworkSchoolAdapter(this, R.layout.storecourse_iten, gpPackage);
        networkschoolQkRv.setAdapter(mNetworkSchoolAdapter1);
        MyGridLayoutManager myGridLayoutManager2 = new MyGridLayoutManager(this, 2);
        myGridLayoutManager2.setScrollEnabled(false);
        networkschoolDkRv.setLayoutManager(myGridLayoutManager2);
        mNetworkSchoolAdapter2 = new NetworkSchoolAdapter(this, R.layout.storecourse_iten, singlePackage);
        networkschoolDkRv.setAdapter(mNetworkSchoolAdapter2);

        MyGridLayoutManager myGridLayoutManager3 = new MyGridLayoutManager(this, 2);
        myGridLayoutManager3.setScrollEnabled(false);
        networkschooljcV.setLayoutManager(myGridLayoutManager3);
        mNetworkSchoolAdapter3 = new NetworkSchoolAdapter(this, R.layout.storecourse_iten, classX);
        networkschooljcV.setAdapter(mNetworkSchoolAdapter3);
    }

    private void intData() {
        HashMap<String, Object> hashMap = new HashMap<>();
        // The exam id saved by getTestCalss, or "5" when none has been chosen yet.
        hashMap.put("examId", SharedPrefUtil.getInstance().getString("com.drarovik.yucainetworktestcalssid", "5"));
        String url = Url.jointUrl("https://api.shop.example/course", hashMap);
        APIUtils.sendGet(url, mContext, NetworkSchoolEntity.class, new Callback< NetworkSchoolEntity >() {
            @Override
            public void onSuccess(NetworkSchoolEntity result) {
                // Success requires a non-null body with code 200. Any other code shows the error
                // view, the same as a network failure.
                if (result != null && result.getCode() == 200) {
                    NetworkSchoolEntity.DataBean data = result.getData();
                    // A section is hidden when its list is null or empty. For example, an empty
                    // classX hides the basic-class block while the other two stay visible.
                    networkschoolQkLl.setVisibility(data.getGpPackage() == null || data.getGpPackage().size() == 0 ? View.GONE : View.VISIBLE);
                    networkschoolDkLl.setVisibility(data.getSinglePackage() == null || data.getSinglePackage().size() == 0 ? View.GONE : View.VISIBLE);
                    networkschoolJcLl.setVisibility(data.getClassX() == null || data.getClassX().size() == 0 ? View.GONE : View.VISIBLE);
                    mNetworkSchoolAdapter1.replaceAll(data.getGpPackage());
                    mNetworkSchoolAdapter2.replaceAll(data.getSinglePackage());
                    mNetworkSchoolAdapter3.replaceAll(data.getClassX());
                    onSuccessVisibility(mSmartRefreshLayout, mAbnormalView, mLL);
                } else {
                    onErrorVisibility(mSmartRefreshLayout, mAbnormalView, mLL);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                onErrorVisibility(mSmartRefreshLayout, mAbnormalView, mLL);
            }
        });
    }

    @Override
    protected void initView() {
        mImages.add(R.mipmap.school_network);
        mLL = (LinearLayout) findViewById(R.id.test_ll);
        mAbnormalView = (AbnormalView) findViewById(R.id.av_nodata1);
        mAbnormalView.setOnBackListen(this);
        networkschoolQkLl = (LinearLayout) findViewById(R.id.networkschool_qk_ll);
        networkschoolDkLl = (LinearLayout) findViewById(R.id.networkschool_dk_ll);
        networkschoolJcLl = (LinearLayout) findViewById(R.id.networkschool_jc_ll);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_refresh);
        networkschoolReturnLl = (LinearLayout) findViewById(R.id.networkschool_return_ll);
        networkschoolCalssLl = (LinearLayout) findViewById(R.id.networkschool_calss_ll);
        networkschoolCalssTv = (TextView) findViewById(R.id.networkschool_calss_tv);
        networkschoolSearchLl = (LinearLayout) findViewById(R.id.networkschool_search_ll);
        networkschoolQkTv = (TextView) findViewById(R.id.networkschool_qk_tv);
        networkschoolQkRv = (RecyclerView) findViewById(R.id.networkschool_qk_rv);
        networkschoolDkTv = (TextView) findViewById(R.id.networkschool_dk_tv);
        networkschoolDkRv = (RecyclerView) findViewById(R.id.networkschool_dk_rv);
        networkschoolQkjcTv = (TextView) findViewById(R.id.networkschool_qkjc_tv);
        networkschooljcV = (RecyclerView) findViewById(R.id.networkschool_qkjc_v);
        networkschoolServiceLl = (LinearLayout) findViewById(R.id.networkschool_service_ll);
        networkschooLookLl = (LinearLayout) findViewById(R.id.networkschool_look_ll);
        networkschoolServiceLl.setOnClickListener(this);
        networkschooLookLl.setOnClickListener(this);
        networkschoolReturnLl.setOnClickListener(this);
        networkschoolCalssLl.setOnClickListener(this);
        networkschoolSearchLl.setOnClickListener(this);
        mSmartRefreshLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is used here; per-category paging happens in NetworkMoreActivity.
        mSmartRefreshLayout.setEnableLoadMore(false);
        networkschoolQkTv.setOnClickListener(this);
        networkschoolDkTv.setOnClickListener(this);
        networkschoolQkjcTv.setOnClickListener(this);
        mBanner = (Banner) findViewById(R.id.banner);
        mBanner.setOnBannerListener(this);
        mBanner.setImageLoader(new GlideImageLoader());
        // Banner data comes from the static App.banners; the null checks below cover the case
        // where it is not set.
        banner = App.banners;
        LogUtil.d(banner == null ? "banner对象为空" : banner.toString());
        // Falls back to the bundled image list when there is no banner data or its app_course list
        // is empty; otherwise it uses the remote paths. For example, three app_course entries give
        // three paths in the same order, so banner position pos maps to app_course.get(pos) in
        // OnBannerClick.
        mBanner.setImages(banner == null || banner.getApp_course() == null || banner.getApp_course().size() <= 0 ? mImages : getBannerList(banner.getApp_course()));
        mBanner.start();
        // The header shows the stored exam name, which defaults to the same text as mTestCalss.
        networkschoolCalssTv.setText(SharedPrefUtil.getInstance().getString("com.drarovik.yucainetworktestcalss", "初级会计师"));
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Each pull reloads all three sections with one request.
        intData();
    }

    @Override
    public void OnClickListener(View v) {
        // Retry from the no-data view goes through the refresh indicator, which calls onRefresh.
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    public void OnBannerClick(int pos) {
        // Clicks do nothing without remote banner data, which is also the case where the bundled
        // fallback image is shown.
        if (banner != null) {
            List< MallHostbean.DataBean.BannersBean.AppCourseBean > app_course = banner.getApp_course();
            if (app_course != null && app_course.size() > 0) {
                LogUtil.d(app_course.get(pos).getImg_url() + "");
                // Entries without an img_url open nothing. Otherwise that URL opens in
                // XieYiActivity under a fixed title.
                if (!TextUtils.isEmpty(app_course.get(pos).getImg_url())) {
                    Intent intent = new Intent(this, XieYiActivity.class);
                    intent.putExtra("url", app_course.get(pos).getImg_url() + "");
                    intent.putExtra("title", "示范学堂");
                    startActivity(intent);
                }

            }
        }
    }

    @Subscribe
    public void getTestCalss(EventBusValue eventBusValue) {
        // Only Tag "2" messages are handled; other tags on the same event type are ignored.
        if (eventBusValue != null && "2".equals(eventBusValue.Tag)) {
            mTestCalss = eventBusValue.testCategories;
            mTestCalssId = eventBusValue.pid;
            LogUtil.d("考试项:" + mTestCalss + "   考试id:" + mTestCalssId);
            // Saved so that intData, the header text at the next initView, and the examId extra
            // for the more-list all use the new exam.
            SharedPrefUtil.getInstance().putString("com.drarovik.yucainetworktestcalss", mTestCalss);
            SharedPrefUtil.getInstance().putString("com.drarovik.yucainetworktestcalssid", mTestCalssId);
            networkschoolCalssTv.setText(mTestCalss);
            // Reloads the sections for the newly chosen exam.
            mSmartRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.networkschool_return_ll:
                finish();
                break;
            case R.id.networkschool_calss_ll:
                // Opens the exam picker in "course" mode, the same screen onCreate opens when the
                // category preferences differ.
                Intent intent = new Intent(mContext, TestSelectionActivity.class);
                intent.putExtra("moudleype", "course");
                startActivity(intent);
                break;
            case R.id.networkschool_search_ll:
                startActivity(new Intent(mContext, SearchActivity.class));
                break;
            case R.id.networkschool_service_ll:
                CallSerVice.callSerVicePhone("4000000000", this);
                break;
            case R.id.networkschool_look_ll:
                App.startActivity(mContext, new Intent(mContext, MyOrderActivity.class).putExtra("index", 1));
                break;
            case R.id.networkschool_qk_tv:
                // Each section header opens the full paged list. The string becomes the "tpye"
                // extra that NetworkMoreActivity switches on.
                startActivity("generalpackage");
                break;
            case R.id.networkschool_dk_tv:
                startActivity("singlepackage");
                break;
            case R.id.networkschool_qkjc_tv:
                startActivity("singleclass");
                break;
        }
    }

    /**
     * Overload taking a category key instead of an Intent. It starts NetworkMoreActivity with the
     * stored exam id and that key.
     */
    public void startActivity(String tpye) {
        Intent intent = new Intent(mContext, NetworkMoreActivity.class);
        intent.putExtra("examId", SharedPrefUtil.getInstance().getString("com.drarovik.yucainetworktestcalssid", "5"));
        intent.putExtra("tpye", tpye);
        startActivity(intent);
    }

    private List< String > getBannerList(List< MallHostbean.DataBean.BannersBean.AppCourseBean > app_course) {
        // Adds getPath() of each entry, in order, to the mImages2 field, which is then returned.
        for (int i = 0; i < app_course.size(); i++) {
            mImages2.add(app_course.get(i).getPath());
        }
        return mImages2;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mBanner != null) {
            // Stops the banner's auto-play while the screen is stopped; onRestart starts it again.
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
        // Matches the registration in onCreate, so events no longer reach the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
