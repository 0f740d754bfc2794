// Stand-in for the WeChat SDK (com.tencent.mm.sdk): not rebuilt; what every request to WeChat is.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
