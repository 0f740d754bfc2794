/*
 * Binds a phone number to a third-party login, identified by the "type" and "openid" extras of the
 * launching intent. checkPhone stores mPhone, and the code button then starts a 60-second
 * countdown and sends the code. The submit button runs checkCodePsw, which requires a code and the
 * number to still equal mPhone; register then posts type, openid, captcha and mobile. On a 200
 * reply it saves the returned user data and a logged-in flag, starts MainActivity and calls
 * ActivityMgr.clearActivity.
 */
package com.drarovik.yucai.moudule.mian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drarovik.yucai.R;
import com.drarovik.yucai.api.APIUtils;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.entity.RegisterEntity;
import com.drarovik.yucai.utlis.ActivityMgr;
import com.drarovik.yucai.utlis.CountDownTimerUtils;
import com.drarovik.yucai.utlis.ProgressDialogUtil;
import com.drarovik.yucai.utlis.SharedPrefUtil;
import com.drarovik.yucai.view.NavigationBar;

import java.util.HashMap;
import java.util.Map;

public class BindingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled by checkCodePsw from the code field right before register is called.
     */
    private String mCode;
    private CountDownTimerUtils mCountDownTimerUtils;
    private NavigationBar nbAgre;

    private EditText registerEtSj;
    private EditText registerEtCode;
    private TextView registerTvCode;
    private Button registerBtZc;
    /**
     * Holds the number as it was when the code was requested, and stays null until checkPhone
     * runs.
     */
    private String mPhone;

    @Override
    protected int getContentView() {
        return R.layout.activity_binding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        nbAgre = (NavigationBar)findViewById( R.id.nb_agre );
        nbAgre.setOnBackListen( this );
        registerEtSj = (EditText) findViewById(R.id.register_et_sj);
        registerEtCode = (EditText) findViewById(R.id.register_et_code);
        registerTvCode = (TextView) findViewById(R.id.register_tv_code);
        registerBtZc = (Button) findViewById(R.id.register_bt_zc);
        registerBtZc.setOnClickListener(this);
        registerTvCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_tv_code:
                if (checkPhone()) {
                    // The countdown runs for 60000 ms with 1000 ms ticks, shown on the code text
                    // view.
                    mCountDownTimerUtils = new CountDownTimerUtils(registerTvCode, 60000, 1000);
                    mCountDownTimerUtils.start();
                    mCountDownTimerUtils.sendPostCode(mPhone, this);
                }
                break;
            case R.id.register_bt_zc:
                // checkCodePsw fills mCode, and it passes only when the number still matches
                // mPhone.
                if (checkCodePsw()) {
                   register(mPhone, mCode);
                }
                break;
        }
    }

    public void register(String mPhone, String code) {
        if (!TextUtils.isEmpty(mPhone) && !TextUtils.isEmpty(code) ){
            ProgressDialogUtil.getInstance().startLoad(this, "正在绑定");
            Map<String, Object> parame = new HashMap<>();
            // The extras are read at submit time; getStringExtra returns null for a missing extra,
            // and that null goes into the map.
            parame.put("type",getIntent().getStringExtra("type"));
            parame.put("openid",getIntent().getStringExtra("openid"));
            parame.put("captcha", code);
            parame.put("mobile", mPhone);
            APIUtils.sendPost("https://api.exam-platform.example/login/oauthBindMobile", parame, this, RegisterEntity.class, new com.drarovik.yucai.api.Callback<RegisterEntity>() {
                @Override
                public void onSuccess(RegisterEntity result) {
                    if (result != null) {
                        if (result.getCode() == 200) {
                            // On a 200 reply, the fields of the returned data are stored as the
                            // current user's profile and token.
                            RegisterEntity.DataBean data = result.getData();
                            SharedPrefUtil.getInstance().setUserInfor(data.getId(), data.getNickname(), data.getAvatar(), data.getRealname(), data.getMobile(), data.getBalance(), data.getToken());
                            SharedPrefUtil.getInstance().putBool("com.drarovik.yucaiislogin", true);
                            startActivity(new Intent(mContext, MainActivity.class));
                            // clearActivity runs after the main screen has been started.
                            ActivityMgr.getInstance().clearActivity();
                        }
                    }
                    // The dialog is stopped on every success path, including non-200 replies,
                    // which show no message.
                    ProgressDialogUtil.getInstance().stopLoad();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ProgressDialogUtil.getInstance().stopLoad();
                }
            });
        } else {
            Toast.makeText(this, "检查绑定信息", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The checks run in this order: phone not empty, phone length 11, code not empty, phone equal
     * to mPhone. The first one that fails shows a toast and the method returns false.
     */
    private boolean checkCodePsw() {
        String mobile = registerEtSj.getText().toString();
        mCode = registerEtCode.getText().toString();

        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
        } else {
            if (mobile.length() == 11) {
                if (TextUtils.isEmpty(mCode)) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    // If no code was ever requested, mPhone is null, equals returns false and the
                    // mismatch toast is shown.
                    if (!mobile.equals(mPhone)) {
                        Toast.makeText(this, "与获取验证码手机号不一致", Toast.LENGTH_SHORT).show();
                    } else {
                        return true;
                    }
                }
            } else {
                Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }


    private boolean checkPhone() {
        // mPhone is assigned before validation, so it holds the typed text even when the check
        // fails.
        mPhone = registerEtSj.getText().toString();
        if (TextUtils.isEmpty(mPhone)) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
        } else {
            if (mPhone.length() == 11) {
                return true;
            } else {
                Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Cancelling stops the ticks from changing the code view after the activity is gone.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
            mCountDownTimerUtils = null;
        }
        super.onDestroy();
    }
}
