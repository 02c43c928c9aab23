package com.zalritix.videoplus.client.core.retrofit;

/**
 * Gives callers two addresses: a base URL and a boot URL.
 */
public interface ApiRequest {
    String getBaseUrl();

    String getBootUrl();
}
