// Stand-in for the Tencent X5 browser SDK (com.tencent.smtt): not rebuilt; a one-value answer.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {

    void onReceiveValue(T value);
}
