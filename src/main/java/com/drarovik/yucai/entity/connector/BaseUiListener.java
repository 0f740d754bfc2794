/*
 * Handles the result of QQ Connect authorization. When the response has ret 0, it posts an
 * EventBusValue with type "qq", Tag "0" and the openid. It then stores the openid and token on the
 * shared App.mTencent and uses that token to ask for the user's profile. Errors and cancellation
 * show a toast; a null response or JSON missing a field is only logged.
 */
package com.drarovik.yucai.entity.connector;

import android.content.Context;

import com.drarovik.yucai.app.App;
import com.drarovik.yucai.entity.eventbus.EventBusValue;
import com.drarovik.yucai.utlis.AppToast;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

/**
 * QQ互联，第一步授权回调。
 */

public class BaseUiListener implements IUiListener {

    public Context mContext;

    public BaseUiListener(Context context) {
        this.mContext = context;

    }

    @Override
    public void onComplete(Object response) {
        // 授权返回数据包含 access_token，不写入日志
        LogUtil.d("QQ授权返回数据");
        // A null response ends quietly, with a log line but no toast, unlike onError.
        if (null == response) {
            LogUtil.d("QQ授权失败");
            return;
        }
        try {
            JSONObject jsonResponse = (JSONObject) response;
            // getInt throws JSONException when "ret" is missing, and that is caught below. A ret
            // other than 0 falls through and nothing happens.
            int ret = jsonResponse.getInt("ret");
            //判断是否授权成功
            if (ret == 0) {
                LogUtil.d("QQ授权登录成功");
                final String openID = jsonResponse.getString("openid");
                final String accessToken = jsonResponse.getString("access_token");
                // expires_in is read as a String because setAccessToken takes the expiry in that
                // form.
                final String expires = jsonResponse.getString("expires_in");

                EventBusValue entity = new EventBusValue();
                entity.openId = openID;
                entity.type = "qq";
                entity.Tag = "0";
                EventBus.getDefault().post(entity);

                // The openid and token must be stored before updateLoginButton runs, because it
                // builds UserInfo from App.mTencent.getQQToken().
                App.mTencent.setOpenId(openID);
                App.mTencent.setAccessToken(accessToken, expires);
                //更新登录按钮
                updateLoginButton();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.d("QQ授权失败");
        }
    }

    @Override
    public void onError(UiError uiError) {
        // The user sees only a generic message; the SDK's error text goes to the log.
        AppToast.showToast("授权失败");
        LogUtil.d("QQ授权失败:" + uiError.errorMessage);
    }

    @Override
    public void onCancel() {
        AppToast.showToast("取消授权");

    }


    /**
     * Asks for the QQ profile with the stored token. The reply arrives later through the listener
     * below, which reads ret, nickname and gender. If any of these fields is missing, it throws,
     * and the error is logged.
     */
    private void updateLoginButton() {
        UserInfo info = new UserInfo(mContext, App.mTencent.getQQToken());
        info.getUserInfo(new IUiListener() {

            @Override
            public void onComplete(final Object response) {
                LogUtil.d("QQ返回用户数据为：" + response);
                if (null == response) {
                    return;
                }
                try {
                    JSONObject jo = (JSONObject) response;
                    jo.getInt("ret");
                    jo.getString("nickname");
                    jo.getString("gender");

                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.d("QQ返回用户数据失败：" + e.getMessage());
                }
            }

            @Override
            public void onError(UiError uiError) {
                LogUtil.d("QQ返回用户数据失败：" + uiError.errorMessage);
            }


            @Override
            public void onCancel() {
                LogUtil.d("QQ返回用户数据取消");
            }
        });
    }


}
