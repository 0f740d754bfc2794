package com.drarovik.yucai.moudule.mine.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.drarovik.yucai.R;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.utlis.AppToast;
import com.drarovik.yucai.utlis.SharedPrefUtil;
import com.drarovik.yucai.view.NavigationBar;

/**
 * 描述:  设置:更换手机号、当前版本、意见反馈、学习协议、退出登录
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {
    private NavigationBar nbAgre;
    private LinearLayout setPhoneLl;
    private LinearLayout setVersionLl;
    private LinearLayout setFeedbackLl;
    private LinearLayout setAgreementLl;
    private Button setLogoutBt;

    @Override
    protected int getContentView() {
        return R.layout.activity_set;
    }

    @Override
    protected void initView() {
        nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        setPhoneLl = (LinearLayout) findViewById(R.id.set_phone_ll);
        setVersionLl = (LinearLayout) findViewById(R.id.set_version_ll);
        setFeedbackLl = (LinearLayout) findViewById(R.id.set_feedback_ll);
        setAgreementLl = (LinearLayout) findViewById(R.id.set_agreement_ll);
        setLogoutBt = (Button) findViewById(R.id.set_logout_bt);
        nbAgre.setOnBackListen(this);
        setPhoneLl.setOnClickListener(this);
        setVersionLl.setOnClickListener(this);
        setFeedbackLl.setOnClickListener(this);
        setAgreementLl.setOnClickListener(this);
        setLogoutBt.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.set_phone_ll://更换手机号
                startActivity(new Intent(this, ChagePhoneActivity.class));
                break;
            case R.id.set_version_ll://当前版本
                startActivity(new Intent(this, CurrentVersionActivity.class));
                break;
            case R.id.set_feedback_ll://意见反馈
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.set_agreement_ll://学习协议
                startActivity(new Intent(this, LearnAgreementActivity.class));
                break;
            case R.id.set_logout_bt://退出登录
                new AlertDialog.Builder(mContext)
                        .setTitle("退出登录")
                        .setMessage("确定退出当前账号吗?")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                logout();
                            }
                        })
                        .show();
                break;
        }
    }

    // 清除登录标记和用户信息,回到"我的"页显示立即登录
    private void logout() {
        SharedPrefUtil sp = SharedPrefUtil.getInstance();
        sp.putBool("com.drarovik.yucaiislogin", false);
        sp.remove("com.drarovik.yucaiid");
        sp.remove("com.drarovik.yucainickname");
        sp.remove("com.drarovik.yucaiavatar");
        sp.remove("com.drarovik.yucairealname");
        sp.remove("com.drarovik.yucaimobile");
        sp.remove("com.drarovik.yucaibalance");
        sp.remove("com.drarovik.yucaitoken");
        AppToast.showToast("已退出登录");
        finish();
    }
}
