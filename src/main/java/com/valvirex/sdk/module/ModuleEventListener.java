package com.valvirex.sdk.module;

import android.util.SparseArray;

/**
 * Receives the call module's session list whenever it changes.
 */
public interface ModuleEventListener {
    void onModuleEvent(SparseArray array);
}
