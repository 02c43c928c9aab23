/*
 * Final Rx consumer bound to one NetworkManager; each NetworkState that survived the filters goes
 * to postState, which publishes it on the bus.
 */
package com.valvirex.sdk.module;

import android.util.NetworkState;

import rx.functions.Action1;

final class StateSubscriber implements Action1 {
    private final NetworkManager manager;

    private StateSubscriber(NetworkManager manager) {
        this.manager = manager;
    }

    public static Action1 of(NetworkManager manager) {
        return new StateSubscriber(manager);
    }

    @Override
    public final void call(Object state) {
        manager.postState((NetworkState) state);
    }
}
