/*
 * Supplies Retrofit with Gson-backed converters. For each request or response type Retrofit asks
 * about, it looks up a Gson TypeAdapter and wraps it in GsonRequestBodyConverter or
 * GsonResponseBodyConverter. Every converter shares the one Gson built in create().
 */
package com.zalritix.videoplus.client.core.retrofit.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 基于 Gson 的请求/响应体转换工厂
 */
public final class GsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    /**
     * Private, so instances come only from create(), which supplies a default Gson.
     */
    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static GsonConverterFactory create() {
        return new GsonConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                  Retrofit retrofit) {
        // Annotations and the Retrofit instance are ignored and the adapter depends on the
        // declared type alone, so this factory never returns null and handles every type.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }
}
