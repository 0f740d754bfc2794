/*
 * Shows a course preview with a lessons tab and a details tab, plus a price bar and a buy button.
 * Course data arrives as an AuditionClassEntity posted on the default EventBus; the activity
 * stores it in info and shows the price. The buy button does nothing but warn until that has
 * happened. After that, it passes the course id from this activity's intent, plus the name, price
 * and image from info, to NetworkConfirmOrderActivity as a new order.
 */
package com.drarovik.yucai.moudule.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.drarovik.yucai.R;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.entity.AuditionClassEntity;
import com.drarovik.yucai.moudule.store.fragment.AuditionDetailsFragment;
import com.drarovik.yucai.moudule.store.fragment.AuditionFragment;
import com.drarovik.yucai.utlis.AppToast;
import com.drarovik.yucai.view.NavigationBar;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * 课程试听:课程(章节试听)、详情两页,底部立即购买
 * extras: packagecalssid 套餐/单课ID, target_type package 套餐 / class 单课
 */
public class AuditionActivity extends BaseActivity implements View.OnClickListener {
    private NavigationBar nbAgre;
    private TabLayout auditionTl;
    private ViewPager auditionVp;
    private TextView auditionMoneyTv;
    private TextView auditionBuyTv;
    /**
     * Index-aligned with fragments: 0 is the course page, 1 the details page.
     */
    private String[] titles = {"课程", "详情"};
    private Fragment[] fragments;
    /**
     * Null until a complete AuditionClassEntity arrives; onClick tests it before building an
     * order.
     */
    private AuditionClassEntity.DataBean.InfoBean info;//课程信息,由 AuditionFragment 加载后发出

    @Override
    protected int getContentView() {
        return R.layout.activity_audition;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering before super.onCreate means the subscriber is already live while the base
        // class's onCreate runs. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        auditionTl = (TabLayout) findViewById(R.id.audition_tl);
        auditionVp = (ViewPager) findViewById(R.id.audition_vp);
        auditionMoneyTv = (TextView) findViewById(R.id.audition_money_tv);
        auditionBuyTv = (TextView) findViewById(R.id.audition_buy_tv);
        nbAgre.setOnBackListen(this);
        auditionBuyTv.setOnClickListener(this);
        // FragmentPagerAdapter calls getItem only for pages the fragment manager does not already
        // hold. After a state restore, the restored fragments are shown instead of these new
        // instances.
        fragments = new Fragment[]{new AuditionFragment(), new AuditionDetailsFragment()};
        auditionVp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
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
        auditionTl.setupWithViewPager(auditionVp);
    }

    // 课程信息加载完成(AuditionFragment 发出)
    @Subscribe
    public void getAuditionEntityData(AuditionClassEntity auditionEntity) {
        // Incomplete payloads are ignored and info keeps its previous value, so a partial event
        // never clears a price already shown.
        if (auditionEntity != null && auditionEntity.getData() != null && auditionEntity.getData().getInfo() != null) {
            info = auditionEntity.getData().getInfo();
            // The price is shown as given, prefixed with a yen sign.
            auditionMoneyTv.setText("¥" + info.getPrice());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.audition_buy_tv://立即购买
                // Before the event arrives there is no name, price or image to send.
                if (info == null) {
                    AppToast.showToast("课程信息加载中,请稍后");
                    return;
                }
                Intent intent = new Intent(mContext, NetworkConfirmOrderActivity.class);
                // "0" marks a new order, the case in which the confirm page expects
                // packagecalssid, name, price and img.
                intent.putExtra("orderTpye", "0");
                // The course id comes from this activity's own intent, not from info.
                intent.putExtra("packagecalssid", getIntent().getStringExtra("packagecalssid"));
                intent.putExtra("name", info.getName());
                intent.putExtra("price", info.getPrice());
                intent.putExtra("img", info.getImg());
                App.startActivity(mContext, intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate; without it, the bus would keep a reference to
        // the destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
