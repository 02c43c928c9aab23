/*
 * Receives a transaction's single outcome: send failure, timeout or response.
 */
package com.belraren.blink.engine.binstack.bintransaction;

public interface BinTransactionEvent {
    public void onSendFailed (BinTransaction bt);
    public void onTimeout(BinTransaction bt);
    public void onResponseReceived(BinTransaction bt);
}
