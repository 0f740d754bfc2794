/*
 * Base fragment with lazy loading: lazyLoad runs only once the view exists and the fragment is
 * visible, whichever of the two happens last. onCreateView handles the case where visibility comes
 * first, and setUserVisibleHint handles the case where the view comes first. isPrepared records
 * whether the view currently exists. lazyLoad can run again each time the page becomes visible, so
 * implementations should tolerate repeated calls.
 */
package com.drarovik.yucai.app;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarovik.yucai.view.AbnormalView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Fragment 基类:加载布局、初始化控件,页面可见时才加载数据(懒加载)
 */
public abstract class BaseFragment extends Fragment {
    protected View rootView;
    protected Context mContext;
    /**
     * True from the end of onCreateView until onDestroyView; it keeps lazyLoad from running when
     * there is no view.
     */
    private boolean isPrepared;

    protected abstract int setContentView();

    protected abstract void init();

    protected abstract void lazyLoad();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        rootView = inflater.inflate(setContentView(), container, false);
        // init runs before isPrepared is set and before lazyLoad, so views are ready when loading
        // starts.
        init();
        isPrepared = true;
        // If the fragment was marked visible before its view existed, the earlier
        // setUserVisibleHint call skipped loading, so the load happens here instead.
        if (getUserVisibleHint()) {
            lazyLoad();
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A neighbouring page whose view was built while hidden loads here when the user swipes to
        // it; calls made before onCreateView are ignored.
        if (isVisibleToUser && isPrepared) {
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared so a later visible hint does not load into a destroyed view; a recreated view
        // sets it again.
        isPrepared = false;
        super.onDestroyView();
    }

    // 请求失败或无数据:显示缺省页
    public void onErrorVisibility(SmartRefreshLayout srlRefresh, AbnormalView mAbnormalView, View view) {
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
