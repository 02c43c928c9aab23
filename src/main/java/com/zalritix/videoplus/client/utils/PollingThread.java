/*
 * Thread base class that calls the subclass's onTick roughly once a second on this thread.
 * startLoop sets the flags, lock and 1000 ms interval, then starts the thread; stopLoop clears the
 * flags so the loop stops at its next check. startLoop can succeed only once per instance, because
 * Thread.start throws on a second call.
 */
package com.zalritix.videoplus.client.utils;

import android.util.Log;

public abstract class PollingThread extends Thread {

    /**
     * tag.
     */
    public final String TAG = PollingThread.class.getSimpleName();
    /**
     * 标志状态.
     */
    public boolean mFlag = false;
    /**
     * 锁.
     */
    private Object mLock = null;
    /**
     * 间隔时间.
     */
    private int mIntervalTime = 0;
    /**
     * 线程运行的标志位.
     */
    private boolean mRun = false;

    /**
     * 开始线程.
     */
    public final synchronized void startLoop() {
        Log.d(TAG, "startThread() start");
        // The lock and flags are set before the thread starts, so run() never meets a null lock.
        mRun = true;
        mLock = new Object();
        mFlag = true;
        mIntervalTime = 1000;
        // 启动线程
        super.start();
        Log.d(TAG, "startThread() end");
    }

    /**
     * 停止线程.
     */
    public final synchronized void stopLoop() {
        Log.d(TAG, "stopThread() start");
        mRun = false;
        mFlag = false;
        Log.d(TAG, "stopThread() end");
    }

    /**
     * 循环的线程.
     */
    @Override
    public void run() {
        Log.d(TAG, "run() start");
        try {
            Log.d(TAG, "run() mFlag = " + mFlag);
            while (mRun) {
                // When mFlag is false, the loop waits on the lock before ticking.
                synchronized (mLock) {

                    if (!mFlag) {
                        try {
                            mLock.wait();
                        } catch (Exception e) {
                            Log.v(TAG, "run() fails");
                        }
                    }

                }

                onTick();

                try {
                    // An interval of 0 skips the sleep, so ticks would run back to back.
                    if (mIntervalTime > 0) {
                        Thread.sleep(mIntervalTime);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "run() end");

    }

    /**
     * 回调下层.
     */
    public abstract void onTick();

}
