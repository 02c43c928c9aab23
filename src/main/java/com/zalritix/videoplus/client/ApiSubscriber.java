package com.zalritix.videoplus.client;

import android.util.Log;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

import rx.Subscriber;

/**
 * The shared handling of every request: it logs the request's code and result. Built with a
 * callback, it hands the result on to it; subclasses override onNext/onError instead.
 */
public class ApiSubscriber<T> extends Subscriber<T> {
    private static final String TAG = "ApiSubscriber";
    protected final ApiRequest apiRequest;
    private final ResponseCallback<T> callback;

    public ApiSubscriber(ApiRequest apiRequest) {
        this(null, apiRequest, null);
    }

    public ApiSubscriber(Object model, ApiRequest apiRequest, ResponseCallback<T> callback) {
        this.apiRequest = apiRequest;
        this.callback = callback;
    }

    @Override
    public void onCompleted() {
        Log.d(TAG, name() + " completed");
    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, name() + " failed: " + e);
        if (callback != null) {
            callback.onFailure(e.toString());
        }
    }

    @Override
    public void onNext(T t) {
        Log.d(TAG, name() + " onNext");
        if (callback != null) {
            callback.onResponse(t);
        }
    }

    private String name() {
        return apiRequest == null ? "" : apiRequest.getCode() + " " + apiRequest.getDescription();
    }
}
