/*
 * Adapts a NemoSDK to the ModuleEventListener interface: each onModuleEvent call passes the same
 * SparseArray reference straight to the SDK's own onModuleEvent, with no filtering.
 */
package com.valvirex.sdk.callbacks;

import android.util.SparseArray;

import com.valvirex.sdk.module.ModuleEventListener;

final class ModuleEventForwarder implements ModuleEventListener {

    private final NemoSDK sdk;

    private ModuleEventForwarder(NemoSDK sdk) {
        this.sdk = sdk;
    }

    public static ModuleEventListener create(NemoSDK sdk) {
        return new ModuleEventForwarder(sdk);
    }

    @Override
    public final void onModuleEvent(SparseArray array) {
        this.sdk.onModuleEvent(array);
    }
}
