/*
 * Singleton that holds at most one ProgressDialog. startLoad closes any earlier dialog before
 * showing a new one, and stopLoad can be called even when nothing is showing.
 */
package com.drarovik.yucai.utlis;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框
 */
public class ProgressDialogUtil {
    private static ProgressDialogUtil instance;
    private ProgressDialog dialog;

    public static synchronized ProgressDialogUtil getInstance() {
        if (instance == null) {
            instance = new ProgressDialogUtil();
        }
        return instance;
    }

    public void startLoad(Context context, String msg) {
        stopLoad();
        dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        // Touches outside the dialog do not close it; it stays until stopLoad.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void stopLoad() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // 所在页面已关闭
            }
        }
        // The reference is cleared in every case, so a dialog that is no longer showing, and its
        // context, are not kept.
        dialog = null;
    }
}
