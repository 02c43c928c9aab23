package com.belraren.blink.engine.binstack.bintransaction.binmessage;

/**
 * A message whose method byte is a response code (top bit set), e.g. 0x80 OK, 0xB2 partial.
 */
public class BinResponse extends BinMessage {

    public BinResponse(byte code) {
        super(code);
    }

    /**
     * Copies the request's From, To, CallId and Csequence headers, so the response has the same
     * transaction key as the request.
     */
    public BinResponse(BinRequest request, byte code) {
        super(code);
        addHeader(request.From);
        addHeader(request.To);
        addHeader(request.CallId);
        addHeader(request.Csequence);
    }

    public boolean isResponseCode(byte code) {
        return getMethod() == code;
    }
}
