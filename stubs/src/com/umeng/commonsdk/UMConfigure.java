// Stand-in for the Umeng analytics SDK (com.umeng.commonsdk): not rebuilt; sends nothing,
// init only keeps the application Context in UMSLEnvelopeBuild.mContext.
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        UMSLEnvelopeBuild.mContext = app != null ? app : context;
    }
}
