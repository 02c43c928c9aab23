package com.zalritix.videoplus.client.core.api;

/**
 * Receives the result of a request: the parsed response, or the failure's text.
 */
public interface ResponseCallback<T> {
    void onResponse(T t);

    void onFailure(String msg);
}
