/*
 * Stateless shared Rx filter that passes a NetworkState only when it is non-null, delegating the
 * test to NetworkManager.isNotNull.
 */
package com.valvirex.sdk.module;

import android.util.NetworkState;

import rx.functions.Func1;

final class NonNullFilter implements Func1 {
    private static final NonNullFilter INSTANCE = new NonNullFilter();

    private NonNullFilter() {
    }

    public static Func1 get() {
        return INSTANCE;
    }

    @Override
    public final Object call(Object state) {
        return NetworkManager.isNotNull((NetworkState) state);
    }
}
