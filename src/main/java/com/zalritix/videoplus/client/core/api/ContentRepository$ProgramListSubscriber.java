package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.play.LiveReplayData;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

/**
 * Forwards the LiveReplayData to the callback as is; errors reach it as strings.
 */
public final class ContentRepository$ProgramListSubscriber extends ApiSubscriber<LiveReplayData> {
    final ContentRepository repository;
    final ResponseCallback callback;

    public ContentRepository$ProgramListSubscriber(ContentRepository contentRepository, ApiRequest request, ResponseCallback callback) {
        super(request);
        this.repository = contentRepository;
        this.callback = callback;
    }

    @Override
    public final void onError(Throwable throwable) {
        super.onError(throwable);
        // Base handling runs first, then the caller gets the message.
        this.callback.onFailure(throwable.toString());
    }

    @Override
    public final void onNext(LiveReplayData liveReplayData) {
        super.onNext(liveReplayData);
        this.callback.onResponse(liveReplayData);
    }
}
