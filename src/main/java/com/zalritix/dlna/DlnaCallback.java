package com.zalritix.dlna;

/**
 * T is the result type; failures arrive as a message string instead.
 */
public abstract class DlnaCallback<T> {

    public abstract void onResult(T t);

    public abstract void onError(String error);
}
