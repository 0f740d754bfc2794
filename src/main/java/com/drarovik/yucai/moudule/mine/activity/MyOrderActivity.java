package com.drarovik.yucai.moudule.mine.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.drarovik.yucai.R;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.moudule.store.fragment.NotPayFragment;
import com.drarovik.yucai.view.NavigationBar;

/**
 * 我的订单:已支付、待支付两页
 * extras: index 0 已支付 / 1 待支付(商城、网校、题库的订单入口传 1)
 */
public class MyOrderActivity extends BaseActivity {
    private NavigationBar nbAgre;
    private TabLayout myorderTl;
    private ViewPager myorderVp;
    private String[] titles = {"已支付", "待支付"};
    private Fragment[] fragments;

    @Override
    protected int getContentView() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void initView() {
        nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        myorderTl = (TabLayout) findViewById(R.id.myorder_tl);
        myorderVp = (ViewPager) findViewById(R.id.myorder_vp);
        nbAgre.setOnBackListen(this);
        fragments = new Fragment[]{newFragment("1"), newFragment("0")};
        myorderVp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        myorderTl.setupWithViewPager(myorderVp);
        myorderVp.setCurrentItem(getIntent().getIntExtra("index", 0), false);
    }

    // type: 1已付款 0待付款
    private Fragment newFragment(String type) {
        NotPayFragment fragment = new NotPayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }
}
