/*
 * Stateless shared Rx mapping step that turns an emitted NetworkInfo into a NetworkState through
 * Networks.parse; NonNullFilter then drops null results.
 */
package com.valvirex.sdk.module;

import android.net.NetworkInfo;
import android.util.Networks;

import rx.functions.Func1;

final class NetworkStateMapper implements Func1 {
    private static final NetworkStateMapper INSTANCE = new NetworkStateMapper();

    private NetworkStateMapper() {
    }

    public static Func1 get() {
        return INSTANCE;
    }

    @Override
    public final Object call(Object info) {
        return Networks.parse((NetworkInfo) info);
    }
}
