// Stand-in for the Tencent X5 browser SDK (com.tencent.smtt): not rebuilt; progress and title of an X5 WebView.
// The stand-in WebView forwards the system WebView's progress and title here.
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
