/*
 * Rx filter bound to one NetworkManager that passes a NetworkState only when isStateChanged
 * reports it new, which that call also records.
 */
package com.valvirex.sdk.module;

import android.util.NetworkState;

import rx.functions.Func1;

final class StateChangeFilter implements Func1 {
    private final NetworkManager manager;

    private StateChangeFilter(NetworkManager manager) {
        this.manager = manager;
    }

    public static Func1 of(NetworkManager manager) {
        return new StateChangeFilter(manager);
    }

    @Override
    public final Object call(Object state) {
        return manager.isStateChanged((NetworkState) state);
    }
}
