/*
 * Stand-in of the galtetia "base" library (not served by any registry), written for this build:
 * the application context the library's helpers (CachePrefs, LibMain) work with. The host app
 * sets it at start.
 */
package com.galtetia.bj.base.util;

import android.content.Context;

public class ContextHolder {
    public static Context context;
}
