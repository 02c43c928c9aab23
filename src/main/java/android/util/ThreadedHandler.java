package android.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * A Handler with its own started HandlerThread, so posted work runs in order on that thread.
 */
public class ThreadedHandler extends Handler {

    protected ThreadedHandler(Looper looper) {
        super(looper);
    }

    protected ThreadedHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }

    /**
     * @param name     thread name
     * @param priority thread priority, as in {@link android.os.Process}
     */
    public static ThreadedHandler create(String name, int priority) {
        HandlerThread thread = new HandlerThread(name, priority);
        thread.start();
        return new ThreadedHandler(thread.getLooper());
    }
}
