// Stand-in for the Umeng analytics SDK (com.umeng.commonsdk): not rebuilt; holds the application
// Context that UMConfigure.init was given (null before init).
package com.umeng.commonsdk.stateless;

import android.content.Context;

public class UMSLEnvelopeBuild {

    public static Context mContext;
}
