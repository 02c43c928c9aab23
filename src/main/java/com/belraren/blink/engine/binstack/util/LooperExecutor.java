package com.belraren.blink.engine.binstack.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * A thread with its own Looper that runs the tasks given to execute, one after another.
 */
public class LooperExecutor extends Thread implements Executor {
    private static final String TAG = "LooperExecutor";

    private final Object looperStartedEvent = new Object();
    private Handler handler = null;
    private Handler mainHandler = null;
    private boolean running = false;
    private long threadId;

    @Override
    public void run() {
        Looper.prepare();
        synchronized (looperStartedEvent) {
            handler = new Handler();
            threadId = Thread.currentThread().getId();
            looperStartedEvent.notify();
        }
        Looper.loop();
    }

    /**
     * Starts the thread on the first call and waits until its Looper is ready; later calls do
     * nothing.
     */
    public synchronized void requestStart() {
        if (running) {
            return;
        }
        running = true;
        handler = null;
        setName(TAG);
        start();
        synchronized (looperStartedEvent) {
            while (handler == null) {
                try {
                    looperStartedEvent.wait();
                } catch (InterruptedException e) {
                    FinLog.e(TAG, "Can not start looper thread");
                    running = false;
                }
            }
        }
    }

    /**
     * Runs the task at once when called on the executor thread, otherwise queues it. Tasks given
     * before requestStart are dropped.
     */
    @Override
    public synchronized void execute(Runnable runnable) {
        if (!running) {
            FinLog.w(TAG, "Running looper executor without calling requestStart()");
            return;
        }
        if (Thread.currentThread().getId() == threadId) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public synchronized void executeInMainThread(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }
}
