/*
 * Worker thread that takes BinSocketTasks from its own unbounded queue and passes each response to
 * its transaction via receiveResponse, in the order they were queued. It keeps running while
 * BinClient reports that the main process is running.
 */
package com.belraren.blink.engine.binstack.binclient.socket;

import com.belraren.blink.engine.binstack.binclient.BinClient;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * socket handler thread
 */
public class BinSocketHandlerThread extends Thread {

    public BlockingQueue<BinSocketTask> _queue = new LinkedBlockingQueue<BinSocketTask>();

    public BinSocketHandlerThread() {

        super("BinSocketHandlerThread");

    }

    public void addTask(BinSocketTask task) {

        try {
            // put only waits for the queue lock; an interrupt there drops the task without notice.
            _queue.put(task);
        } catch (InterruptedException e) {
        }

    }

    public void clearTask() {

        _queue.clear();

    }

    @Override
    public void run() {
        BinClient.attachCurrentThreadUncatchExceptionHandler();
        while (BinClient.isMainProcessRunning()) {

            try {

                BinSocketTask task = _queue.take();
                if (task != null && task.Trans != null) {

                    task.Trans.receiveResponse(task.Response);

                }

            } catch (InterruptedException e) {
                // An interrupt only wakes take; the loop then re-checks isMainProcessRunning, so
                // the thread ends only once that returns false.
                continue;
            } catch (Exception e) {
                // An error while handling one response is printed and does not stop the thread.
                e.printStackTrace();
            }

        }
        System.out.println("----------Task STOP!!------");

    }

}
