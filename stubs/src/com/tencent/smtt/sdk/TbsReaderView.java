// Stand-in for the Tencent X5 browser SDK (com.tencent.smtt): not rebuilt; the document reader view.
// It renders nothing: it keeps the file and type it was handed, readable by getters.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class TbsReaderView extends FrameLayout {

    public interface ReaderCallback {

        void onCallBackAction(Integer action, Object arg1, Object arg2);
    }

    private final ReaderCallback callback;
    private String fileExt;
    private String filePath;
    private String tempPath;
    private boolean stopped;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        this.callback = callback;
    }

    /**
     * Keeps the file type; true unless it is empty.
     */
    public boolean preOpen(String ext, boolean download) {
        fileExt = ext;
        // Any non-empty type passes; the real view says whether its plugin reads that type.
        return ext != null && ext.length() > 0;
    }

    /**
     * Keeps "filePath" and "tempPath" of the bundle.
     */
    public void openFile(Bundle bundle) {
        if (bundle != null) {
            filePath = bundle.getString("filePath");
            tempPath = bundle.getString("tempPath");
        }
        stopped = false;
    }

    public void onStop() {
        stopped = true;
    }

    public String getFileExt() {
        return fileExt;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getTempPath() {
        return tempPath;
    }

    public boolean isStopped() {
        return stopped;
    }
}
