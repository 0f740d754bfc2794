/*
 * Rebinds the account to a new mobile number in two steps: request a verification code for the
 * typed number, then submit number, code and password to the update endpoint. checkPhone records
 * the number in mPhone when the code is requested. checkCodePsw later compares the field's current
 * text against that saved value, so the submitted number is the one the code was sent to. On a
 * reply with code 200 the open screens are cleared through ActivityMgr and the login screen is
 * shown.
 */
package com.drarovik.yucai.moudule.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drarovik.yucai.R;
import com.drarovik.yucai.api.APIUtils;
import com.drarovik.yucai.api.Callback;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.entity.CommonBean;
import com.drarovik.yucai.moudule.mian.activity.LoginActivity;
import com.drarovik.yucai.utlis.ActivityMgr;
import com.drarovik.yucai.utlis.AppToast;
import com.drarovik.yucai.utlis.CountDownTimerUtils;
import com.drarovik.yucai.utlis.ProgressDialogUtil;
import com.drarovik.yucai.view.NavigationBar;

import java.util.HashMap;
import java.util.Map;

public class ChagePhoneActivity extends BaseActivity implements View.OnClickListener {

    private NavigationBar nbAgre;
    private EditText phone;
    private EditText code;
    private TextView registerTvCode;
    private EditText psw;
    private Button registerBtZc;
    private Button bd;

    /**
     * Recreated on every code request, so each tap starts a fresh countdown.
     */
    private CountDownTimerUtils mCountDownTimerUtils;

    /**
     * Number captured by checkPhone when a code was requested; null until then.
     */
    private String mPhone;
    private String mCode;
    /**
     * Filled by checkCodePsw just before ChagePhone is called.
     */
    private String mPsw1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_chage_phone;
    }

    @Override
    protected void initView() {
        nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        nbAgre.setOnBackListen(this);

        phone = (EditText) findViewById(R.id.phone);
        code = (EditText) findViewById(R.id.code);
        registerTvCode = (TextView) findViewById(R.id.register_tv_code);
        registerTvCode.setOnClickListener(this);
        psw = (EditText) findViewById(R.id.psw);
        registerBtZc = (Button) findViewById(R.id.register_bt_zc);
        bd = (Button) findViewById(R.id.bd);
        bd.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_tv_code://获取验证码

                if (checkPhone()) {
                    // Example: 60000 ms in 1000 ms steps gives 60 one-second ticks shown on
                    // registerTvCode.
                    mCountDownTimerUtils = new CountDownTimerUtils(registerTvCode, 60000, 1000);
                    mCountDownTimerUtils.start();
                    mCountDownTimerUtils.sendPostCode(mPhone, this);

                }
                break;
            case R.id.bd://更换绑定手机号
                // checkCodePsw also fills mCode and mPsw1, which is why those fields can be passed
                // on the next line.
                if (checkCodePsw()) {
                    ChagePhone(mPhone, mCode, mPsw1);
                }
                break;
        }

    }

    private void ChagePhone(String mPhone, String mCode, String mPsw1) {
        // Second empty check on the three values; if any is empty only a generic toast is shown
        // and no request is made.
        if (!TextUtils.isEmpty(mPhone) && !TextUtils.isEmpty(mCode) && !TextUtils.isEmpty(mPsw1)) {
            ProgressDialogUtil.getInstance().startLoad(this, "正在去请求服务器");

            Map<String, Object> parame = new HashMap<>();
            parame.put("mobile", mPhone);
            parame.put("captcha", mCode);
            parame.put("password", mPsw1);
            parame.put("token", com.drarovik.yucai.app.App.getToken());
            APIUtils.sendPost("https://api.study-service.example/user/updateMobile", parame, ChagePhoneActivity.this, CommonBean.class, new Callback<CommonBean>() {
                @Override
                public void onSuccess(CommonBean result) {
                    ProgressDialogUtil.getInstance().stopLoad();

                    // Only a non-null body with code 200 counts as success; any other code just
                    // closes the dialog with no message.
                    if (result != null && result.getCode() == 200) {
                        ActivityMgr.getInstance().removeAll();
                        startActivity(new Intent(ChagePhoneActivity.this, LoginActivity.class));
                        finish();
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Network failures also only close the dialog, leaving the inputs in place for
                    // another try.
                    ProgressDialogUtil.getInstance().stopLoad();

                }
            });
        } else {
            AppToast.showToast("检查信息");
        }

    }


    private boolean checkPhone() {
        //1.检查手机号
        mPhone = phone.getText().toString();
        // Only the length is checked, so any 11 characters pass, for example "1380013800a".
        if (TextUtils.isEmpty(mPhone)) {
            AppToast.showToast("手机号不能为空");
            return false;
        } else if (mPhone.length() != 11) {
            AppToast.showToast("请输入正确的手机号");
            return false;
        }
        return true;
    }

    private boolean checkCodePsw() {
        //1.检查手机号

        String mobile = phone.getText().toString();
        mCode = code.getText().toString();
        mPsw1 = psw.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            AppToast.showToast("手机号不能为空");
            return false;
        } else if (mobile.length() != 11) {
            AppToast.showToast("请输入正确的手机号");
            return false;
        } else if (TextUtils.isEmpty(mCode)) {
            AppToast.showToast("请输入验证码");
            return false;
        } else if (mPsw1.length() < 6 || mPsw1.length() > 20) {
            AppToast.showToast("密码大于6位小于20位");
            return false;

        } else if (TextUtils.isEmpty(mPsw1)) {
            AppToast.showToast("请输入密码");
            return false;
        } else if (!mobile.equals(mPhone)) {

            AppToast.showToast("与获取验证码手机号不一致");

            return false;
        }
        return true;
    }
}
