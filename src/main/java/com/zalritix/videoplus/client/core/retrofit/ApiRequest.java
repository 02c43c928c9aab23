package com.zalritix.videoplus.client.core.retrofit;

/**
 * Gives callers a request code and a description.
 */
public interface ApiRequest {
    String getCode();

    String getDescription();
}
