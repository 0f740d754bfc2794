/*
 * Abstract callback that hands a result of type T to onSuccess; the constructor stores T's Class
 * in mClass, visible to code in this package.
 */
package com.drarovik.yucai.http;

import org.xutils.common.Callback;

public abstract class BaseCallback<T> {
    Class<T> mClass;

    public BaseCallback(Class<T> clazz) {
        this.mClass = clazz;
    }

    public abstract void onSuccess(T entity);

    public abstract void onError(String errorMessage);

    public abstract void onCancelled(Callback.CancelledException cex);

    public abstract void onFinished();

}
