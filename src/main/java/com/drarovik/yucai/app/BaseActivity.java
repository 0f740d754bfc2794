/*
 * Base activity: subclasses supply a layout id and view setup, which onCreate calls in that order
 * after registering the activity with ActivityMgr; onDestroy unregisters it. It also handles the
 * navigation bar's back event and offers helpers that end a SmartRefreshLayout refresh and switch
 * between content and the placeholder view.
 */
package com.drarovik.yucai.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.drarovik.yucai.utlis.ActivityMgr;
import com.drarovik.yucai.view.AbnormalView;
import com.drarovik.yucai.view.NavigationBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Activity 基类:加载布局、初始化控件,返回键关闭页面
 */
public abstract class BaseActivity extends AppCompatActivity implements NavigationBar.OnBackListen {
    protected Context mContext;

    protected abstract int getContentView();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ActivityMgr.getInstance().addActivity(this);
        setContentView(getContentView());
        // initView runs after setContentView, so findViewById inside it sees the inflated layout.
        initView();
    }

    @Override
    protected void onDestroy() {
        // Paired with addActivity in onCreate, so ActivityMgr holds the activity only while it is
        // alive.
        ActivityMgr.getInstance().removeActivity(this);
        super.onDestroy();
    }

    // 状态栏颜色
    public void replace(int colorRes) {
        // Window.setStatusBarColor exists only from API 21; colorRes is a color resource id, not a
        // color value.
        getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
    }

    @Override
    public void back() {
        // The NavigationBar back event simply finishes this activity.
        finish();
    }

    // 请求失败或无数据:显示缺省页
    public void onErrorVisibility(SmartRefreshLayout srlRefresh, AbnormalView mAbnormalView, View view) {
        // Both refresh and load-more are ended with success false, because either could be the
        // pending action; all three arguments must be non-null.
        srlRefresh.finishRefresh(false);
        srlRefresh.finishLoadMore(false);
        mAbnormalView.setVisibility(View.VISIBLE);
        view.setVisibility(View.GONE);
    }

    // 请求成功:隐藏缺省页,显示内容
    public void onSuccessVisibility(SmartRefreshLayout srlRefresh, AbnormalView mAbnormalView, View view) {
        srlRefresh.finishRefresh();
        srlRefresh.finishLoadMore();
        mAbnormalView.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }
}
