/*
 * Stand-in of the galtetia "base" library (a zhy-okhttputils style HTTP helper, not served by any
 * registry), written for this build: only the members the app calls; the HTTP work is done by
 * okhttp3.
 */
package com.galtetia.bj.base.http;

import com.galtetia.bj.base.http.builder.GetBuilder;
import com.galtetia.bj.base.http.builder.PostStringBuilder;

import okhttp3.OkHttpClient;

public class HttpUtils {
    private static OkHttpClient mOkHttpClient;

    public static synchronized OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient();
        }
        return mOkHttpClient;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }
}
