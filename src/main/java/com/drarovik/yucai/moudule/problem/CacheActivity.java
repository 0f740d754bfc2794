/*
 * Shows the in-progress and completed cache lists as two tabs over a ViewPager. The screen opens
 * on the tab given by the "index" extra. The titles and fragments arrays are index-aligned and are
 * passed together to SearchTabLayoutAdapter.
 */
package com.drarovik.yucai.moudule.problem;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.SearchTabLayoutAdapter;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.moudule.problem.fragment.CacheCompleteFragment;
import com.drarovik.yucai.moudule.problem.fragment.CacheingFragment;
import com.drarovik.yucai.utlis.SetTabLayout;
import com.drarovik.yucai.view.NavigationBar;

/**
 * 我的缓存:正在缓存 / 已缓存
 * extra index:0 正在缓存(默认) 1 已缓存
 */
public class CacheActivity extends BaseActivity {
    private NavigationBar nbAgre;
    private TabLayout cacheTl;
    private ViewPager cacheVp;
    private SearchTabLayoutAdapter mSearchTabLayoutAdapter;
    /**
     * Position i labels mFragments[i], so both arrays must keep the same length and order.
     */
    private String[] tiles = {"正在缓存", "已缓存"};
    private Fragment[] mFragments = {new CacheingFragment(), new CacheCompleteFragment()};

    @Override
    protected int getContentView() {
        return R.layout.activity_cache;
    }

    @Override
    protected void initView() {
        nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        cacheTl = (TabLayout) findViewById(R.id.cache_tl);
        cacheVp = (ViewPager) findViewById(R.id.cache_vp);
        nbAgre.setOnBackListen(this);

        mSearchTabLayoutAdapter = new SearchTabLayoutAdapter(getSupportFragmentManager(), this, tiles, mFragments);
        cacheVp.setAdapter(mSearchTabLayoutAdapter);
        cacheTl.setupWithViewPager(cacheVp);
        // Posted so the indicator adjustment runs after the TabLayout's current layout pass, when
        // its tabs exist.
        cacheTl.post(new Runnable() {
            @Override
            public void run() {
                SetTabLayout.setIndicator(cacheTl, 20, 20);
            }
        });
        // Out-of-range values such as -1 or 2 are ignored, and the pager stays on tab 0.
        int index = getIntent().getIntExtra("index", 0);
        if (index >= 0 && index < mFragments.length) {
            cacheVp.setCurrentItem(index);
        }
    }
}
