/*
 * Stand-in for the Tencent X5 browser SDK (TBS, package com.tencent.smtt; not served by Maven
 * Central): IX5WebChromeClient, whose CustomViewCallback is handed to onShowCustomView.
 */
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {

    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
