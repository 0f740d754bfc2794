// Stand-in for the Tencent QQ SDK (com.tencent.tauth): not rebuilt; answers as a phone without QQ installed.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    public static final int ERROR_QQ_NOT_INSTALLED = -6;

    private final String appId;
    private String openId;
    private String accessToken;
    private long expiresAt;

    private Tencent(String appId, Context context) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    /**
     * Valid while an access token is set and not expired.
     */
    public boolean isSessionValid() {
        return accessToken != null && accessToken.length() > 0 && System.currentTimeMillis() < expiresAt;
    }

    /**
     * No QQ on the phone: answers at once with listener.onError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed").
     */
    public void login(Activity activity, String scope, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed",
                    "no QQ app to log in with"));
        }
    }

    public void logout(Context context) {
        openId = null;
        accessToken = null;
        expiresAt = 0;
    }

    /**
     * Reads the JSON text in the intent's "response" extra and answers onComplete with it;
     * onCancel when there is none, onError when it is not JSON.
     */
    public void handleLoginData(Intent data, IUiListener listener) {
        if (listener == null) {
            return;
        }
        String response = data == null ? null : data.getStringExtra("response");
        if (response == null) {
            listener.onCancel();
            return;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "bad login data", e.getMessage()));
        }
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * @param expiresIn seconds from now, as text
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        long seconds;
        try {
            seconds = Long.parseLong(expiresIn);
        } catch (NumberFormatException e) {
            seconds = 0;
        }
        this.expiresAt = System.currentTimeMillis() + seconds * 1000;
    }

    public QQToken getQQToken() {
        return new QQToken(appId, openId, accessToken);
    }
}
