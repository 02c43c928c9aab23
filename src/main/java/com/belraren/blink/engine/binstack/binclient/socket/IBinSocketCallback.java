/*
 * Receives BinSocket's connect, failed-connect and disconnect events, and each completed send's
 * byte count.
 */
package com.belraren.blink.engine.binstack.binclient.socket;

/**
 * socket callback
 */
public interface IBinSocketCallback {

    void onconnected();

    void connectFailed();

    void disconnected();

    void onSendBack(int len);

    void onRecvBack(int len);

}
