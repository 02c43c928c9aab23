/*
 * Stand-in of the galtetia "base" library (a zhy-okhttputils style HTTP helper, not served by any
 * registry), written for this build: only the members the app calls; the HTTP work is done by
 * okhttp3.
 */
package com.galtetia.bj.base.http.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /**
     * Runs on the background thread and turns the response into the result.
     */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}
