/*
 * Delivers a video-ticket reply to a ResponseCallback. The emitted object is cast to
 * VideoTicketResultBean, given to ApiSubscriber.onNext, and then passed to callback.onResponse.
 * Errors go through the base onError before onFailure receives the throwable's text.
 */
package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.order.VideoTicketResultBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

public final class TicketListSubscriber extends ApiSubscriber {
    final OrderManager orderManager;
    public TicketListSubscriber(OrderManager orderManager, ApiRequest apiRequest, final ResponseCallback callback) {
        super(apiRequest);
        this.orderManager = orderManager;
        this.callback = callback;
    }

    private ResponseCallback callback;

    @Override
    public void onNext(Object object) {
        // Any emitted type other than VideoTicketResultBean makes this cast throw
        // ClassCastException.
        VideoTicketResultBean videoTicketResultBean = (VideoTicketResultBean)object;
        super.onNext(videoTicketResultBean);
        callback.onResponse(videoTicketResultBean);
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        callback.onFailure(throwable.toString());
    }
}
