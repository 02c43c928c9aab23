/*
 * Stand-in of the galtetia "base" library (not served by any registry), written for this build:
 * the library's key-value cache, kept in SharedPreferences of the context in ContextHolder.
 */
package com.galtetia.bj.base.util;

import android.content.Context;
import android.content.SharedPreferences;

public class CachePrefs {
    private static CachePrefs instance = null;
    private final SharedPreferences mPrefs;

    private CachePrefs(Context context) {
        mPrefs = context.getSharedPreferences("cache_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized CachePrefs getInstance() {
        if (instance == null) {
            instance = new CachePrefs(ContextHolder.context);
        }
        return instance;
    }

    public String getString(String key) {
        return mPrefs.getString(key, "");
    }
}
