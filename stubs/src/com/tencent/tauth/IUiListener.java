// Stand-in for the Tencent QQ SDK (com.tencent.tauth): not rebuilt; how QQ answers a request.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
