package com.valvirex.sdk.module.content;

import com.google.gson.JsonElement;

/**
 * Outer JSON of a content "metadata.txt": the type ("frames" for slice frames) and the body,
 * which is parsed according to the type.
 */
public class ContentEnvelope {

    private String type;
    private JsonElement body;

    public String getType() {
        return type;
    }

    public JsonElement getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "ContentEnvelope [type=" + type + ", body=" + body + "]";
    }
}
