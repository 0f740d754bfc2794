/*
 * Receives Weibo authorization results. When the session is valid, it posts an EventBusValue with
 * type "weibo", Tag "0" and the uid as openId. It then asks for the user's profile from the Weibo
 * users/show endpoint through xUtils HTTP. When the session is not valid, or on cancel or failure,
 * it only logs or shows a toast.
 */
package com.drarovik.yucai.entity.connector;

import android.content.Context;
import android.text.TextUtils;

import com.drarovik.yucai.entity.eventbus.EventBusValue;
import com.drarovik.yucai.utlis.AppToast;
import com.drarovik.yucai.utlis.LogUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

import de.greenrobot.event.EventBus;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyWbAuthListener implements WbAuthListener {

    public MyWbAuthListener(Context context) {
        this.mContext = context;
    }


    public Context mContext;

    @Override
    public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
        if (oauth2AccessToken.isSessionValid()) {
            // 只记录 uid，不把令牌写入日志
            LogUtil.d("返回信息" + oauth2AccessToken.getUid());
            EventBusValue entity = new EventBusValue();
            entity.openId = oauth2AccessToken.getUid();
            entity.type = "weibo";
            entity.Tag = "0";
            EventBus.getDefault().post(entity);

            // The login event is posted first, so subscribers get the uid without waiting for the
            // HTTP request for the profile.
            getUserInfo(oauth2AccessToken); //获取用户信息

        } else {
            // When the session is not valid, the bundle's "code" decides the outcome: a non-empty
            // code is logged, and an empty one does nothing.
            String code = oauth2AccessToken.getBundle().getString("code");
            if (!TextUtils.isEmpty(code)) {
                LogUtil.d("签名不正确:");
            }
        }
    }

    @Override
    public void cancel() {
        AppToast.showToast("微博登录取消");
    }

    @Override
    public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
        // The error code goes only to the log; the toast shows generic text.
        LogUtil.d("微博登录失败:" + wbConnectErrorMessage.getErrorCode());
        AppToast.showToast("微博登录失败:");

    }

    private Object userInfo;

    public void getUserInfo(Oauth2AccessToken mAccessToken) { //获取用户信息
        RequestParams params = null;
        String url = " https://api.weibo.com/2/users/show.json?access_token=" + mAccessToken.getToken()
                + "&uid="
                + mAccessToken.getUid(); //Uid 即当前用户的用户ID
        params = new RequestParams(url);
        // The request runs asynchronously and getUserInfo returns at once. xUtils then calls
        // onSuccess, onError or onCancelled, and after any of these, onFinished.
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // Only a null body is reported here; a non-null result is received but not used.
                if (result == null) {
                    LogUtil.d("获取用户信息失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.d("获取用户信息失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtil.d("获取用户信息取消");
            }

            @Override
            public void onFinished() {
                LogUtil.d("获取用户信息完成");
            }
        });
    }
}
