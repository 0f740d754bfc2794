/*
 * Shows the signed-in user's library documents as a paged list that can be filtered by exam,
 * subject and document sort. Pull-to-refresh and load-more both go through intData, which posts
 * the page number and an optional filter to the server and appends the returned items to the
 * adapter. The filter ids are shared fields set by an EventBus event tagged "4", after which a
 * refresh reloads the list from page 1. The choose button shows the screening fragment that picks
 * those filters, and the empty-state button opens LibraryBankActivity.
 */
package com.drarovik.yucai.moudule.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.MyLibraryAdapter;
import com.drarovik.yucai.adapter.RecycleViewDivider;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.entity.MyLibraryEntity;
import com.drarovik.yucai.entity.eventbus.EventBusValue;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.moudule.mine.fragment.MyLibraryScreeningFragment;
import com.drarovik.yucai.moudule.store.activity.LibraryBankActivity;
import com.drarovik.yucai.utlis.LogUtil;
import com.drarovik.yucai.view.AbnormalView;
import com.drarovik.yucai.view.NavigationBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的文库
 */
public class MyLibraryActivity extends BaseActivity implements OnRefreshLoadMoreListener, AbnormalView.OnButtonClickListener {
    private NavigationBar nbAgre;
    //适配器
    private MyLibraryAdapter myLibraryAdapter;
    private RecyclerView mylibraryRc;
    private SmartRefreshLayout srlRefresh;
    private AbnormalView avNodata;
    /**
     * Backing list handed to the adapter; onRefresh clears it before page 1 is requested.
     */
    private List<MyLibraryEntity.DataBeanX.DataBean> mDatas = new ArrayList<>();
    /**
     * Number of the most recently requested page; starts at 1, raised by load-more and lowered
     * again by a failed load-more.
     */
    private int page = 1;
    private TextView chooseTv;
    /**
     * Created once and reused, so the same fragment instance is shown each time the choose button
     * is tapped.
     */
    private MyLibraryScreeningFragment screeningFragment = new MyLibraryScreeningFragment();
    /**
     * Filter ids; an empty value means that filter is unset, and intData applies no filter at all
     * unless exam_id is set.
     */
    private String exam_id = "";
    private String subject_id = "";
    private String type_id = "";

    @Override
    protected int getContentView() {
        return R.layout.activity_my_library;
    }

    @Override
    protected void initView() {
        nbAgre = findViewById(R.id.nb_agre);
        chooseTv = findViewById(R.id.choose_tv);
        srlRefresh = findViewById(R.id.srl_refresh);
        mylibraryRc = findViewById(R.id.mylibrary_rc);
        avNodata = findViewById(R.id.av_nodata);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard keeps the activity from being registered with EventBus a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        intEvent();
        // autoRefresh starts the refresh animation and calls onRefresh, so the first page loads as
        // soon as the screen opens.
        srlRefresh.autoRefresh();
    }


    private void intEvent() {
        avNodata.setOnBackListen(this);
        nbAgre.setOnBackListen(this);
        srlRefresh.setOnRefreshLoadMoreListener(this);
        mylibraryRc.setLayoutManager(new LinearLayoutManager(this));
        RecycleViewDivider divider = new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.question_bank_item_divider));
        mylibraryRc.addItemDecoration(divider);
        myLibraryAdapter = new MyLibraryAdapter(mContext, R.layout.mylibrary_iten, mDatas);
        mylibraryRc.setAdapter(myLibraryAdapter);
        chooseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // The fragment is added to the container on the first tap only; later taps show
                // the existing instance instead of adding it again.
                if (!screeningFragment.isAdded()) {
                    transaction.add(R.id.fl, screeningFragment);
                } else {
                    transaction.show(screeningFragment);
                }
                transaction.commit();
            }
        });

    }

    /**
     * page is the 1-based page number as text.
     */
    public void intData(String page) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", App.getToken());
        map.put("page", page);
        // The four conditions are mutually exclusive, so at most one of them sets "data". With no
        // exam_id none of them match, and the request is unfiltered even if subject or type is
        // set. Example: exam_id "3", subject_id empty and type_id "5" take the second branch and
        // send exam_id eq 3 and doc_sort eq 5.
        if (!TextUtils.isEmpty(exam_id) && TextUtils.isEmpty(subject_id) && TextUtils.isEmpty(type_id)) {
            map.put("data", "[{ \"field\":\"exam_id\", \"op\":\"eq\", \"val\":\"" + exam_id + "\"}]");
        }

        if (!TextUtils.isEmpty(exam_id) && TextUtils.isEmpty(subject_id) && !TextUtils.isEmpty(type_id)) {
            map.put("data", "[{ \"field\":\"exam_id\", \"op\":\"eq\",\"val\":\"" + exam_id + "\"},{\"field\":\"doc_sort\",\"op\":\"eq\",\"val\":\"" + type_id + "\"}]");
        }

        if (!TextUtils.isEmpty(exam_id) && !TextUtils.isEmpty(subject_id) && TextUtils.isEmpty(type_id)) {
            map.put("data", "[{ \"field\":\"exam_id\", \"op\":\"eq\",\"val\":\"" + exam_id + "\"},{\"field\":\"subject_id\",\"op\":\"eq\",\"val\":\"" + subject_id + "\"}]");
        }

        if (!TextUtils.isEmpty(exam_id) && !TextUtils.isEmpty(subject_id) && !TextUtils.isEmpty(type_id)) {
            map.put("data", "[{ \"field\":\"exam_id\", \"op\":\"eq\",\"val\":\"" + exam_id + "\" },{\"field\":\"subject_id\",\"op\":\"eq\",\"val\":\"" + subject_id + "\"},{\"field\":\"doc_sort\",\"op\":\"eq\",\"val\":\"" + type_id + "\"}]");
        }


        HttpClient.getInstance().post(mContext, "https://api.exam-app.example/user/myLibrary", map, new BaseCallback<MyLibraryEntity>(MyLibraryEntity.class) {

            @Override
            public void onSuccess(MyLibraryEntity result) {
                // Each page's items are appended to what is already loaded; only onRefresh empties
                // the list.
                List<MyLibraryEntity.DataBeanX.DataBean> data = result.getData().getData();
                myLibraryAdapter.addAll(data);
                if (myLibraryAdapter.getItemCount() == 0) { // 已载入的各页都没有数据时才显示缺省页
                    onErrorVisibility(srlRefresh, avNodata, mylibraryRc);
                } else {
                    onSuccessVisibility(srlRefresh, avNodata, mylibraryRc);
                }
            }

            @Override
            public void onError(String msg) {
                // Page 1 is never lowered, so a failed first load simply asks for page 1 again.
                if (MyLibraryActivity.this.page > 1) {
                    MyLibraryActivity.this.page--; // 加载更多失败:下次重新请求这一页
                }
                // The error view is shown for any failure, whether on the first page or a later
                // one.
                onErrorVisibility(srlRefresh, avNodata, mylibraryRc);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });


    }

    @Subscribe
    public void getExamSubjectType(EventBusValue eventBusValue) {
        // Only events tagged "4" belong to this screen; each event carries all three ids, so an
        // empty or null value clears that filter.
        if (eventBusValue != null && "4".equals(eventBusValue.Tag)) {

            exam_id = eventBusValue.exam;
            subject_id = eventBusValue.subject;
            type_id = eventBusValue.mtype;

            LogUtil.d("考试：" + exam_id + "科目:" + subject_id + "   考试类型:" + type_id);
            // Reload from page 1 so the list matches the new filter.
            srlRefresh.autoRefresh();

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the destroyed activity no longer receives events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reset to the first page and drop the old items before asking for page 1 again.
        page = 1;
        mDatas.clear();
        intData("" + page);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Incremented before the request is made; onError undoes the increment if this page fails.
        page++;
        intData("" + page);

    }

    @Override
    public void OnClickListener(View view) {
        // Empty-state button callback: opens LibraryBankActivity.
        startActivity(new Intent(this, LibraryBankActivity.class));
    }
}
