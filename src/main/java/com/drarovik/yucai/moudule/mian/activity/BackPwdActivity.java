/*
 * Resets the account password using a phone verification code. Tapping the code button runs
 * checkPhone, which accepts an 11-character number and stores it in mPhone; the button then starts
 * a 60-second countdown and asks CountDownTimerUtils to send the code. The confirm button runs
 * checkCodePsw, which reads the code and both passwords into fields and requires the number to
 * still equal mPhone. backPwd then posts mobile, code and password, and closes the screen on a 200
 * reply. onDestroy cancels the countdown.
 */
package com.drarovik.yucai.moudule.mian.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drarovik.yucai.R;
import com.drarovik.yucai.api.APIUtils;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.entity.BackPwdEntity;
import com.drarovik.yucai.utlis.AppToast;
import com.drarovik.yucai.utlis.CountDownTimerUtils;
import com.drarovik.yucai.utlis.ProgressDialogUtil;
import com.drarovik.yucai.view.NavigationBar;

import java.util.HashMap;
import java.util.Map;

public class BackPwdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * mCode, mPsw1 and mPsw2 are filled by checkCodePsw just before backPwd reads them.
     */
    private String mCode;
    private CountDownTimerUtils mCountDownTimerUtils;

    private NavigationBar nbAgre;
    private EditText backpwdEtSj;
    private EditText backpwdEtCode;
    private TextView backpwdTvCode;
    private EditText backpwdEtPsw1;
    private EditText backpwdEtPsw2;
    private Button backpwdBtTure;
    /**
     * Holds the number as it was when a code was requested; it is null until checkPhone first
     * runs.
     */
    private String mPhone;
    private String mPsw1;
    private String mPsw2;

    @Override
    protected int getContentView() {
        return R.layout.activity_back_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        nbAgre.setOnBackListen(this);
        backpwdEtSj = (EditText) findViewById(R.id.backpwd_et_sj);
        backpwdEtCode = (EditText) findViewById(R.id.backpwd_et_code);
        backpwdTvCode = (TextView) findViewById(R.id.backpwd_tv_code);
        backpwdEtPsw1 = (EditText) findViewById(R.id.backpwd_et_psw1);
        backpwdEtPsw2 = (EditText) findViewById(R.id.backpwd_et_psw2);
        backpwdBtTure = (Button) findViewById(R.id.backpwd_bt_ture);
        backpwdTvCode.setOnClickListener(this);
        backpwdBtTure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backpwd_tv_code:
                if (checkPhone()) {
                    // The countdown lasts 60000 ms and ticks every 1000 ms, and it is shown on the
                    // code button.
                    mCountDownTimerUtils = new CountDownTimerUtils(backpwdTvCode, 60000, 1000);
                    mCountDownTimerUtils.start();
                    mCountDownTimerUtils.sendPostCode(mPhone, this);
                }
                break;
            case R.id.backpwd_bt_ture:
                // checkCodePsw must run first because it fills the fields passed here.
                if (checkCodePsw()) {
                    backPwd(mPhone, mCode,mPsw1,mPsw2);
                }
                break;
        }
    }

    private void backPwd(String mPhone, String mCode, String mPsw1, String mPsw2) {
        // Repeats the non-empty check on its arguments and shows a prompt if any of them is empty.
        if (!TextUtils.isEmpty(mPhone) && !TextUtils.isEmpty(mCode)&& !TextUtils.isEmpty(mPsw1)&& !TextUtils.isEmpty(mPsw2)) {
            ProgressDialogUtil.getInstance().startLoad(this, "正在去请求服务器");
            Map<String, Object> parame = new HashMap<>();
            parame.put("mobile", mPhone);
            parame.put("code", mCode);
            // Only the first password is sent; the second is used only for the match check in
            // checkCodePsw.
            parame.put("password", mPsw1);
            APIUtils.sendPost("https://api.exam-platform.example/retrievePassword", parame, this, BackPwdEntity.class, new com.drarovik.yucai.api.Callback<BackPwdEntity>() {
                @Override
                public void onSuccess(BackPwdEntity result) {
                    // A reply with a code other than 200 leaves the screen open and shows nothing,
                    // while the dialog is still stopped below.
                    if (result != null) {
                        if (result.getCode() == 200) {
                            AppToast.showToast(result.getMsg());
                            finish();
                        }
                    }
                    ProgressDialogUtil.getInstance().stopLoad();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // On failure the loading dialog is closed and the form is left as it was.
                    ProgressDialogUtil.getInstance().stopLoad();
                }
            });
        } else {
            AppToast.showToast("检查信息");
        }
    }

    /**
     * Returns true only if every check passes, in this order: phone not empty, phone length 11,
     * code not empty, password length 6 to 20, passwords equal, phone equal to mPhone. The first
     * check that fails shows its toast. For example, an 11-digit number with no code ever
     * requested fails at the last check, because mPhone is still null.
     */
    private boolean checkCodePsw() {
        String mobile = backpwdEtSj.getText().toString();
        mCode = backpwdEtCode.getText().toString();
        mPsw1 = backpwdEtPsw1.getText().toString();
        mPsw2 = backpwdEtPsw2.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            AppToast.showToast("手机号不能为空");
        } else {
            // Only the length is checked, not whether each character is a digit.
            if (mobile.length() == 11) {
                if (TextUtils.isEmpty(mCode)) {
                    AppToast.showToast("请输入验证码");
                } else {
                    // Both bounds are inclusive: lengths of 6 and 20 pass, while 5 and 21 show the
                    // length prompt.
                    if (mPsw1.length() < 6 || mPsw1.length() > 20) {
                        AppToast.showToast("密码大于6位小于20位");
                    } else {
                        if (TextUtils.isEmpty(mPsw1)) {
                            AppToast.showToast("请输入密码");
                        } else {
                            if (TextUtils.isEmpty(mPsw2)) {
                                AppToast.showToast("请再输入密码");
                            } else {
                                if (!mPsw1.equals(mPsw2)) {
                                    AppToast.showToast("两次输入密码不一致");
                                }else {
                                    if(!mobile.equals(mPhone)){
                                        AppToast.showToast("与获取验证码手机号不一致");
                                    }else {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                AppToast.showToast("请输入正确的手机号");
            }
        }
        return false;
    }

    /**
     * mPhone is assigned before validation, so it holds the typed text even when the check fails.
     */
    private boolean checkPhone() {
        mPhone = backpwdEtSj.getText().toString();
        if (TextUtils.isEmpty(mPhone)) {
            AppToast.showToast("手机号不能为空");
        } else {
            if (mPhone.length() == 11) {
                return true;
            } else {
                AppToast.showToast("请输入正确的手机号");
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Cancelling stops the ticks from updating the button after the activity is destroyed.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
            mCountDownTimerUtils = null;
        }
        super.onDestroy();
    }

}
