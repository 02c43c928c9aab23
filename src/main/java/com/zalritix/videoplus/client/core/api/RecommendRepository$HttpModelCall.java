package com.zalritix.videoplus.client.core.api;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Plain Retrofit callback: a 200 response passes the body map on, and any other status passes the
 * HTTP message.
 */
public final class RecommendRepository$HttpModelCall implements Callback<Map<String, String>> {
    final RecommendRepository repository;
    final ResponseCallback callback;

    public RecommendRepository$HttpModelCall(RecommendRepository recommendRepository, ResponseCallback responseCallback) {
        this.repository = recommendRepository;
        this.callback = responseCallback;
    }

    @Override
    public final void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
        // Only exactly 200 counts as success, so other 2xx codes such as 204 go to onFailure.
        if (response.code() == 200) {
            this.callback.onResponse(response.body());
        } else {
            this.callback.onFailure(response.message());
        }
    }

    @Override
    public final void onFailure(Call<Map<String, String>> call, Throwable t) {
        // Network or parse failures reach the caller as the throwable's string.
        this.callback.onFailure(t.toString());
    }
}
