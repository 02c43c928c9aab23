/*
 * Checks a DataUsageUrl response's result code and routes it to the ResponseCallback: success goes
 * to onResponse, anything else to onFailure with the server's result message.
 */
package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.login.DataUsageUrl;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

public final class DataUsageUrlObserver extends ApiSubscriber {
    final UserService userService;
    final ResponseCallback callback;
    public DataUsageUrlObserver(UserService userService, ApiRequest apiRequest, ResponseCallback responseCallback){
        super(apiRequest);
        this.userService = userService;
        this.callback = responseCallback;
    }

    @Override
    public final void onNext(Object obj) {
        DataUsageUrl dataUsageUrl = (DataUsageUrl) obj;
        super.onNext(dataUsageUrl);
        // The null check comes first, so a missing code takes the failure branch instead of
        // throwing. Only the exact string "000" counts as success.
        if (dataUsageUrl.getResultCode() != null &&dataUsageUrl.getResultCode().equals("000")) {
            callback.onResponse(dataUsageUrl);
        } else {
            callback.onFailure(dataUsageUrl.getResultMessage());
        }
    }

    @Override
    public final void onError(Throwable e) {
        super.onError(e);
        // getMessage is used rather than toString, so the failure text is null for an exception
        // built without a message.
        callback.onFailure(e.getMessage());
    }
}
