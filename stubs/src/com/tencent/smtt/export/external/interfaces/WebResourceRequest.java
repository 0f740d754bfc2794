// Stand-in for the Tencent X5 browser SDK (com.tencent.smtt): not rebuilt; the request a page failed on.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {

    Uri getUrl();

    boolean isForMainFrame();
}
