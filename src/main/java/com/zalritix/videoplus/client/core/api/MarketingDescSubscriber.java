/*
 * Extracts the marketing description from a MarketDescBean and passes only that value to the
 * callback. It is a plain RxJava Subscriber rather than an ApiSubscriber, so no base handling
 * runs.
 */
package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.core.bean.order.MarketDescBean;

import rx.Subscriber;

public final class MarketingDescSubscriber extends Subscriber<MarketDescBean> {
    final OrderManager orderManager;
    public MarketingDescSubscriber(OrderManager orderManager, final ResponseCallback callback) {
        super();
        this.orderManager = orderManager;
        this.callback = callback;

    }

    private ResponseCallback callback;

    @Override
    public void onNext(MarketDescBean marketDescBean) {
        // The callback receives getMarketingDesc() rather than the whole bean.
        callback.onResponse(marketDescBean.getMarketingDesc());
    }

    @Override
    public void onCompleted() {

    }

    /**
     * onError is empty, so a failed request never reaches the callback and callers hear only about
     * successful results.
     */
    @Override
    public void onError(Throwable throwable) {

    }
}
