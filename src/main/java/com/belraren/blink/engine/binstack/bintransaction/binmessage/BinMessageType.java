package com.belraren.blink.engine.binstack.bintransaction.binmessage;

public enum BinMessageType {
    CinRequest,
    CinResponse
}
