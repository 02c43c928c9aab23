/*
 * Declares a class-name logging tag and a static no-argument init whose body is empty.
 */
package com.zalritix.videoplus.client.utils;

public class PlaceholderUtils {

    private static final String TAG = PlaceholderUtils.class.getSimpleName();

    public static void init() {
    }
}
