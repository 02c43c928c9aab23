package com.zalritix.videoplus.client.xmpp;

import android.os.Handler;
import android.os.Looper;

/**
 * Process-wide Handler bound to the main looper, for posting work onto the UI thread.
 */
public class MainHandler extends Handler {
    private static volatile MainHandler instance;

    public static MainHandler getInstance() {
        if (instance == null) {
            synchronized (MainHandler.class) {
                if (instance == null) {
                    instance = new MainHandler();
                }
            }
        }
        return instance;
    }

    /**
     * A public constructor allows separate instances alongside the shared one.
     */
    public MainHandler() {
        super(Looper.getMainLooper());
    }
}
