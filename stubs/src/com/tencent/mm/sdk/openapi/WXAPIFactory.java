// Stand-in for the WeChat SDK (com.tencent.mm.sdk): not rebuilt; answers as a phone without WeChat installed.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new NoWeChat(appId);
    }

    /**
     * No WeChat: not installed, every request refused (false).
     */
    private static class NoWeChat implements IWXAPI {
        private String appId;

        NoWeChat(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }
    }
}
