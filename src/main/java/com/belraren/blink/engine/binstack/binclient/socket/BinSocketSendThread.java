/*
 * Drains queued transactions one at a time and writes each request through BinSocket.sendTo,
 * calling onSendFailed on the transaction when the write fails. BinSocket starts it after
 * connecting and stops it in close.
 */
package com.belraren.blink.engine.binstack.binclient.socket;

import com.belraren.blink.engine.binstack.bintransaction.BinTransaction;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * socket sending thread
 */
public class BinSocketSendThread extends Thread {

    LinkedBlockingQueue<BinTransaction> _queue = new LinkedBlockingQueue<BinTransaction>();
    BinSocket _socket = null;
    private boolean _running = true;

    public BinSocketSendThread(BinSocket socket) {
        super("BinSocketSendThread");
        this._socket = socket;
    }

    public void send(BinTransaction req) {

        try {
            _queue.put(req);
        } catch (InterruptedException e) {
        }

    }

    public void stopRunning() {
        // Clearing the flag and interrupting take lets the loop exit even when the queue is empty.
        _running = false;
        this.interrupt();
    }

    @Override
    public void run() {

        while (_running) {
            try {

                BinTransaction task = _queue.take();
                // Transactions still queued when the thread stops are never sent.
                if (!_socket.sendTo(task.request())) {
                    task.onSendFailed();
                }

            } catch (InterruptedException e) {
            }
        }

    }

}
