/*
 * Reads the unread-message count from the map reply of FamilyTvRepository.getNewMsg and gives it
 * to the callback as an Integer.
 */
package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

import java.util.Map;

public final class GetNewMsgCallback extends ApiSubscriber<Map<String, String>> {
    final ResponseCallback callback;
    final FamilyTvRepository repository;

    public GetNewMsgCallback(FamilyTvRepository repository, ApiRequest apiRequest, ResponseCallback callback) {
        super(apiRequest);
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public final void onNext(Map<String, String> value) {
        super.onNext(value);
        try {
            // The count comes from the "cnt" entry. "5" yields 5, while a missing key or text such
            // as "5.0" throws NumberFormatException, which is caught and sent to onFailure.
            Integer number = Integer.valueOf(value.get("cnt"));
            callback.onResponse(number);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            callback.onFailure(e.toString());
        }
    }

    @Override
    public final void onError(Throwable e) {
        super.onError(e);
        callback.onFailure(e.toString());
    }
}
