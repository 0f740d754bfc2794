/*
 * Debug and error logging under the tag "yucai"; String.valueOf writes a null message as the text
 * "null".
 */
package com.drarovik.yucai.utlis;

import android.util.Log;

/**
 * 日志:标签为 yucai
 */
public class LogUtil {
    private static final String TAG = "yucai";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
