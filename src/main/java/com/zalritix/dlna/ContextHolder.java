/*
 * Holds the application Context that DlnaManager.start stores the first time it runs.
 */
package com.zalritix.dlna;

import android.content.Context;

public final class ContextHolder {

    // 全局Context
    static Context context = null;

    public static boolean isInitialized(){
        return context != null;
    }
}
