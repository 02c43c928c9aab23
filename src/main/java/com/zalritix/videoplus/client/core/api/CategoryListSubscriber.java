package com.zalritix.videoplus.client.core.api;

import com.tencent.bugly.crashreport.BuglyLog;
import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

import java.util.List;

/**
 * Passes a list result straight to the callback, and turns any error into its string form for
 * onFailure.
 */
public final class CategoryListSubscriber extends ApiSubscriber<List> {
    final ContentRepository repository;
    final ResponseCallback callback;

    public CategoryListSubscriber(ContentRepository contentRepository, ApiRequest apiRequest, ResponseCallback responseCallback) {
        super(apiRequest);
        this.repository = contentRepository;
        this.callback = responseCallback;
    }

    @Override
    public final void onError(Throwable error) {
        super.onError(error);
        this.callback.onFailure(error.toString());
    }

    @Override
    public final void onNext(List jsonBase) {
        super.onNext(jsonBase);
        // Log tag and message are fixed strings, so this line appears on every successful
        // delivery.
        BuglyLog.i("SAMPLEAPP_LOGCAT", "getcatgiteminfo onNext");
        this.callback.onResponse(jsonBase);
    }
}
