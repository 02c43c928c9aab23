/*
 * Holds two RxJava subscribers that turn API results into calls on a ResponseCallback. Each one
 * first passes the event to its ApiSubscriber base, which is built with the ApiRequest for the
 * call. It then sends a successful item to onResponse, or the error's string form to onFailure.
 */
package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.JsonBase;
import com.zalritix.videoplus.client.core.bean.play.LiveReplayData;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

public final class ContentRepository {

    public static final class DetailSubscriber extends ApiSubscriber<JsonBase> {
        final ContentRepository repository;
        final ResponseCallback callback;

        public DetailSubscriber(ContentRepository contentRepository, ApiRequest apiRequest, ResponseCallback responseCallback) {
            super(apiRequest);
            this.repository = contentRepository;
            this.callback = responseCallback;
        }

        @Override
        public final void onError(Throwable error) {
            super.onError(error);
            // The callback gets only the text of the error, not the Throwable itself, so it cannot
            // tell error types apart.
            this.callback.onFailure(error.toString());
        }

        @Override
        public final void onNext(JsonBase channelBeanJsonBase) {
            super.onNext(channelBeanJsonBase);
            // This removes the JsonBase wrapper so the callback gets only the data payload.
            // ProgramListSubscriber instead passes the whole object.
            this.callback.onResponse(channelBeanJsonBase.getData());
        }
    }

    public static final class ProgramListSubscriber extends ApiSubscriber<LiveReplayData> {
        final ContentRepository repository;
        final ResponseCallback callback;

        public ProgramListSubscriber(ContentRepository contentRepository, ApiRequest request, ResponseCallback callback) {
            super(request);
            this.repository = contentRepository;
            this.callback = callback;
        }

        @Override
        public final void onError(Throwable throwable) {
            super.onError(throwable);
            this.callback.onFailure(throwable.toString());
        }

        @Override
        public final void onNext(LiveReplayData liveReplayData) {
            super.onNext(liveReplayData);
            this.callback.onResponse(liveReplayData);
        }
    }
}
