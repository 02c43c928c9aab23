package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.JsonBase;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

/**
 * Unlike its siblings, it passes on the inner data of the JsonBase, not the wrapper.
 */
public final class ContentRepository$DetailSubscriber extends ApiSubscriber<JsonBase> {
    final ContentRepository repository;
    final ResponseCallback callback;

    public ContentRepository$DetailSubscriber(ContentRepository contentRepository, ApiRequest apiRequest, ResponseCallback responseCallback) {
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
    public final void onNext(JsonBase channelBeanJsonBase) {
        super.onNext(channelBeanJsonBase);
        // A null channelBeanJsonBase would throw here before the callback runs.
        this.callback.onResponse(channelBeanJsonBase.getData());
    }
}
