/*
 * Pager adapter that shows the given fragments in list order; it keeps the caller's list reference
 * rather than a copy, so the page count follows that list.
 */
package com.drarovik.yucai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 页面切换适配器:按顺序显示传入的 Fragment
 */
public class ProductDetailAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragments;

    public ProductDetailAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of a NullPointerException.
        return mFragments == null ? 0 : mFragments.size();
    }
}
