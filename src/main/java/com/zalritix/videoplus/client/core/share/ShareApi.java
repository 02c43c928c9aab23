/*
 * Adapts replies from share-related requests to a ResponseCallback: each nested subscriber passes
 * its result bean to onResponse and any error to onFailure as the throwable's text. The
 * subscribers differ in how much they hand to the base ApiSubscriber. The first two skip it
 * entirely and silence completion, while the last two let it see onNext and completion but not
 * onError.
 */
package com.zalritix.videoplus.client.core.share;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.familytv.X3Config;
import com.zalritix.videoplus.client.core.bean.home.ShareMsg;
import com.zalritix.videoplus.client.core.bean.play.ShareBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

/**
 * Holds the share API's response subscribers as nested classes; declares no other members.
 */
public final class ShareApi {

    public static final class ShareSubscriber extends ApiSubscriber<ShareBean> {
        final ShareApi shareApi;
        final ResponseCallback callback;

        /**
         * The ApiRequest goes only to the base class, while the share API and the callback are
         * kept for the handlers.
         */
        public ShareSubscriber(ShareApi paramShareApi, ApiRequest paramApiRequest, ResponseCallback paramResponseCallback) {
            super(paramApiRequest);
            this.shareApi = paramShareApi;
            this.callback = paramResponseCallback;
        }

        /**
         * Empty body, so the base class's completion handling does not run for this subscriber.
         */
        @Override
        public final void onCompleted() {
        }

        /**
         * The base class is bypassed on error as well, so only the callback learns of the failure.
         */
        @Override
        public final void onError(Throwable e) {
            this.callback.onFailure(e.toString());
        }

        @Override
        public final void onNext(ShareBean shareInfoBean) {
            // The ShareBean goes straight to the callback without passing through the base class.
            this.callback.onResponse(shareInfoBean);
        }
    }

    /**
     * Same handling as ShareSubscriber, event for event: callback only, no base class, silent
     * completion.
     */
    public static final class LocalShareSubscriber extends ApiSubscriber<ShareBean> {
        final ShareApi shareApi;
        final ResponseCallback callback;

        public LocalShareSubscriber(ShareApi paramShareApi, ApiRequest paramApiRequest, ResponseCallback paramResponseCallback) {
            super(paramApiRequest);
            this.shareApi = paramShareApi;
            this.callback = paramResponseCallback;
        }

        @Override
        public final void onCompleted() {
        }

        @Override
        public final void onError(Throwable paramThrowable) {
            this.callback.onFailure(paramThrowable.toString());
        }

        @Override
        public final void onNext(ShareBean shareInfoBean) {
            this.callback.onResponse(shareInfoBean);
        }
    }

    public static final class X3ConfigSubscriber extends ApiSubscriber<X3Config> {
        final ShareApi shareApi;
        final ResponseCallback callback;

        public X3ConfigSubscriber(ShareApi paramShareApi, ApiRequest paramApiRequest, ResponseCallback paramResponseCallback) {
            super(paramApiRequest);
            this.shareApi = paramShareApi;
            this.callback = paramResponseCallback;
        }

        /**
         * The base class sees the X3Config first. Because onCompleted is not overridden here,
         * completion is also left to the base class.
         */
        @Override
        public final void onNext(X3Config x3Config) {
            super.onNext(x3Config);
            this.callback.onResponse(x3Config);
        }

        /**
         * Errors skip the base class and go straight to the callback as text.
         */
        @Override
        public final void onError(Throwable e) {
            this.callback.onFailure(e.toString());
        }
    }

    public static final class ShortMsgContentSubscriber extends ApiSubscriber<ShareMsg> {
        final ShareApi shareApi;
        final ResponseCallback callback;

        public ShortMsgContentSubscriber(ShareApi paramShareApi, ApiRequest paramApiRequest, ResponseCallback paramResponseCallback) {
            super(paramApiRequest);
            this.shareApi = paramShareApi;
            this.callback = paramResponseCallback;
        }

        /**
         * Same split as X3ConfigSubscriber: data goes to the base class and then the callback,
         * while errors go to the callback alone.
         */
        @Override
        public final void onNext(ShareMsg shareMsg) {
            super.onNext(shareMsg);
            this.callback.onResponse(shareMsg);
        }

        @Override
        public final void onError(Throwable e) {
            this.callback.onFailure(e.toString());
        }
    }
}
