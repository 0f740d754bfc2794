/*
 * Shows the user's balance and switches between two recharge pages kept in mFragments, showing and
 * hiding them inside one FrameLayout. initView reuses fragments that the FragmentManager restored,
 * matched by their index tag, and keeps the visible one selected; otherwise it selects page 0.
 * Each onResume fetches the user profile again, updates the balance text and saves the profile in
 * SharedPrefUtil together with the current token.
 */
package com.drarovik.yucai.moudule.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drarovik.yucai.R;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.entity.MyDataEntity;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.moudule.mine.fragment.CardRechargeFragment;
import com.drarovik.yucai.moudule.mine.fragment.RechargeFragment;
import com.drarovik.yucai.utlis.SharedPrefUtil;
import com.drarovik.yucai.utlis.StringUtils;
import com.drarovik.yucai.view.NavigationBar;

import org.xutils.common.Callback;

import java.util.HashMap;

public class GoldManagementActivity extends BaseActivity implements View.OnClickListener {

    private NavigationBar nbAgre;
    private TextView goldmanagementDetailTv;
    private TextView goldmanagementBalanceTv;
    private RadioGroup goldmanagementBalanceRg;
    private FrameLayout goldmanagementBalanceFl;
    private RadioButton goldmanagementBalanceRb1;
    private RadioButton goldmanagementBalanceRb2;

    /**
     * New instances are made with each activity; initView swaps in restored ones so that
     * setIndexSelected finds them already added and only shows them.
     */
    private Fragment[] mFragments = {new RechargeFragment(), new CardRechargeFragment()};
    /**
     * Index of the page currently shown; -1 means no page has been shown yet.
     */
    private int mIndex = -1;

    @Override
    protected int getContentView() {
        return R.layout.activity_gold_management;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化布局
     */
    @Override
    protected void initView() {
        nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        nbAgre.setOnBackListen(this);
        goldmanagementDetailTv = (TextView) findViewById(R.id.goldmanagement_detail_tv);
        goldmanagementBalanceTv = (TextView) findViewById(R.id.goldmanagement_balance_tv);
        goldmanagementBalanceRg = (RadioGroup) findViewById(R.id.goldmanagement_balance_rg);
        goldmanagementBalanceRb1 = (RadioButton) findViewById(R.id.goldmanagement_balance_rb1);
        goldmanagementBalanceRb2 = (RadioButton) findViewById(R.id.goldmanagement_balance_rb2);
        goldmanagementBalanceFl = (FrameLayout) findViewById(R.id.goldmanagement_balance_fl);
        goldmanagementBalanceRb1.setOnClickListener(this);
        goldmanagementBalanceRb2.setOnClickListener(this);
        goldmanagementDetailTv.setOnClickListener(this);
        goldmanagementBalanceRb1.setChecked(true);
        // Shows the balance held by App at once; intData replaces it when the request made in
        // onResume returns.
        goldmanagementBalanceTv.setText(App.getBalance() + "");
        // 页面重建时沿用碎片管理器恢复的页面,留在原来显示的那一页
        for (int i = 0; i < mFragments.length; i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
            if (restored != null) {
                mFragments[i] = restored;
                if (!restored.isHidden()) {
                    mIndex = i;
                }
            }
        }
        // Page 0 is shown only when no restored page was visible.
        if (mIndex == -1) {
            setIndexSelected(0);
        }
    }

    private void setIndexSelected(int index) {
        // Selecting the page that is already shown does nothing.
        if (mIndex == index)
            return;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The current page is hidden, not removed, so its state is kept for the next switch back.
        if (mIndex != -1) {
            ft.hide(mFragments[mIndex]);
        }
        // On first display the fragment is added under tag String.valueOf(index), the tag the
        // restore loop looks up; later displays only show it.
        if (!mFragments[index].isAdded()) {
            ft.add(R.id.goldmanagement_balance_fl, mFragments[index], String.valueOf(index)).show(mFragments[index]);
        } else {
            ft.show(mFragments[index]);
        }
        ft.commit();
        // commit only schedules the transaction, but mIndex changes at once, so a fast second tap
        // compares against the new page.
        mIndex = index;
    }


    /**
     * 点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            /**
             * 明细点击事件
             */
            case R.id.goldmanagement_detail_tv:
                startActivity(new Intent(this, GoldDetailActivity.class));
                break;
            case R.id.goldmanagement_balance_rb1:
                setIndexSelected(0);
                break;
            case R.id.goldmanagement_balance_rb2:
                setIndexSelected(1);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        /**
         * 初始化金币管理
         */
        intData();
    }

    /**
     * Posts the token to the profile endpoint; on success shows the balance through
     * StringUtils.Split and saves id, nickname, avatar, real name, mobile and balance with the
     * current token. Errors and cancellation do nothing, so the previous balance text stays.
     */
    public void intData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", App.getToken());
        HttpClient.getInstance().post(mContext, "https://api.host.example/user/myInfo", map, new BaseCallback<MyDataEntity>(MyDataEntity.class) {
            @Override
            public void onSuccess(MyDataEntity result) {
                MyDataEntity.DataBean data = result.getData();
                goldmanagementBalanceTv.setText(StringUtils.Split(data.getBalance() + ""));
                SharedPrefUtil.getInstance().setUserInfor(data.getId(),
                        data.getNickname(),
                        data.getAvatar(),
                        data.getRealname(),
                        data.getMobile(),
                        data.getBalance(),
                        App.getToken());
                Log.d("TAG", data.getBalance() + "");
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void setBalance(String balance) {
        // An empty or null value leaves the shown balance unchanged.
        if (!TextUtils.isEmpty(balance)) {
            goldmanagementBalanceTv.setText(balance);
        }
    }
}
