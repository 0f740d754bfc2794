package com.drarovik.yucai.moudule.problem.fragment;

import android.support.v7.widget.RecyclerView;

import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.TheCacheRecyclerViewAdapter;
import com.drarovik.yucai.app.BaseFragment;
import com.drarovik.yucai.view.AbnormalView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

/**
 * 缓存事件碎片
 */

public class TheCacheFragment extends BaseFragment{
    private SmartRefreshLayout thecacheSl;
    private RecyclerView thecacheRx;
    private TheCacheRecyclerViewAdapter theCacheRecyclerViewAdapter;
    /**
     * Starts empty and is handed to the adapter in init, so it must be non-null before init runs;
     * nothing in this class adds items to it.
     */
    private ArrayList<String> mArrayList = new ArrayList<>();
    private AbnormalView avNodata;

    @Override
    protected int setContentView() {
        return R.layout.fragment_the_cache;
    }

    @Override
    protected void init() {
        thecacheSl = (SmartRefreshLayout) rootView.findViewById(R.id.thecache_sl);
        thecacheRx = (RecyclerView) rootView.findViewById(R.id.thecache_rx);
        avNodata = (AbnormalView) rootView.findViewById(R.id.av_nodata);

        // The adapter renders each string in the list with the thecachefragment_item row layout,
        // using the root view's context.
        theCacheRecyclerViewAdapter = new TheCacheRecyclerViewAdapter(rootView.getContext(), R.layout.thecachefragment_item, mArrayList);
        thecacheRx.setAdapter(theCacheRecyclerViewAdapter);
    }

    /**
     * Empty body, so showing this fragment loads nothing and the list stays as init left it.
     */
    @Override
    protected void lazyLoad() {

    }
}
