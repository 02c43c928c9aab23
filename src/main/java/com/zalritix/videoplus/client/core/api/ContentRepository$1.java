package com.zalritix.videoplus.client.core.api;

import com.tencent.bugly.crashreport.BuglyLog;
import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

import java.util.List;

/**
 * Passes a list result straight to the callback, and turns any error into its string form for
 * onFailure.
 */
public final class ContentRepository$1 extends ApiSubscriber<List> {
    final ContentRepository repository;
    final ResponseCallback callback;

    public ContentRepository$1(ContentRepository contentRepository, ApiRequest apiRequest, ResponseCallback responseCallback) {
        this.repository = contentRepository;
        this.callback = responseCallback;
        super(apiRequest);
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
