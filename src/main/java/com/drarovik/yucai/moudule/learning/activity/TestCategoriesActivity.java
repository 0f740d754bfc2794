/*
 * Lists question-bank categories in a two-column grid inside a pull-to-refresh layout. Every load
 * goes through the refresh listener: onCreate and the abnormal view's button both call
 * autoRefresh, whose onRefresh runs intData. intData requests all categories with parent id 0 and
 * replaces the adapter's items on a 200 response. It then passes the refresh layout, the abnormal
 * view and the content container to onSuccessVisibility or onErrorVisibility.
 */
package com.drarovik.yucai.moudule.learning.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.TestCategoriesAdapter;
import com.drarovik.yucai.api.APIUtils;
import com.drarovik.yucai.api.Callback;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.entity.TestCategriesEntity;
import com.drarovik.yucai.view.AbnormalView;
import com.drarovik.yucai.view.NavigationBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestCategoriesActivity extends BaseActivity implements AbnormalView.OnButtonClickListener, OnRefreshListener {

    private NavigationBar nbAgre;
    private TestCategoriesAdapter mTestCategoriesAdapter;
    private RecyclerView testtCategoriesRx;
    /**
     * Backing list given to the adapter in initView. Later loads replace its items through
     * replaceAll rather than building a new adapter.
     */
    private ArrayList<TestCategriesEntity.DataBean> mTestCategriesEntity = new ArrayList<>();
    private SmartRefreshLayout srlRefresh;
    private AbnormalView mAbnormalView;
    private LinearLayout mLL;

    @Override
    protected int getContentView() {
        return R.layout.activity_test_categories;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must have assigned srlRefresh before this line, since it is used right after
        // super.onCreate.
        srlRefresh.autoRefresh();
    }

    @Override
    protected void initView() {
        mLL = (LinearLayout) findViewById(R.id.test_ll);
        srlRefresh = (SmartRefreshLayout) findViewById(R.id.srl_refresh);
        srlRefresh.setOnRefreshListener(this);
        mAbnormalView = (AbnormalView) findViewById(R.id.av_nodata1);
        // This activity becomes the abnormal view's button listener, so its OnClickListener method
        // handles the reload.
        mAbnormalView.setOnBackListen(this);
        nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        nbAgre.setOnBackListen(this);  //监听返回上一层
        testtCategoriesRx = (RecyclerView) findViewById(R.id.testtCategories_rx);  //题库列表控件
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        testtCategoriesRx.setLayoutManager(gridLayoutManager);
        //设置适配器
        mTestCategoriesAdapter = new TestCategoriesAdapter(this, R.layout.testcategories_iten, mTestCategriesEntity);
        testtCategoriesRx.setAdapter(mTestCategoriesAdapter);
    }

    private void intData() {
        Map<String, Object> parame = new HashMap<>();
        parame.put("pid", 0);
        parame.put("type", "all");
        APIUtils.sendPost("https://api.learning.example/exam", parame, this, TestCategriesEntity.class, new Callback<TestCategriesEntity>() {
            @Override
            public void onSuccess(TestCategriesEntity result) {
                if (result != null && result.getCode() == 200) {
                    List<TestCategriesEntity.DataBean> data = result.getData();
                    mTestCategoriesAdapter.replaceAll(data);
                    onSuccessVisibility(srlRefresh,mAbnormalView,mLL);
                } else {
                    // A non-200 code takes the same visibility path as a network failure.
                    onErrorVisibility(srlRefresh,mAbnormalView,mLL);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                onErrorVisibility(srlRefresh,mAbnormalView,mLL);

            }
        });
    }

    @Override
    public void OnClickListener(View v) {
        // Goes through autoRefresh instead of calling intData directly, so a retry follows the
        // same refresh path as the first load.
        srlRefresh.autoRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        intData();
    }
}
