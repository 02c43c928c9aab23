/*
 * Pairs a received response with the transaction it answers, so a handler thread can later call
 * receiveResponse on it.
 */
package com.belraren.blink.engine.binstack.binclient.socket;

import com.belraren.blink.engine.binstack.bintransaction.BinTransaction;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinResponse;

/**
 * 多线程处理收到的事务
 */
public class BinSocketTask {

    BinResponse Response;
    BinTransaction Trans;


    public BinSocketTask(BinResponse response, BinTransaction trans) {

        Response = response;
        Trans = trans;

    }

}
