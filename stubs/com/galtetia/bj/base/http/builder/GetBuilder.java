/*
 * Stand-in of the galtetia "base" library (a zhy-okhttputils style HTTP helper, not served by any
 * registry), written for this build: only the members the app calls; the HTTP work is done by
 * okhttp3.
 */
package com.galtetia.bj.base.http.builder;

import com.galtetia.bj.base.http.request.RequestCall;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    public RequestCall build() {
        return new RequestCall(newRequestBuilder().get().build());
    }
}
