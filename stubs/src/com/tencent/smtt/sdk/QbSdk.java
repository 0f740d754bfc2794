// Stand-in for the Tencent X5 browser SDK (com.tencent.smtt): not rebuilt; a phone with no X5 core,
// so pages use the system WebView. The file reader renders nothing: it keeps the file it was handed.
package com.tencent.smtt.sdk;

import android.content.Context;

import java.io.File;
import java.util.HashMap;

public class QbSdk {

    public interface PreInitCallback {

        void onCoreInitFinished();

        /**
         * @param isX5Core false: no X5 core, the system WebView is used
         */
        void onViewInitFinished(boolean isX5Core);
    }

    private static String lastOpenedFile;

    private QbSdk() {
    }

    /**
     * Answers at once: core ready, then onViewInitFinished(false).
     */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    /**
     * Keeps the path. Answers "can not open" and returns -1 when no file is at the path,
     * else answers "opened" and returns 0.
     */
    public static int openFileReader(Context context, String filePath, HashMap<String, String> params,
                                     ValueCallback<String> callback) {
        lastOpenedFile = filePath;
        boolean exists = filePath != null && filePath.length() > 0 && new File(filePath).isFile();
        if (callback != null) {
            callback.onReceiveValue(exists ? "opened" : "can not open");
        }
        return exists ? 0 : -1;
    }

    /**
     * The path last handed to openFileReader, or null.
     */
    public static String getLastOpenedFile() {
        return lastOpenedFile;
    }
}
