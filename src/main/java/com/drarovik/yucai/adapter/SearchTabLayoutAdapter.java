/*
 * Pager adapter for a tab layout in which page i shows fragments[i] under the title titles[i]; the
 * page count comes only from the fragment array.
 */
package com.drarovik.yucai.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * TabLayout + ViewPager 适配器:标题数组与 Fragment 数组一一对应(context 未用,保留调用方的参数)
 */
public class SearchTabLayoutAdapter extends FragmentPagerAdapter {
    private final String[] mTitles;
    private final Fragment[] mFragments;

    public SearchTabLayoutAdapter(FragmentManager fm, Context context, String[] titles, Fragment[] fragments) {
        super(fm);
        this.mTitles = titles;
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With 3 fragments but 2 titles, page 2 gets a null title rather than an
        // ArrayIndexOutOfBoundsException.
        return mTitles != null && position < mTitles.length ? mTitles[position] : null;
    }
}
