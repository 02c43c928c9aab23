/*
 * Tracks one request/response exchange: the request, its eventual response, a last-activity time
 * in ms and a listener that is told the outcome at most once. A manager-built transaction gets a
 * sequence header and key at construction, and the manager's scanner calls timeOut on idle ones.
 * receiveResponse collects bodies from partial responses and re-registers the transaction until a
 * final response arrives, then hands the merged response to the listener. Every notifying path
 * clears _event while holding the _key monitor, so send failure, timeout and response cannot both
 * fire.
 */
package com.belraren.blink.engine.binstack.bintransaction;

import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinBody;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinRequest;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinResponse;

import java.util.ArrayList;

public class BinTransaction {
    private BinRequest _request;
    private BinResponse _response;

    /**
     * Set to 0 when the manager removes this transaction with initDateTime true; receiveResponse
     * then ignores any late response.
     */
    private long _updatetime;
    private BinTransactionEvent _event;
    /**
     * Also the monitor for listener dispatch. It is the same String instance for this object's
     * life, so all notifying paths share one lock.
     */
    private String _key;

    /**
     * The manager passed to this instance's constructor; null when built by create().
     */
    private BinTransactionManager _manager;
    private BinTransaction _stateTransaction;
    private Object _stateObject;
    /**
     * Created on the first partial response and kept until the final response merges it.
     */
    private ArrayList<BinBody> _bodyList;

    /**
     * The sequence header is added before getKey runs, so the key's last slot holds the new
     * sequence value. Without a manager, that slot stays empty unless the request already carries
     * one.
     */
    BinTransaction (BinTransactionManager transactionManager, BinRequest request, BinTransactionEvent transactionEvent) {
        _manager = transactionManager;
        _request = request;

        if (_manager != null && _request.Csequence == null) {
            _request.addHeader(_manager.getCseqHeader());
        }

        _updatetime = System.currentTimeMillis();
        _event = transactionEvent;
        _key = request.getKey();

        StringBuilder sb = new StringBuilder(256);
        sb.append("Method: [")
                .append(_request.getMethod())
                .append("]; key:[")
                .append(_key)
                .append("]");

        System.out.println("CinStack CreateTransaction");
    }

    /**
     * Passes false so _updatetime is kept, and a response delivered afterwards is still accepted
     * by receiveResponse.
     */
    public void removeKey () {
        if (_manager != null && _key != null) {
            _manager.remove(_key, false);
        }
    }

    public void setTransactionDateTime (long time) {
        _updatetime = time;
    }
    public BinRequest request() {
        return _request;
    }

    public BinResponse response() {
        return _response;
    }

    public void setResponse(BinResponse message) {
        _response = message;
    }

    /**
     * Nothing is queued when the socket is missing or disconnected: the listener gets onSendFailed
     * once and is dropped. A create()-built transaction has no manager, so it always takes this
     * path.
     */
    public synchronized void sendRequest () {
        if (_request != null) {
            if (_manager != null && _manager.getSocket() != null && _manager.getSocket().isConnected()) {
                _manager.getSocket().send(this);
            } else {
                synchronized (_key) {
                    if (_event != null) {
                        _event.onSendFailed(this);
                        _event = null;
                    }
                }
            }
        }
    }
    public void sendResponse (byte responseCode) {
        sendResponse(new BinResponse(_request, responseCode));
    }
    /**
     * The response is stored even when it cannot be sent. With no socket, or a disconnected one,
     * nothing is written and no error is reported.
     */
    public void sendResponse (BinResponse response) {
        if (response != null) {
            _response = response;
            if (_manager != null
                    && _manager.getSocket() != null) {
                if(_manager.getSocket().isConnected()) {
                    _manager.getSocket().sendTo(_response);
                }
            }
        }
    }

    /**
     * With timeout 60000 and an update at t=1000, t=61000 gives 60000, which is not expired, while
     * t=61001 is expired. A zeroed time is always expired.
     */
    boolean isExpired(long timeout) {
        return System.currentTimeMillis() - _updatetime > timeout;
    }
    void update() {
        _updatetime = System.currentTimeMillis();
    }

    public String getKey() {
        return _key;
    }

    /**
     * Appends in arrival order. The list is created lazily, so _bodyList stays null if no partial
     * response arrives.
     */
    public void saveBodies (ArrayList<BinBody> ary) {
        if (_bodyList == null) {
            _bodyList = new ArrayList<BinBody>();
        }
        _bodyList.addAll(ary);
    }

    public void receiveResponse (BinResponse msg) {
        // A zero time means the manager already removed this transaction for timeout or shutdown,
        // so the response is dropped.
        if (_updatetime != 0) {
            _response = msg;
            System.out.println("CinStack ResponseReceived. TransactionKey:\r\n" + _key);
            System.out.println("CinStack ResponseReceived. TransactionKey:\r\n" + _response);

            // 분할 응답: 바디를 모아두고 다음 응답을 기다린다.
            if(msg.isResponseCode((byte) -78)) {
                saveBodies(msg.getBodys());
                update();
                // Re-putting restarts the 60 s idle window from this part and keeps the
                // transaction findable by key for the next part.
                _manager.put(_key, this);
            } else {
                synchronized (_key) {
                    if (_event != null) {
                        if (_bodyList != null) {
                            // The collected bodies are appended after the final response's own
                            // bodies, so the earlier parts end up last.
                            _response.addBodys(_bodyList);
                        }
                        _event.onResponseReceived(this);
                        _event = null;
                    }
                }
            }
        }
    }

    public void timeOut () {
        synchronized (_key) {
            if (_event != null) {
                _event.onTimeout(this);
                _event = null;
            }
        }
    }
    public void setStateTransaction(BinTransaction newTransaction) {
        _stateTransaction = newTransaction;
    }
    public BinTransaction getStateTransaction() {
        return _stateTransaction;
    }
    public void setStateObject(Object object) {
        _stateObject = object;
    }
    public Object getStateObject() {
        return _stateObject;
    }

    /**
     * Neither stamped nor registered, so the scanner never times it out.
     */
    public static BinTransaction create (BinRequest request, BinTransactionEvent transactionEvent) {
        return new BinTransaction(null, request, transactionEvent);
    }

    public void onSendFailed( ) {
        synchronized (_key) {
            if (_event != null) {
                _event.onSendFailed(this);
                _event = null;
            }
        }
    }
}
