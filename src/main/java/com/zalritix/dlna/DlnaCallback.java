/*
 * Result callback that carries either a typed success value or an error string.
 */
package com.zalritix.dlna;

public abstract class DlnaCallback<T> {

    public abstract void onSuccess(T t);

    public abstract void onFailure(String error);
}
