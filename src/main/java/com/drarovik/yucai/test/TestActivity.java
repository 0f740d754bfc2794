/*
 * Shows a spreadsheet bundled in assets inside a TbsReaderView. onCreate copies the asset into the
 * app cache directory, adds the reader view to layout "rl" at full size, and then calls
 * displayFile. displayFile gets the type from the file extension, passes it to preOpen, and opens
 * the copied path only when preOpen returns true. onDestroy stops the reader.
 */
package com.drarovik.yucai.test;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.drarovik.yucai.R;
import com.tencent.smtt.sdk.TbsReaderView;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TestActivity extends AppCompatActivity implements TbsReaderView.ReaderCallback {

    private WebView mWeb;
    private String mFileUrl = "file:///android_asset/jiekou.doc";
    private TbsReaderView mTbsReaderView;
    private String assetsCacheFile;
    private String mFileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // displayFile hands the returned cache path to the reader, so this copy has to run before
        // it.
        assetsCacheFile = getAssetsCacheFile(this, "xls.xls");

        mTbsReaderView = new TbsReaderView(this, this);
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);
        rl.addView(mTbsReaderView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        displayFile();
    }
    @Override
    public void onCallBackAction(Integer in, Object o, Object e) {

    }
    private void displayFile() {
        Bundle localBundle = new Bundle();
        localBundle.putString("filePath", assetsCacheFile);
        localBundle.putString("tempPath", Environment.getExternalStorageDirectory().getPath());
        boolean result = mTbsReaderView.preOpen(getFileType(assetsCacheFile), false);
        if (result) {
            mTbsReaderView.openFile(localBundle);
        }
    }
    /**
     * 根据路径得到filename
     */
    private String parseName(String url) {
        // lastIndexOf gives -1 when there is no slash, so the whole url is kept. A url ending in
        // "/" leaves an empty name, which the finally block replaces with the current time in
        // milliseconds.
        String fileName = null;
        try {
            fileName = url.substring(url.lastIndexOf("/") + 1);
        } finally {
            if (TextUtils.isEmpty(fileName)) {
                fileName = String.valueOf(System.currentTimeMillis());
            }
        }
        return fileName;
    }

    /**
     * 根据filename得到格式
     */
    private String parseFormat(String fileName) {
        // With no dot, lastIndexOf is -1 and the whole name comes back; "a.b.doc" gives "doc".
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }

    /**
     * Unlike parseFormat, this returns "" for an empty path or one with no dot; "/cache/xls.xls"
     * gives "xls".
     */
    private String getFileType(String path) {
        String type = "";

        if (TextUtils.isEmpty(path)) {
            return type;
        }

        int dot = path.lastIndexOf('.');
        if (dot <= -1) {
            return type;
        }

        type = path.substring(dot + 1);
        return type;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTbsReaderView.onStop();
    }

    /**
     * 把assets中的文件复制到缓存目录，返回其路径
     */
    public String getAssetsCacheFile(Context context, String fileName) {
        // FileOutputStream truncates a copy left by an earlier launch, so each onCreate rewrites
        // the file. On IOException the trace is printed and the path is still returned, although
        // the file may be missing or only partly written.
        File cacheFile = new File(context.getCacheDir(), fileName);
        try {
            InputStream inputStream = context.getAssets().open(fileName);
            try {
                FileOutputStream outputStream = new FileOutputStream(cacheFile);
                try {
                    byte[] buf = new byte[1024];
                    int len;
                    // read returns -1 at the end of the stream, which ends the loop, and each pass
                    // writes only the len bytes actually read.
                    while ((len = inputStream.read(buf)) > 0) {
                        outputStream.write(buf, 0, len);
                    }
                } finally {
                    outputStream.close();
                }
            } finally {
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cacheFile.getAbsolutePath();
    }
}
