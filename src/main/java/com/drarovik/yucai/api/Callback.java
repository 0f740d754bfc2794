/*
 * Typed result listener for APIUtils; onError receives the xUtils failure unchanged.
 */
package com.drarovik.yucai.api;

/**
 * APIUtils 的请求回调:onSuccess 收到按实体类解析的应答(实体类为空时收到原始文本)
 */
public interface Callback<T> {
    void onSuccess(T result);

    void onError(Throwable ex, boolean isOnCallback);
}
