/*
 * Turns a value into a JSON request body by writing it through the Gson TypeAdapter into an
 * in-memory buffer encoded as UTF-8.
 */
package com.zalritix.videoplus.client.core.retrofit.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;

import retrofit2.Converter;

public final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
  /**
   * Sent as the body's content type on every converted request.
   */
  private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
  private static final Charset UTF8 = Charset.forName("UTF-8");

  private final Gson gson;
  private final TypeAdapter<T> adapter;

  GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  @Override
  public RequestBody convert(T value) throws IOException {
    Buffer buffer = new Buffer();
    // Characters are encoded to UTF-8 bytes into the okio Buffer, so the whole body is built in
    // memory before the request goes out.
    Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF8);
    JsonWriter jsonWriter = new JsonWriter(writer);
    adapter.write(jsonWriter, value);
    // Closing flushes the writer chain; without it, characters still held by OutputStreamWriter
    // would be missing when the buffer is read.
    jsonWriter.close();
    // readByteString drains the buffer into an immutable copy that becomes the body's content.
    return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
  }
}
