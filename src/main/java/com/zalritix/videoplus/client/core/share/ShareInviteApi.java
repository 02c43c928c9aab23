/*
 * Adapts replies from share-invite requests to a ResponseCallback, and adds a no-op action for
 * items that need no handling. ShareDataSubscriber lets the base ApiSubscriber see each event
 * before the callback does. The two invite-award subscribers skip the base class entirely and
 * silence completion. Failures always reach the callback as the throwable's toString text.
 */
package com.zalritix.videoplus.client.core.share;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.home.ShareHotBean;
import com.zalritix.videoplus.client.core.bean.home.ShareInviteBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

import rx.functions.Action1;

/**
 * Holds the share-invite API's response subscribers as nested classes; declares no other members.
 */
public final class ShareInviteApi {

    public static final class ShareDataSubscriber extends ApiSubscriber<ShareHotBean> {
        final ShareInviteApi shareInviteApi;
        final ResponseCallback callback;

        public ShareDataSubscriber(ShareInviteApi paramShareInviteApi, ApiRequest paramApiRequest, ResponseCallback paramResponseCallback) {
            super(paramApiRequest);
            this.shareInviteApi = paramShareInviteApi;
            this.callback = paramResponseCallback;
        }

        @Override
        public final void onNext(ShareHotBean shareHotBean) {
            // The base class handles the ShareHotBean first, then the callback gets it, and errors
            // follow the same order.
            super.onNext(shareHotBean);
            this.callback.onResponse(shareHotBean);
        }

        @Override
        public final void onError(Throwable e) {
            super.onError(e);
            this.callback.onFailure(e.toString());
        }
    }

    /**
     * Raw Action1 whose call ignores its argument, so it can be passed wherever an Action1 of any
     * item type is expected and nothing happens.
     */
    public static final class IgnoreAction implements Action1 {
        final ShareInviteApi shareInviteApi;

        public IgnoreAction(ShareInviteApi paramShareInviteApi) {
            this.shareInviteApi = paramShareInviteApi;
        }

        @Override
        public final void call(Object o) {
        }
    }

    public static final class InviteAwardStateSubscriber extends ApiSubscriber<ShareInviteBean> {
        final ShareInviteApi shareInviteApi;
        final ResponseCallback callback;

        public InviteAwardStateSubscriber(ShareInviteApi paramShareInviteApi, ApiRequest paramApiRequest, ResponseCallback paramResponseCallback) {
            super(paramApiRequest);
            this.shareInviteApi = paramShareInviteApi;
            this.callback = paramResponseCallback;
        }

        /**
         * The award state goes straight to the callback, and the base class never sees it.
         */
        @Override
        public final void onNext(ShareInviteBean shareInviteBean) {
            this.callback.onResponse(shareInviteBean);
        }

        /**
         * Empty body, so stream completion triggers no base-class handling.
         */
        @Override
        public final void onCompleted() {
        }

        @Override
        public final void onError(Throwable e) {
            this.callback.onFailure(e.toString());
        }
    }

    public static final class SendInviteAwardSubscriber extends ApiSubscriber<ShareInviteBean> {
        final ShareInviteApi shareInviteApi;
        final ResponseCallback callback;

        public SendInviteAwardSubscriber(ShareInviteApi paramShareInviteApi, ApiRequest paramApiRequest, ResponseCallback paramResponseCallback) {
            super(paramApiRequest);
            this.shareInviteApi = paramShareInviteApi;
            this.callback = paramResponseCallback;
        }

        /**
         * Same handling as InviteAwardStateSubscriber: the ShareInviteBean reply bypasses the base
         * class.
         */
        @Override
        public final void onNext(ShareInviteBean shareInviteBean) {
            this.callback.onResponse(shareInviteBean);
        }

        @Override
        public final void onCompleted() {
        }

        /**
         * Only the throwable's text is passed on. For example, an exception with a null message
         * prints as its class name alone.
         */
        @Override
        public final void onError(Throwable e) {
            this.callback.onFailure(e.toString());
        }
    }
}
