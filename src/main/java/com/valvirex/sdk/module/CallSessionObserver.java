package com.valvirex.sdk.module;

import android.util.SparseArray;

import com.valvirex.module.call.data.CallSession;

/**
 * Observer of the call sessions, keyed by call index, set on {@link CallManager}.
 */
public interface CallSessionObserver {
    void onObserverChanged(SparseArray<CallSession> sessions);
}
