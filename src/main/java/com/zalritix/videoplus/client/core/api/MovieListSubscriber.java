package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.vod.VodPsBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

/**
 * Hands the VodPsBean result to the callback unchanged; an error reaches onFailure as text.
 */
public final class MovieListSubscriber extends ApiSubscriber<VodPsBean> {
    final ContentRepository repository;
    final ResponseCallback callback;

    public MovieListSubscriber(ContentRepository contentRepository, ApiRequest apiRequest, ResponseCallback responseCallback) {
        super(apiRequest);
        this.repository = contentRepository;
        this.callback = responseCallback;
    }

    @Override
    public final void onError(Throwable error) {
        super.onError(error);
        // The callback only gets the throwable's string, never its type or stack.
        this.callback.onFailure(error.toString());
    }

    @Override
    public final void onNext(VodPsBean data) {
        super.onNext(data);
        this.callback.onResponse(data);
    }
}
