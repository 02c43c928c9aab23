package com.belraren.blink.engine.binstack.bintransaction.binmessage;

/**
 * Printable names of the request methods, for message traces.
 */
public class BinRequestMethod {

    public static String get(byte method) {
        switch (method) {
            case 1:
                return "Logon";
            case 2:
                return "Exchange";
            case 3:
                return "Channel";
            case 4:
                return "ChannelNotify";
            case 6:
                return "Sniffer";
            case 7:
                return "SnifferNotify";
            case 16:
                return "EWBService";
            default:
                return "Unknown(" + method + ")";
        }
    }
}
