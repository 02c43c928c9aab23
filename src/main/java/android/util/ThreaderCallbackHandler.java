package android.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * A {@link ThreadedHandler} whose messages are handled by the given callback.
 */
public class ThreaderCallbackHandler extends ThreadedHandler {

    private ThreaderCallbackHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }

    public static ThreaderCallbackHandler create(String name, int priority, Handler.Callback callback) {
        HandlerThread thread = new HandlerThread(name, priority);
        thread.start();
        return new ThreaderCallbackHandler(thread.getLooper(), callback);
    }
}
