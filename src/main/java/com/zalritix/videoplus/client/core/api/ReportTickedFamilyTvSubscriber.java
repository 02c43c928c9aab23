package com.zalritix.videoplus.client.core.api;

import android.util.Log;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.JsonBaseResult;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

/**
 * Passes the JsonBaseResult on, then logs its message. The callback runs before the log line.
 */
public final class ReportTickedFamilyTvSubscriber extends ApiSubscriber<JsonBaseResult> {
    final ResponseCallback callback;
    final FamilyTvRepository repository;

    public ReportTickedFamilyTvSubscriber(FamilyTvRepository repository, ApiRequest apiRequest, ResponseCallback callback) {
        super(apiRequest);
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public final void onNext(JsonBaseResult jsonResult) {
        super.onNext(jsonResult);
        callback.onResponse(jsonResult);
        Log.d("reportTickedFamilyTv", jsonResult.getMessage());
    }

    @Override
    public final void onError(Throwable e) {
        super.onError(e);
        callback.onFailure(e.toString());
        // The log comes after the callback, so the callback's effects happen first.
        Log.d("reportTickedFamilyTv", e.toString());
    }
}
