package com.valvirex.module.call.data;

/**
 * A view id the UI can draw a pre-made surface texture into.
 */
public class UILayoutResource {

    private final int viewId;

    public UILayoutResource(int viewId) {
        this.viewId = viewId;
    }
}
