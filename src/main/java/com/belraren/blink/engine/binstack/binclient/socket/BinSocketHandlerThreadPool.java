/*
 * Spreads incoming responses over a fixed set of BinSocketHandlerThreads that initialize creates
 * once. addTask picks the thread from the request's method and the response's Csequence and To
 * headers, so responses with the same key stay on one thread and keep their order. clearTask
 * empties every queue and stop interrupts every thread; all three need initialize to have run
 * first.
 */
package com.belraren.blink.engine.binstack.binclient.socket;

import com.belraren.blink.engine.binstack.bintransaction.BinTransaction;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinResponse;

/**
 * socket handler thread pool
 */
public class BinSocketHandlerThreadPool {

    private static BinSocketHandlerThread[] _threads;


    public static void initialize(int threadCount) {

        // Later calls are ignored, even with a different count.
        if (_threads == null) {

            _threads = new BinSocketHandlerThread[threadCount];

            for (int i = 0; i < threadCount; i++) {
                _threads[i] = new BinSocketHandlerThread();


                _threads[i].start();
            }
        }

    }

    public synchronized static void addTask(BinResponse response, BinTransaction transaction) {
        BinSocketTask socketTask = new BinSocketTask(response, transaction);

        int m;
        // requests with method 1 always go to the last thread; the others are spread over the remaining threads
        if (transaction.request() != null && transaction.request().getMethod() == 1) {
            m = _threads.length - 1;
        } else {
            long csequence = 0;
            long to = 0;
            if (response.Csequence != null) csequence = response.Csequence.getInt64();
            if (response.To != null) to = response.To.getInt64();
            // Example: with 4 threads, Csequence 7 and To 3 give 10 % 3 = 1, so thread 1; a
            // missing header counts as 0.
            m = (int) (((csequence + to) % (_threads.length - 1)) % 100000L);
        }
        _threads[m].addTask(socketTask);
    }

    synchronized static void clearTask() {

        BinSocketHandlerThread[] threads = _threads;

        for (BinSocketHandlerThread _thread : threads) {
            _thread.clearTask();
        }
    }

    public static void stop() {
        BinSocketHandlerThread[] threads = _threads;

        for (BinSocketHandlerThread _thread : threads) {
            _thread.interrupt();
        }

    }
}
