package com.belraren.blink.engine.binstack.bintransaction.binmessage;

/**
 * Printable names of the response codes, for message traces.
 */
public class BinResponseCode {

    public static String get(byte code) {
        switch (code & 0xFF) {
            case 0x80:
                return "OK";
            case 0xB2:
                return "Partial";
            default:
                return String.format("0x%02X", code & 0xFF);
        }
    }
}
