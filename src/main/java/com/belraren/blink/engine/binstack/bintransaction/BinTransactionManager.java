/*
 * Registers pending transactions by key and runs a thread that times them out. The thread waits on
 * _lock for _step ms. put resets _step to 6000 and wakes it, while remove sets _step to 0 once the
 * map is empty, so the next wait(0) lasts until put or close notifies. Each pass walks every entry
 * and removes, then times out, those idle over 60000 ms. After close, all remaining transactions
 * are timed out.
 */
package com.belraren.blink.engine.binstack.bintransaction;

import com.belraren.blink.engine.binstack.binclient.socket.BinSocket;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinHeader;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinRequest;
import com.belraren.blink.engine.binstack.util.BinHashMap;
import com.belraren.blink.engine.binstack.util.BinLinkedNode;

import java.util.concurrent.atomic.AtomicLong;

public class BinTransactionManager extends Thread {
    private static final int DefaultTimeStep = 6000; //6초마다 확인하고, 60초 이상 지난 Transaction은 타임아웃 처리한다.

    private BinHashMap<String, BinTransaction> _manager;
    private boolean _running;
    private Object _lock;
    private int _step;
    private BinSocket _socket;
    private AtomicLong _cseq;

    public BinTransactionManager(BinSocket socket)
    {
        setName("BinTransactionManager");
        _manager = new BinHashMap<String, BinTransaction>();
        _running = true;
        _lock = new Object();
        _step = DefaultTimeStep;
        _socket = socket;
        _cseq = new AtomicLong();
    }

    public BinHeader getCseqHeader() {
        // Once the counter passes the int maximum it restarts. At 2147483648 the counter is set to
        // 0, the header gets 0 and the counter becomes 1.
        if (_cseq.longValue() > (long)0x7FFFFFFF) {
            _cseq.set(0);
        }
        // 4 = Csequence 헤더 타입
        return new BinHeader((byte) 4, _cseq.getAndIncrement());
    }

    @Override
    public void run() {
        while (_running) {
            try {
                synchronized (_lock) {
                    _lock.wait(_step);
                }
            }catch (InterruptedException e) {
                e.printStackTrace();
            }

            // 타임아웃처리
            _manager.linkedListMoveToHead();
            BinTransaction node;
            // Removal happens before timeOut, so _updatetime is already 0 and a response racing in
            // is ignored.
            while ((node = _manager.linkedListGet()) != null) {
                if (node.isExpired(60000)) {
                    remove(node.getKey(), true);
                    node.timeOut();
                }
            }
        }

        // Runs only after close: every transaction left is timed out regardless of age.
        _manager.linkedListMoveToHead();
        BinTransaction node;
        while((node = _manager.linkedListGet()) != null) {
            remove(node.getKey(), true);
            node.timeOut();
        }
    }

    public synchronized void remove(String key, boolean initDateTime) {
        BinLinkedNode<BinTransaction> transactionNode = _manager.remove(key);
        if (transactionNode != null) {
            if (transactionNode.object() != null && initDateTime) {
                transactionNode.object().setTransactionDateTime(0);
            }
        }

        // A zero step makes the next wait unbounded, so an empty map costs no polling.
        if (_manager.length() == 0)
            _step = 0;
    }

    public synchronized void put(String key, BinTransaction value) {
        if (key != null) {

            _manager.add(key,value);
            _step = DefaultTimeStep;

            synchronized (_lock) {
                _lock.notify();
            }
        }
    }

    public synchronized BinTransaction get(String key) {
        return _manager.get(key);
    }

    public void close() {
        if (_running) {
            _running = false;
            synchronized (_lock) {
                _lock.notify();
            }
        }
    }

    public BinSocket getSocket() {
        return _socket;
    }
    /**
     * A transaction without a listener is never put in the map, so get cannot find it and the
     * scanner never times it out.
     */
    public BinTransaction create(BinRequest message, BinTransactionEvent transactionEvent) {
        BinTransaction newTransaction = new BinTransaction(this, message, transactionEvent);
        if(transactionEvent != null) {
            put(message.getKey(), newTransaction);
        }

        return newTransaction;
    }

    /**
     * Unlike the scanner, this fires timeOut before removal, so during the callback the
     * transaction is still mapped and its time is not zeroed.
     */
    public void timeoutAll() {
        _manager.linkedListMoveToHead();
        BinTransaction node;
        while ((node = _manager.linkedListGet()) != null) {
            node.timeOut();
            remove(node.getKey(), true);
        }
    }
}
