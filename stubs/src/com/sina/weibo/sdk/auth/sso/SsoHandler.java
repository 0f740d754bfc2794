// Stand-in for the Weibo SDK (com.sina.weibo.sdk): not rebuilt; answers as a phone without the Weibo app.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {

    public static final String ERROR_NO_WEIBO_APP = "no_weibo_app";

    public SsoHandler(Activity activity) {
    }

    /**
     * No Weibo app: answers at once with onFailure(ERROR_NO_WEIBO_APP, "Weibo app is not installed").
     */
    public void authorize(WbAuthListener listener) {
        if (listener != null) {
            listener.onFailure(new WbConnectErrorMessage(ERROR_NO_WEIBO_APP, "Weibo app is not installed"));
        }
    }

    /**
     * Nothing to hand on: authorize never opens the Weibo app.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
