/*
 * Interface for following a download: waiting, start, loading progress as total and current,
 * success with the file, error, cancellation and finish, with the path passed to several of them.
 */
package com.drarovik.yucai.http;

import org.xutils.common.Callback;

public interface DownLoadCallback<T> {


    abstract void onSuccess(T file, String filePath);

    abstract void onWaiting();

    abstract void onStarted();

    abstract void onLoading(long total, long current, boolean isDownloading, String filePath);

    abstract void onError(Throwable ex, boolean isOnCallback, String filePath);

    abstract void onCancelled(Callback.CancelledException cex);

    abstract void onFinished();
}
