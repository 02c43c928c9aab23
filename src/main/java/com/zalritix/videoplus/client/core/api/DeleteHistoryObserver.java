/*
 * Relays a HistoryBean to a ResponseCallback, with errors sent as the throwable's toString text.
 * UserService.deleteHistory subscribes it to the batch delete request, so a delete result arrives
 * at the caller as a HistoryBean. ApiSubscriber's handling runs first in both paths.
 */
package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.person.HistoryBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

public final class DeleteHistoryObserver extends ApiSubscriber {
    final UserService userService;
    final ResponseCallback callback;
    public DeleteHistoryObserver(UserService userService, ApiRequest apiRequest, ResponseCallback responseCallback){
        super(apiRequest);
        this.userService = userService;
        this.callback = responseCallback;
    }
    @Override
    public final void onNext(Object t) {
        HistoryBean historyBean = (HistoryBean) t;
        super.onNext(historyBean);
        callback.onResponse(historyBean);
    }

    @Override
    public final void onError(Throwable e) {
        super.onError(e);
        callback.onFailure(e.toString());
    }
}
