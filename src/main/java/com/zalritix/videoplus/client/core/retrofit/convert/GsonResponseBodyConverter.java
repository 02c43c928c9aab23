/*
 * Reads a JSON response body into T with the Gson TypeAdapter, closing the body afterwards.
 */
package com.zalritix.videoplus.client.core.retrofit.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
  private final Gson gson;
  private final TypeAdapter<T> adapter;

  GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  @Override
  public T convert(ResponseBody value) throws IOException {
    return readBody(value);
  }


  private T readBody(ResponseBody body) throws IOException {
    // charStream decodes using the charset from the body's content type.
    JsonReader reader = new JsonReader(body.charStream());
    try {
      return adapter.read(reader);
    } finally {
      body.close();
    }
  }

}
