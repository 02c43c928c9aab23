package com.belraren.blink.engine.binstack.bintransaction.binmessage;

/**
 * Reads one whole message from a byte array, e.g. a message carried inside a body.
 */
public class BinMessageReader {

    /**
     * Returns null when the bytes do not hold a complete message.
     */
    public static BinMessage parse(byte[] data) {
        int end = BinMessageParser.messageEnd(data, 0, data.length);
        if (end < 0) {
            return null;
        }
        return BinMessageParser.read(data, 0, end);
    }
}
