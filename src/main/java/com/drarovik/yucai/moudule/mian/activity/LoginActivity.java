/*
 * Shows the login screen and signs a user in either with an account and password or through a
 * WeChat, QQ or Weibo authorization. For password login, check() validates the fields and stores
 * the trimmed values in mZh and mPwd, and login() then posts them. For third-party login, an SDK
 * flow runs and its result arrives as an EventBus event in getOpId, which hands the openId and
 * type to thirdLogin. On code 200, both network paths save the returned user data and a logged-in
 * flag to shared preferences, open MainActivity and clear the activity stack. The activity
 * subscribes to EventBus in onCreate and unsubscribes in onDestroy.
 */
package com.drarovik.yucai.moudule.mian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarovik.yucai.R;
import com.drarovik.yucai.api.APIUtils;
import com.drarovik.yucai.api.Callback;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.entity.LoginEntity;
import com.drarovik.yucai.entity.connector.BaseUiListener;
import com.drarovik.yucai.entity.connector.MyWbAuthListener;
import com.drarovik.yucai.entity.eventbus.EventBusValue;
import com.drarovik.yucai.utlis.ActivityMgr;
import com.drarovik.yucai.utlis.AppToast;
import com.drarovik.yucai.utlis.ProgressDialogUtil;
import com.drarovik.yucai.utlis.SharedPrefUtil;
import com.drarovik.yucai.view.NavigationBar;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.util.LogUtil;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private NavigationBar nbAgre;
    private EditText loginEtZh;
    private EditText loginEtPwd;
    private Button loginBtDr;
    private Button loginBtZc;
    private TextView loginTvWj;
    private ImageView loginIvWx;
    private ImageView loginIvQq;
    private ImageView loginIvWb;
    /**
     * mZh and mPwd are refilled by check() on every tap of the login button, and login() is then
     * called with them.
     */
    private String mZh;
    private String mPwd;
    /**
     * The QQ login call and the QQ branch of onActivityResult share this listener, so both report
     * to the same object.
     */
    private BaseUiListener baseUiListener;
    private MyWbAuthListener myWbAuthListener;
    /**
     * The Weibo handler is only created on a Weibo tap, so onActivityResult forwards to it only
     * after at least one such tap.
     */
    private SsoHandler mSsoHandler;

    @Override
    protected int getContentView() {
        return R.layout.activity_login;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guards against registering the same subscriber twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        // Both listeners are built once, with this activity as their context, and are reused for
        // every QQ or Weibo attempt.
        baseUiListener = new BaseUiListener(LoginActivity.this);
        myWbAuthListener = new MyWbAuthListener(LoginActivity.this);
    }

    @Override
    protected void initView() {
        nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        nbAgre.setOnBackListen(this);
        loginEtZh = (EditText) findViewById(R.id.login_et_zh);
        loginEtPwd = (EditText) findViewById(R.id.login_et_pwd);
        loginBtDr = (Button) findViewById(R.id.login_bt_dr);
        loginBtZc = (Button) findViewById(R.id.login_bt_zc);
        loginTvWj = (TextView) findViewById(R.id.login_tv_wj);
        loginIvWx = (ImageView) findViewById(R.id.login_iv_wx);
        loginIvQq = (ImageView) findViewById(R.id.login_iv_qq);
        loginIvWb = (ImageView) findViewById(R.id.login_iv_wb);
        loginBtDr.setOnClickListener(this);
        loginTvWj.setOnClickListener(this);
        loginBtZc.setOnClickListener(this);
        loginIvWx.setOnClickListener(this);
        loginIvQq.setOnClickListener(this);
        loginIvWb.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //忘记密码
            case R.id.login_tv_wj:
                startActivity(new Intent(this, BackPwdActivity.class));
                break;
            //登录
            case R.id.login_bt_dr:
                // check() must run first because it both validates the input and fills mZh and
                // mPwd, which are then passed to login().
                if (check()) {
                    login(mZh, mPwd);
                }
                break;
            // 注册
            case R.id.login_bt_zc:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            // 微信
            case R.id.login_iv_wx: {
                // When WeChat is not installed, only a toast is shown and no authorization request
                // is sent.
                if (!App.wxAPI.isWXAppInstalled()) {
                    AppToast.showToast("没有安装微信");
                    break;
                }
                // The request asks for the user-info scope, and the state string travels with the
                // request.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "ftk_wx_login";
                App.wxAPI.sendReq(req);
                break;
            }
            // qq
            case R.id.login_iv_qq:
                // If a QQ session is already valid, this tap logs out instead of logging in, so a
                // second tap is needed to start a fresh login.
                if (!App.mTencent.isSessionValid()) {
                    App.mTencent.login(this, "all", baseUiListener);
                } else {
                    App.mTencent.logout(this); // 注销
                }
                break;
            //  微博
            case R.id.login_iv_wb:
                // A new handler is made on each tap and kept in the field so that onActivityResult
                // can pass the authorization result back to it.
                mSsoHandler = new SsoHandler(LoginActivity.this);
                mSsoHandler.authorize(myWbAuthListener);
                break;
            default:
                break;
        }
    }

    // EventBus 接收第三方登录的 openId
    @Subscribe
    public void getOpId(EventBusValue eventValue) {
        // Only a non-null event with a non-empty openId and Tag "0" starts a login; any other
        // event shows the authorization-failed toast.
        if (eventValue != null && !TextUtils.isEmpty(eventValue.openId) && "0".equals(eventValue.Tag)) {
            thirdLogin(eventValue.openId, eventValue.type);
        } else {
            LogUtil.d("第三方登录获取openId异常");
            AppToast.showToast("授权失败");
        }
    }

    // 第三方 登录
    private void thirdLogin(final String openId, final String type) {
        // The type is checked as well as the openId, and either one being empty stops the request
        // before any dialog is shown.
        if (TextUtils.isEmpty(openId)||TextUtils.isEmpty(type)) {
            AppToast.showToast("第三方登录有误");
            return;
        }
        // The loading dialog started here is stopped in both onSuccess and onError.
        ProgressDialogUtil.getInstance().startLoad(this, "正在登录");
        Map<String, Object> parame = new HashMap<>();
        parame.put("openid", openId);
        parame.put("type", type);
        APIUtils.sendPost("https://api.exam-app.example/login/oauthLogin", parame, this, LoginEntity.class, new Callback<LoginEntity>() {
            @Override
            public void onSuccess(LoginEntity result) {
                LogUtil.d(String.valueOf(result));
                // Code 404 opens BindingActivity with the same type and openid extras so that a
                // phone number can be bound; this screen stays open, and the dialog is still
                // stopped below.
                if (result != null && result.getCode() == 404) {
                    // 跳 绑定手机号
                    Intent intent = new Intent(LoginActivity.this, BindingActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("openid", openId);
                    startActivity(intent);
                }

                if (result != null && result.getCode() == 200) {
                    LoginEntity.DataBean data = result.getData();
                    // The success path stores the user fields and token first, then sets the login
                    // flag, then leaves the screen.
                    SharedPrefUtil.getInstance().setUserInfor(data.getId(), data.getNickname(), data.getAvatar(), data.getRealname(), data.getMobile(), data.getBalance(), data.getToken());
                    // 设置登录账号标记
                    SharedPrefUtil.getInstance().putBool("com.drarovik.yucaiislogin", true);
                    startActivity(new Intent(mContext, MainActivity.class));
                    // The stack is cleared after MainActivity has been started.
                    ActivityMgr.getInstance().clearActivity();
                }
                // Runs for every result, including a null result and codes other than 200 and 404,
                // which produce no message.
                ProgressDialogUtil.getInstance().stopLoad();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ProgressDialogUtil.getInstance().stopLoad();
            }
        });

    }

    // 登录请求
    public void login(String mZh, String mPwd) {
        // login() is public, so it repeats the empty check for callers that did not go through
        // check().
        if (TextUtils.isEmpty(mZh) || TextUtils.isEmpty(mPwd)) {
            AppToast.showToast("检查登录信息");
            return;
        }
        ProgressDialogUtil.getInstance().startLoad(this, "正在登录");
        Map<String, Object> parame = new HashMap<>();
        parame.put("username", mZh);
        parame.put("password", mPwd);
        APIUtils.sendPost("https://api.exam-app.example/login", parame, this, LoginEntity.class, new Callback<LoginEntity>() {
            @Override
            public void onSuccess(LoginEntity result) {
                // For any code other than 200 the callback only dismisses the dialog.
                if (result != null && result.getCode() == 200) {
                    LoginEntity.DataBean data = result.getData();
                    SharedPrefUtil.getInstance().setUserInfor(data.getId(), data.getNickname(), data.getAvatar(), data.getRealname(), data.getMobile(), data.getBalance(), data.getToken());
                    SharedPrefUtil.getInstance().putBool("com.drarovik.yucaiislogin", true);  // 设置登录账号标记
                    startActivity(new Intent(mContext, MainActivity.class));
                    ActivityMgr.getInstance().clearActivity();
                }
                ProgressDialogUtil.getInstance().stopLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ProgressDialogUtil.getInstance().stopLoad();
            }
        });


    }


    //检查
    public boolean check() {
        // Both fields are trimmed, so an input of "  abc123 " becomes "abc123", which has length 6
        // and passes the range check below.
        mZh = loginEtZh.getText().toString().trim();
        mPwd = loginEtPwd.getText().toString().trim();
        if (TextUtils.isEmpty(mZh)) {
            AppToast.showToast("账号不能为空");
            return false;
        } else if (TextUtils.isEmpty(mPwd)) {
            AppToast.showToast("密码不能为空");
            return false;
        } else if (mPwd.length() < 6 || mPwd.length() > 20) {
            AppToast.showToast("密码大于6位小于20位");
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 反注册
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10100 is handled; result code 10101 goes to the QQ SDK, and the Weibo
        // handler receives the same callback whenever it exists.
        if (requestCode == 10100) {
            if (resultCode == 10101) {// 登入 回调
                App.mTencent.handleLoginData(data, baseUiListener);
            }
            if (mSsoHandler != null) {// 登入 回调
                mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
            super.onActivityResult(requestCode, resultCode, data);

        }
    }
}
