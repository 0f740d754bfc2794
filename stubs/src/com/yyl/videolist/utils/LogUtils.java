// Stand-in for the VLC video list SDK (com.yyl.videolist): not rebuilt; debug logging to android.util.Log.
package com.yyl.videolist.utils;

import android.util.Log;

public class LogUtils {

    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
