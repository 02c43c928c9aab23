package com.belraren.blink.engine.binstack.bintransaction.binmessage;

/**
 * A message whose method byte has the top bit clear.
 */
public class BinRequest extends BinMessage {

    public BinRequest(byte method) {
        super(method);
    }
}
