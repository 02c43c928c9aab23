/*
 * Forwards a JsonBaseResult reply unchanged to a ResponseCallback, and reports stream errors as
 * their toString text.
 */
package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.JsonBaseResult;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

public final class JsonResultCallback extends ApiSubscriber<JsonBaseResult> {
    final ResponseCallback callback;
    final FamilyTvRepository repository;

    public JsonResultCallback(FamilyTvRepository repository, ApiRequest apiRequest, ResponseCallback callback) {
        super(apiRequest);
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public final void onNext(JsonBaseResult jsonResult) {
        super.onNext(jsonResult);
        // No code check happens here, so a server-side failure arrives through onResponse and the
        // caller must read the result's code itself.
        callback.onResponse(jsonResult);
    }

    @Override
    public final void onError(Throwable e) {
        super.onError(e);
        callback.onFailure(e.toString());
    }
}
