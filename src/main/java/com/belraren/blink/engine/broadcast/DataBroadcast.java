package com.belraren.blink.engine.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

/**
 * In-process broadcasts of the engine: an action name, a result code (Broadcast.TYPE) and an
 * optional Bundle, sent through LocalBroadcastManager.
 */
public class DataBroadcast {
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_DATA = "data";

    private LocalBroadcastManager broadcastManager;

    public DataBroadcast(Context context) {
        broadcastManager = LocalBroadcastManager.getInstance(context);
    }

    /**
     * Wraps the listener in a receiver that unpacks the code and Bundle of each broadcast.
     */
    public BroadcastReceiver getReceiver(final DataBroadcasterListener listener) {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listener.onReceive(intent.getAction(),
                        intent.getIntExtra(EXTRA_TYPE, Broadcast.TYPE.TYPE_OPERATION_DEFAULT),
                        intent.getBundleExtra(EXTRA_DATA));
            }
        };
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        broadcastManager.registerReceiver(receiver, filter);
    }

    public void sendBroadcast(String action, int type) {
        sendBroadcast(action, type, null);
    }

    public void sendBroadcast(String action, int type, Bundle data) {
        Intent intent = new Intent(action);
        intent.putExtra(EXTRA_TYPE, type);
        if (data != null) {
            intent.putExtra(EXTRA_DATA, data);
        }
        broadcastManager.sendBroadcast(intent);
    }

    public interface DataBroadcasterListener {
        void onReceive(String action, int type, Bundle data);
    }
}
