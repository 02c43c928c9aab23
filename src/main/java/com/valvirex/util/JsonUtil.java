package com.valvirex.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * JSON conversion with one shared Gson instance.
 */
public final class JsonUtil {

    private static final Gson GSON = new Gson();
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private JsonUtil() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Reads the remaining bytes of the buffer as UTF-8 JSON; the buffer position is left as it
     * was.
     */
    public static <T> T toObject(ByteBuffer buffer, Class<T> clazz) {
        ByteBuffer copy = buffer.duplicate();
        byte[] bytes = new byte[copy.remaining()];
        copy.get(bytes);
        return GSON.fromJson(new String(bytes, UTF8), clazz);
    }

    public static <T> T toObject(JsonElement json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
