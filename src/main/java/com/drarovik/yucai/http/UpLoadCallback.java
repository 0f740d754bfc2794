/*
 * Abstract upload callback that hands a T to onSuccess and reports waiting, start, progress, error
 * and finish; the constructor keeps T's Class in mClass. Only onCancelled is protected, limiting
 * direct calls to subclasses and this package.
 */
package com.drarovik.yucai.http;

import org.xutils.common.Callback;

public abstract class UpLoadCallback<T> {
    Class<T> mClass;

    public UpLoadCallback(Class<T> clazz){
        this.mClass = clazz;
    }
    public abstract void onSuccess(T entity);

    protected abstract void onCancelled(Callback.CancelledException cex);

    public abstract void onLoading(long total, long current, boolean isUploading,String url);

    public abstract void onStarted();

    public abstract void onWaiting();

    public abstract void onError(Throwable ex, String url);

    public abstract void onFinished();

}
