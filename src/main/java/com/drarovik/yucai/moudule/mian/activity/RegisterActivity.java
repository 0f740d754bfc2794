/*
 * Registers an account from a phone number, an SMS code and a password. Tapping the code link runs
 * checkPhone, which stores the number in mPhone, then starts a 60-second countdown on that link
 * and asks the timer helper to send the code request. Tapping register runs checkCodePsw, which
 * also requires the entered number to still match mPhone, and then posts the three values. On code
 * 200, the returned user data is saved to shared preferences, LoginActivity is opened and this
 * screen finishes. The countdown is cancelled in onDestroy.
 */
package com.drarovik.yucai.moudule.mian.activity;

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
import com.drarovik.yucai.entity.RegisterEntity;
import com.drarovik.yucai.utlis.AppToast;
import com.drarovik.yucai.utlis.CountDownTimerUtils;
import com.drarovik.yucai.utlis.ProgressDialogUtil;
import com.drarovik.yucai.utlis.SharedPrefUtil;
import com.drarovik.yucai.view.NavigationBar;

import java.util.HashMap;
import java.util.Map;

/**
 *  注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private EditText registerEtSj;
    private EditText registerEtCode;
    private EditText registerEtPsw;
    private TextView registerTvCode;
    private Button registerBtZc;
    private TextView registerTvXy;
    private NavigationBar nbAgre;
    /**
     * A new timer is created on each code request, and onDestroy cancels and clears it.
     */
    private CountDownTimerUtils mCountDownTimerUtils;
    /**
     * mPhone is set only by checkPhone, so it holds the number the code was last requested for.
     */
    private String mPhone;
    private String mCode;
    private String mPsw;

    @Override
    protected int getContentView() {
        return R.layout.activity_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        nbAgre.setOnBackListen(this);
        registerEtSj = (EditText) findViewById(R.id.register_et_sj);
        registerEtCode = (EditText) findViewById(R.id.register_et_code);
        registerEtPsw = (EditText) findViewById(R.id.register_et_psw);
        registerTvCode = (TextView) findViewById(R.id.register_tv_code);
        registerBtZc = (Button) findViewById(R.id.register_bt_zc);
        registerTvXy = (TextView) findViewById(R.id.register_tv_xy);
        registerBtZc.setOnClickListener(this);
        registerTvCode.setOnClickListener(this);
        registerTvXy.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // 获取验证码
            case R.id.register_tv_code:

                if (checkPhone()) {
                    // 60000 ms in total with 1000 ms ticks, which gives sixty one-second steps
                    // shown on registerTvCode.
                    mCountDownTimerUtils = new CountDownTimerUtils(registerTvCode, 60000L, 1000L);
                    mCountDownTimerUtils.start();
                    // 获取验证码请求
                    mCountDownTimerUtils.sendPostCode(mPhone, this);
                }

                break;
            // 注册
            case R.id.register_bt_zc:
                if (checkCodePsw()) {
                    register(mPhone, mCode, mPsw);
                }
                break;

            // 协议
            case R.id.register_tv_xy:
                Intent intent=new Intent(this,XieYiActivity.class);
                // XieYiActivity reads the url and title extras to load the page and name the
                // navigation bar.
                intent.putExtra("url","https://www.exam-app.example/agreement/mobile.html");
                intent.putExtra("title","羿才用户注册协议");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    // 注册请求
    public void register(String mPhone, String code, String mPsw) {
        // 空验证
        if (TextUtils.isEmpty(mPhone)||TextUtils.isEmpty(code)||TextUtils.isEmpty(mPsw)) {
            AppToast.showToast("检查注册信息");
            return;
        }
        ProgressDialogUtil.getInstance().startLoad(this, "正在注册");
        Map<String,Object>parame=new HashMap<>();
        parame.put("mobile",mPhone);
        parame.put("code",code);
        parame.put("password",mPsw);
        APIUtils.sendPost("https://api.exam-app.example/register", parame, this, RegisterEntity.class, new Callback<RegisterEntity>() {
            @Override
            public void onSuccess(RegisterEntity result) {
                // For any other code, or a null result, the callback only dismisses the dialog.
                if (result != null&&result.getCode()==200) {
                    RegisterEntity.DataBean data = result.getData();
                    SharedPrefUtil.getInstance().setUserInfor(data.getId(), data.getNickname(), data.getAvatar(), data.getRealname(), data.getMobile(), data.getBalance(), data.getToken());
                    AppToast.showToast("注册成功请登录");
                    // Unlike the login paths, no logged-in flag is written here, so the user is
                    // sent to the login screen.
                    startActivity(new Intent(mContext,LoginActivity.class));
                    finish();
                }
                ProgressDialogUtil.getInstance().stopLoad();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ProgressDialogUtil.getInstance().stopLoad();
            }
        });


    }

    // 注册信息校验
    private boolean checkCodePsw() {
        // The mobile number and the code are used as typed, without trimming, while the password
        // is trimmed.
        String mobile = registerEtSj.getText().toString();
        mCode = registerEtCode.getText().toString();
        mPsw = registerEtPsw.getText().toString().trim();

        if (TextUtils.isEmpty(mobile)) {
            AppToast.showToast("手机号不能为空");
            return false;
        } else if (mobile.length() != 11) {
            AppToast.showToast("请输入正确的手机号");
            return false;
        }
        if (TextUtils.isEmpty(mCode)) {
            AppToast.showToast("请输入验证码");
            return false;
        }else if (mPsw.length() < 6 || mPsw.length() > 20) {
            AppToast.showToast("密码大于6位小于20位");
            return false;
        }
        if (TextUtils.isEmpty(mPsw)) {
            AppToast.showToast("请输入密码");
            return false;
        }
        // Refuses registration if the number was edited after the code was requested, or if no
        // code was requested, since equals(null) is false.
        if (!mobile.equals(mPhone)) {
            AppToast.showToast("与获取验证码手机号不一致");
            return false;
        }
        return true;
    }

    // 获取手机号 确认
    private boolean checkPhone() {
        // This stored value is what checkCodePsw later compares against, so each new code request
        // updates it.
        mPhone = registerEtSj.getText().toString();
        if (TextUtils.isEmpty(mPhone)) {
            AppToast.showToast("手机号不能为空");
            return false;
        } else if (mPhone.length() != 11) {
            AppToast.showToast("请输入正确的手机号");
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled here so that it stops updating the text view once the screen is
        // gone.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
            mCountDownTimerUtils = null;
        }
        super.onDestroy();
    }
}
