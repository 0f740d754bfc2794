// Stand-in for the Tencent QQ SDK (com.tencent.connect): not rebuilt; asks nothing of QQ's servers,
// so getUserInfo answers with onError.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

    private static final int ERROR_NO_USER_INFO = -1;

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_NO_USER_INFO, "QQ user info is not available",
                    "stand-in: no request to QQ"));
        }
    }
}
