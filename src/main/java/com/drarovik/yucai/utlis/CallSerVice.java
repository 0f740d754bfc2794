/*
 * Opens the phone dialer with the given number filled in through ACTION_DIAL, without placing the
 * call. FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application context, start
 * the dialer.
 */
package com.drarovik.yucai.utlis;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨打客服电话(打开拨号界面)
 */
public class CallSerVice {

    public static void callSerVicePhone(String phone, Context context) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
