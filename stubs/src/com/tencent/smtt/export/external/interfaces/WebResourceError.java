// Stand-in for the Tencent X5 browser SDK (com.tencent.smtt): not rebuilt; the error a page load ended with.
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceError {

    int getErrorCode();

    CharSequence getDescription();
}
