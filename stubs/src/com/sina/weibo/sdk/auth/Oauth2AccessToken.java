// Stand-in for the Weibo SDK (com.sina.weibo.sdk): not rebuilt; a Weibo login's token, read from a Bundle
// with "uid", "access_token" and "expires_in" (seconds from now, as text).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {

    private final Bundle bundle;
    private final String uid;
    private final String token;
    private final long expiresAt;

    public Oauth2AccessToken(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
        this.uid = this.bundle.getString("uid");
        this.token = this.bundle.getString("access_token");
        long seconds;
        try {
            seconds = Long.parseLong(this.bundle.getString("expires_in"));
        } catch (NumberFormatException e) {
            seconds = 0;
        }
        this.expiresAt = System.currentTimeMillis() + seconds * 1000;
    }

    /**
     * Valid while it has a token that has not expired.
     */
    public boolean isSessionValid() {
        return token != null && token.length() > 0 && System.currentTimeMillis() < expiresAt;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
