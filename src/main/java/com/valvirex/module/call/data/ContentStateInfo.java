package com.valvirex.module.call.data;

/**
 * Content-share state reported by the native SDK. While receiving, key, resource id and url tell
 * where the content server serves the frames.
 */
public class ContentStateInfo {

    private String state;
    private String key;
    private String resourceId;
    private String url;

    public String getState() {
        return state;
    }

    public String getKey() {
        return key;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "ContentStateInfo{state=" + state + ", key=" + key + ", resourceId=" + resourceId + ", url=" + url + "}";
    }
}
