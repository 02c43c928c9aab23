/*
 * Rx step that logs a network change: it keeps the NetworkInfo captured at creation and passes it,
 * with each emitted NetworkInfo, to NetworkManager.logNetworkChange.
 */
package com.valvirex.sdk.module;

import android.net.NetworkInfo;

import rx.functions.Action1;

final class NetworkLogAction implements Action1 {
    private final NetworkInfo info;

    private NetworkLogAction(NetworkInfo info) {
        this.info = info;
    }

    public static Action1 of(NetworkInfo info) {
        return new NetworkLogAction(info);
    }

    @Override
    public final void call(Object info) {
        NetworkManager.logNetworkChange(this.info, (NetworkInfo) info);
    }
}
