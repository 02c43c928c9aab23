/*
 * Static wrappers around Gson that convert between JSON text and objects, building a new Gson
 * instance on every call.
 */
package com.belraren.blink.engine.binstack.json.parser;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

public class GsonParser {

    /**
     * The return type is Object, so callers must cast the result to classOfT themselves.
     */
    public static Object jsonToModule(Class<?> classOfT, String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, classOfT);
    }

    public static <T> List<T> jsonToArrayList(String jsonString, Class<T[]> clazz) {
        Gson gson = new Gson();
        T[] arr = gson.fromJson(jsonString, clazz);
        // Arrays.asList returns a fixed-size list backed by the parsed array, so adding to it or
        // removing from it throws.
        return Arrays.asList(arr);
    }

    public static String moduleTojson(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }

}
