/*
 * Passes a DistrustTvs reply straight to a ResponseCallback with no status check, and turns stream
 * errors into a failure string.
 */
package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.familytv.DistrustTvs;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

public final class DistrustTvsCallback extends ApiSubscriber<DistrustTvs> {
    final ResponseCallback callback;
    final FamilyTvRepository repository;

    public DistrustTvsCallback(FamilyTvRepository repository, ApiRequest apiRequest, ResponseCallback callback) {
        super(apiRequest);
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public final void onNext(DistrustTvs data) {
        super.onNext(data);
        // The whole bean is handed over, so the caller must inspect its contents to tell a
        // server-side error from success.
        callback.onResponse(data);
    }

    @Override
    public final void onError(Throwable e) {
        super.onError(e);
        callback.onFailure(e.toString());
    }
}
