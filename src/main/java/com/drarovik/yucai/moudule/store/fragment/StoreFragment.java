/*
 * Builds a store home screen with a banner and four sections (courses, question banks, documents,
 * books), all filled from one POST request keyed by the exam category id saved in shared
 * preferences. onCreateView inflates the layout once and keeps it in rootView, initView binds each
 * list to its adapter, and the first autoRefresh fires onRefresh, which calls inData. The response
 * fills the banner and adapters, then shows either the content container or the no-data container.
 * An EventBus event tagged "1" saves a new category and refreshes again; the subscription lasts
 * from onAttach to onDetach.
 */
package com.drarovik.yucai.moudule.store.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.StoreCourseAdapter;
import com.drarovik.yucai.adapter.StoreQuestionAdapter;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.entity.HotCourse;
import com.drarovik.yucai.entity.MallHostbean;
import com.drarovik.yucai.entity.connector.GlideImageLoader;
import com.drarovik.yucai.entity.eventbus.EventBusValue;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.moudule.learning.activity.SearchActivity;
import com.drarovik.yucai.moudule.learning.activity.TestCategoriesActivity;
import com.drarovik.yucai.moudule.mian.activity.XieYiActivity;
import com.drarovik.yucai.moudule.mine.activity.MyOrderActivity;
import com.drarovik.yucai.moudule.problem.TopicBankActivity;
import com.drarovik.yucai.moudule.store.activity.BookActivity;
import com.drarovik.yucai.moudule.store.activity.LibraryBankActivity;
import com.drarovik.yucai.moudule.store.activity.NetworkSchoolActivity;
import com.drarovik.yucai.utlis.CallSerVice;
import com.drarovik.yucai.utlis.LogUtil;
import com.drarovik.yucai.utlis.SharedPrefUtil;
import com.drarovik.yucai.view.AbnormalView;
import com.drarovik.yucai.view.MyGridLayoutManager;
import com.drarovik.yucai.view.MyLinearLayoutManager;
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
import java.util.Map;

import org.xutils.common.Callback;

/**
 * The fragment is its own listener for view clicks, pull-to-refresh, the retry button of the
 * no-data view and banner taps, so every user action is routed back into the methods below.
 */
public class StoreFragment extends Fragment implements View.OnClickListener,OnRefreshListener,AbnormalView.OnButtonClickListener, OnBannerListener {


    /**
     * These four lists are passed to the adapters in initView; inData feeds new data through the
     * adapters' replaceAll and reads item counts from the adapters, not from these fields.
     */
    private List<HotCourse.Course> mHotCourses = new ArrayList<>();
    private List<HotCourse.Question> mHotQuestion = new ArrayList<>();
    private List<HotCourse.Library> mHotLibrary = new ArrayList<>();
    private List<HotCourse.Book> mHotBook = new ArrayList<>();


    private View rootView;
    private TextView storefgCategoriesTv;
    private LinearLayout storefgCategoriesLl;//考试类别
    private LinearLayout storefgServiceIv;
    private LinearLayout storefgOrderIv;

    private LinearLayout storeSearchLl;
    private LinearLayout storeSearchLlWx;//网校
    private LinearLayout storeSearchLlTk;//题库
    private LinearLayout storeSearchLlWk;//文库
    private LinearLayout storeSearchLlTs;//图书
    /**
     * The defaults match the defaults used when reading shared preferences; inData reads the
     * preference directly, so these fields only matter inside the category event handler.
     */
    private String testtCategories = "财会经济";
    private String testtCategoriesId = "1";
    private Banner mBanner;

    private RecyclerView storfgCourseRv;  //课程
    private StoreCourseAdapter mStoreCourseAdapter1;

    private RecyclerView storfgQuestionRv;//题库
    private StoreQuestionAdapter mStoreQuestionAdapter1;


    private RecyclerView storfgLibraryRv;//文库
    private StoreQuestionAdapter mStoreQuestionAdapter2;

    private RecyclerView storfgBookRv;//图书
    private StoreCourseAdapter mStoreCourseAdapter2;

    private LinearLayout llCourse;
    private LinearLayout llQuestion;
    private LinearLayout llLibrary;
    private LinearLayout llBook;

    private AbnormalView avNodata;
    private LinearLayout ll;
    private LinearLayout llAvNodata;
    private SmartRefreshLayout mSmartRefreshLayout;//刷新控件


    /**
     * A single local drawable id, added once in initView, shown as the banner when the server
     * sends no banners or the request fails.
     */
    private List<Integer> mImages = new ArrayList<>();
    /**
     * Collects banner image paths; inData clears it on each success before getBannerList appends,
     * so repeated refreshes do not stack old paths.
     */
    private List<String> mImages2 = new ArrayList<>();
    private List<MallHostbean.DataBean.BannersBean.AppMallBannerBean> app_mall_banner;
    private MallHostbean.DataBean.BannersBean banners;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The isRegistered guard matters because EventBus throws if the same subscriber is
        // registered twice, which could happen if this instance is attached again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).replace(R.color.white);
        // The inflated view is cached so views, adapters and loaded data survive view recreation;
        // initView and the first automatic refresh run only the first time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_store, container, false);
            initView();
            this.mSmartRefreshLayout.autoRefresh();//第一次进入触发自动刷新
        }
        // A cached view may still belong to the previous container, and returning a view that has
        // a parent makes the framework throw IllegalStateException when it adds it, so it is
        // detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {
        // Safe to add here without a duplicate check because initView runs only once per rootView.
        mImages.add(R.mipmap.school_network);
        storefgServiceIv = (LinearLayout) rootView.findViewById(R.id.storefg_service_iv);
        storefgCategoriesLl = (LinearLayout) rootView.findViewById(R.id.storefg_categories_ll);
        storefgCategoriesTv = (TextView) rootView.findViewById(R.id.learningfg_categories_tv);
        storefgOrderIv = (LinearLayout) rootView.findViewById(R.id.storefg_order_iv);
        storeSearchLl = (LinearLayout) rootView.findViewById(R.id.store_search_ll);
        storeSearchLlWx = (LinearLayout) rootView.findViewById(R.id.storefg_wx_ll);
        storeSearchLlTk = (LinearLayout) rootView.findViewById(R.id.storefg_tk_ll);
        storeSearchLlWk = (LinearLayout) rootView.findViewById(R.id.storefg_wk_ll);
        storeSearchLlTs = (LinearLayout) rootView.findViewById(R.id.storefg_ts_ll);
        ll = (LinearLayout) rootView.findViewById(R.id.ll);

        storfgCourseRv = (RecyclerView) rootView.findViewById(R.id.storfg_course_rv);
        llCourse = (LinearLayout) rootView.findViewById(R.id.ll_course);
        storfgQuestionRv = (RecyclerView) rootView.findViewById(R.id.storfg_question_rv);
        llQuestion = (LinearLayout) rootView.findViewById(R.id.ll_question);
        storfgLibraryRv = (RecyclerView) rootView.findViewById(R.id.storfg_library_rv);
        llLibrary = (LinearLayout) rootView.findViewById(R.id.ll_library);
        storfgBookRv = (RecyclerView) rootView.findViewById(R.id.storfg_book_rv);
        llBook = (LinearLayout) rootView.findViewById(R.id.ll_book);



        //无数据，加载失败界面
        avNodata = (AbnormalView) rootView.findViewById(R.id.av_nodata);
        // The AbnormalView's button calls back into OnClickListener below, which restarts the
        // refresh.
        avNodata.setOnBackListen(this);
        //无数据提示的容器
        llAvNodata = (LinearLayout) rootView.findViewById(R.id.ll_av_nodata);

        mBanner = (Banner) rootView.findViewById(R.id.banner);
        mBanner.setOnBannerListener(this);
        mSmartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.srl_refresh);
        mSmartRefreshLayout.setOnRefreshListener(this);
        //禁用加载更多
        mSmartRefreshLayout.setEnableLoadMore(false);

        storefgCategoriesLl.setOnClickListener(this);
        storefgServiceIv.setOnClickListener(this);
        storefgOrderIv.setOnClickListener(this);
        storeSearchLl.setOnClickListener(this);
        storeSearchLlWx.setOnClickListener(this);
        storeSearchLlTk.setOnClickListener(this);
        storeSearchLlWk.setOnClickListener(this);
        storeSearchLlTs.setOnClickListener(this);
        // Reads the same key that getTesttCategories writes, so the label shows the last chosen
        // category after a restart.
        storefgCategoriesTv.setText(SharedPrefUtil.getInstance().getString("com.drarovik.yucaitesttcategories", "财会经济"));
        mBanner.setImageLoader(new GlideImageLoader());
        // Courses and books use two-column grids with scrolling turned off through
        // setScrollEnabled; question banks and documents use linear managers. Course and book
        // share StoreCourseAdapter with different item layouts, while question and document share
        // StoreQuestionAdapter.
        MyGridLayoutManager myGridLayoutManager1 = new MyGridLayoutManager(getContext(), 2);
        myGridLayoutManager1.setScrollEnabled(false);
        storfgCourseRv.setLayoutManager(myGridLayoutManager1);
        mStoreCourseAdapter1 = new StoreCourseAdapter(getContext(), R.layout.storecourse_iten, mHotCourses);
        storfgCourseRv.setAdapter(mStoreCourseAdapter1);

        MyLinearLayoutManager myLinearLayoutManager1 = new MyLinearLayoutManager(getContext());
        storfgQuestionRv.setLayoutManager(myLinearLayoutManager1);
        mStoreQuestionAdapter1 = new StoreQuestionAdapter(getContext(), R.layout.storequestion_iten, mHotQuestion);
        storfgQuestionRv.setAdapter(mStoreQuestionAdapter1);

        MyLinearLayoutManager myLinearLayoutManager2 = new MyLinearLayoutManager(getContext());
        storfgLibraryRv.setLayoutManager(myLinearLayoutManager2);
        mStoreQuestionAdapter2 = new StoreQuestionAdapter(getContext(), R.layout.storequestion_iten, mHotLibrary);
        storfgLibraryRv.setAdapter(mStoreQuestionAdapter2);


        MyGridLayoutManager myGridLayoutManager2 = new MyGridLayoutManager(getContext(), 2);
        myGridLayoutManager2.setScrollEnabled(false);
        storfgBookRv.setLayoutManager(myGridLayoutManager2);
        mStoreCourseAdapter2 = new StoreCourseAdapter(getContext(), R.layout.book_iten, mHotBook);
        storfgBookRv.setAdapter(mStoreCourseAdapter2);


    }


    //访问网络获取数据
    public void inData() {
        Map<String, Object> pam = new HashMap<>();
        // The default "1" matches the default category id, so a fresh install requests the same
        // category the label names.
        pam.put("examId", SharedPrefUtil.getInstance().getString("com.drarovik.yucaitesttcategoriesid", "1"));
        HttpClient.getInstance().post(getContext(), "https://api.store.example/index/mall", pam, new BaseCallback<MallHostbean>(MallHostbean.class) {
            @Override
            public void onSuccess(MallHostbean result) {
                MallHostbean.DataBean data = result.getData();
                mImages2.clear();
                banners = data.getBanners();
                // Stored on the static App.banners field so code outside this fragment can reach
                // the latest banner data.
                App.banners = banners;
                app_mall_banner = banners.getApp_mall_banner();
                // For example, three server banners give a list of three paths; a null or empty
                // list falls back to the one local image in mImages.
                mBanner.setImages(app_mall_banner != null && app_mall_banner.size() > 0 ? getBannerList(app_mall_banner) : mImages);
                mBanner.start();
                // Each section header and list is shown only when its server list is non-null and
                // non-empty, otherwise removed from layout with GONE.
                llCourse.setVisibility(data.getHotCourse() != null && data.getHotCourse().size() > 0 ? View.VISIBLE : View.GONE);
                llQuestion.setVisibility(data.getQuestion() != null && data.getQuestion().size() > 0 ? View.VISIBLE : View.GONE);
                llLibrary.setVisibility(data.getDocument() != null && data.getDocument().size() > 0 ? View.VISIBLE : View.GONE);
                llBook.setVisibility(data.getBook() != null && data.getBook().size() > 0 ? View.VISIBLE : View.GONE);

                mStoreCourseAdapter1.replaceAll(data.getHotCourse());
                mStoreQuestionAdapter1.replaceAll(data.getQuestion());
                mStoreQuestionAdapter2.replaceAll(data.getDocument());
                mStoreCourseAdapter2.replaceAll(data.getBook());
                // If all four adapters end up empty, the screen takes the error path even though
                // the request succeeded: refresh ends as failed and the no-data view replaces the
                // content. Any exception thrown while switching is caught and discarded.
                try {
                    if (mStoreCourseAdapter1.getItemCount() == 0 && mStoreQuestionAdapter1.getItemCount() == 0 && mStoreQuestionAdapter2.getItemCount() == 0 && mStoreCourseAdapter2.getItemCount() == 0) {
                        onErrorVisibility(mSmartRefreshLayout, llAvNodata, ll);
                    } else {
                        onSuccessVisibility(mSmartRefreshLayout, llAvNodata, ll);
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }

            @Override
            public void onError(String msg) {
                // A failed request shows the no-data view with its retry button and still starts
                // the banner with the local fallback image.
                onErrorVisibility(mSmartRefreshLayout, llAvNodata, ll);
                mBanner.setImages(mImages);
                mBanner.start();
            }

            // Cancellation and completion do nothing here; the refresh header is finished only by
            // the success and error paths.
            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Appends each banner's path to mImages2 and returns that same list instance, so the caller
     * must clear it first, as inData does.
     */
    private List<String> getBannerList(List<MallHostbean.DataBean.BannersBean.AppMallBannerBean> app_mall_banner) {
        for (int i = 0; i < app_mall_banner.size(); i++) {
            mImages2.add(app_mall_banner.get(i).getPath());
        }
        return mImages2;
    }

    @Override
    public void OnBannerClick(int position) {
        if (app_mall_banner != null && app_mall_banner.size() > 0) {
            LogUtil.d(app_mall_banner.get(position).getImg_url() + "");
            if (!TextUtils.isEmpty(app_mall_banner.get(position).getImg_url())) {

                Intent intent = new Intent(getContext(), XieYiActivity.class);
                intent.putExtra("url", app_mall_banner.get(position).getImg_url() + "");
                intent.putExtra("title", "示例学堂");
                startActivity(intent);
            }
        }
    }

    //成功是调用，显示内容，隐藏提示
    public void onSuccessVisibility(SmartRefreshLayout srlRefresh, LinearLayout mAbnormalView,View view) {
        // finishRefresh() ends the pull header as successful; finishLoadMore has no visible effect
        // because load-more is disabled in initView.
        srlRefresh.finishRefresh();
        srlRefresh.finishLoadMore();
        //提示隐藏
        mAbnormalView.setVisibility(View.GONE);
        //显示内容
        view.setVisibility(View.VISIBLE);
    }

    //失败是调用，显示提示，隐藏内容
    public void onErrorVisibility(SmartRefreshLayout srlRefresh, LinearLayout mAbnormalView,View view) {
        // Passing false tells SmartRefreshLayout the refresh failed, so its header shows the
        // failure state before the no-data view takes over.
        srlRefresh.finishRefresh(false);
        srlRefresh.finishLoadMore(false);
        mAbnormalView.setVisibility(View.VISIBLE);
        view.setVisibility(View.GONE);
    }


    //下拉刷新
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Every reload path ends here: the first automatic refresh, a manual pull, the retry
        // button and a category change all go through autoRefresh or a pull into this call.
        inData();
    }

    //无网络重新加载
    @Override
    public void OnClickListener(View view) {
        // Calls autoRefresh rather than inData directly so the refresh header animates and then
        // fires onRefresh, keeping one request path.
        mSmartRefreshLayout.autoRefresh();
    }


    @Override
    public void onClick(View view) {
        // Views whose ids match no case are ignored.
        switch (view.getId()) {
            case R.id.store_search_ll://搜索
                getActivity().startActivity(new Intent(getContext(), SearchActivity.class));
                break;
            case R.id.storefg_service_iv://客服
                // A fixed hotline number string is handed to CallSerVice together with the
                // context.
                CallSerVice.callSerVicePhone("4000000000", getContext());
                break;
            case R.id.storefg_categories_ll://考试类别
                getActivity().startActivity(new Intent(getActivity(), TestCategoriesActivity.class));
                break;
            case R.id.storefg_order_iv://我的订单
                // The order screen is started through App.startActivity with an "index" extra of
                // 1, unlike the other screens, which start directly from the host activity.
                App.startActivity(getContext(), new Intent(getContext(), MyOrderActivity.class).putExtra("index", 1));
                break;
            case R.id.storefg_wx_ll://网校
                Intent intent = new Intent(getContext(), NetworkSchoolActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.storefg_tk_ll://题库
                Intent intent1 = new Intent(getContext(), TopicBankActivity.class);
                getActivity().startActivity(intent1);
                break;
            case R.id.storefg_wk_ll://文库
                Intent intent2 = new Intent(getContext(), LibraryBankActivity.class);
                getActivity().startActivity(intent2);
                break;
            case R.id.storefg_ts_ll://图书
                Intent intent3 = new Intent(getContext(), BookActivity.class);
                getActivity().startActivity(intent3);
                break;
        }
    }

    @Subscribe
    public void getTesttCategories(EventBusValue eventBusValue) {//变换考试类别监听
        // Null events and events with any other tag are ignored. Both name and id are saved, so
        // later inData calls and the label on next start use the new category, then autoRefresh
        // reloads the store for it.
        if (eventBusValue != null && "1".equals(eventBusValue.Tag)) {
            testtCategories = eventBusValue.testCategories;
            testtCategoriesId = eventBusValue.pid;
            LogUtil.d("考试大类:" + testtCategories + "   考试id:" + testtCategoriesId);
            SharedPrefUtil.getInstance().putString("com.drarovik.yucaitesttcategories", testtCategories);
            SharedPrefUtil.getInstance().putString("com.drarovik.yucaitesttcategoriesid", testtCategoriesId);
            storefgCategoriesTv.setText(testtCategories);
            mSmartRefreshLayout.autoRefresh();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Autoplay is stopped when the fragment stops; it restarts only when inData or onError
        // calls start() again on a later refresh.
        if (mBanner != null) {
            mBanner.stopAutoPlay();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregistering here pairs with onAttach, so the subscription spans the whole attachment;
        // a category chosen in another activity while this fragment is stopped still updates it.
        EventBus.getDefault().unregister(this);
    }
}
