/*
 * Stand-in of the galtetia "base" library (a zhy-okhttputils style HTTP helper, not served by any
 * registry), written for this build: only the members the app calls; the HTTP work is done by
 * okhttp3.
 */
package com.galtetia.bj.base.http.builder;

import com.galtetia.bj.base.http.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    public String content;

    /**
     * The body is sent as the Content-Type header given, plain text without one.
     */
    @Override
    public RequestCall build() {
        String type = headers.get("Content-Type");
        MediaType mediaType = MediaType.parse(type != null ? type : "text/plain;charset=utf-8");
        return new RequestCall(newRequestBuilder().post(RequestBody.create(mediaType, content)).build());
    }
}
