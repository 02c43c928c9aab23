/*
 * BinSocket's read loop passes each parsed incoming message to received, in arrival order.
 */
package com.belraren.blink.engine.binstack.binclient.socket;

import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinMessage;

/**
 * 收到事务类型的处理，不需要回复
 */
public interface IBinSocketReceiveHandler {

    void received(BinMessage msg);

}
