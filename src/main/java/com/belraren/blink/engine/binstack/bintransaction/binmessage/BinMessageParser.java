package com.belraren.blink.engine.binstack.bintransaction.binmessage;

import java.util.LinkedList;

/**
 * Reads messages written by BinMessage.toByteBuffer: the method byte, then fields until a zero
 * type byte. A field of type 0xFF is a body with a 2-byte little-endian length, any other type is
 * a header with a 1-byte length.
 * One parser belongs to one socket: bytes of a message that is not complete yet are kept and
 * joined with the next read.
 */
public class BinMessageParser {

    private static final byte BODY_TYPE = (byte) -1;

    private byte[] pending = new byte[0];

    public BinMessageParser() {
    }

    /**
     * Nothing is shared between parsers, so there is nothing to set up.
     */
    public static void initialize() {
    }

    /**
     * Parses the first len bytes of buf after any bytes kept from the last call. Returns the
     * complete messages in order, or null when none is complete yet.
     */
    public synchronized LinkedList<BinMessage> parse(byte[] buf, int len) {
        byte[] data = new byte[pending.length + len];
        System.arraycopy(pending, 0, data, 0, pending.length);
        System.arraycopy(buf, 0, data, pending.length, len);

        LinkedList<BinMessage> messages = null;
        int offset = 0;
        int end;
        while (offset < data.length && (end = messageEnd(data, offset, data.length)) > 0) {
            if (messages == null) {
                messages = new LinkedList<BinMessage>();
            }
            messages.add(read(data, offset, end));
            offset = end;
        }

        pending = new byte[data.length - offset];
        System.arraycopy(data, offset, pending, 0, pending.length);
        return messages;
    }

    /**
     * Returns the index just past the terminating zero of the message starting at offset, or -1
     * when the bytes up to limit do not hold the whole message.
     */
    static int messageEnd(byte[] data, int offset, int limit) {
        int pos = offset + 1; // method
        while (pos < limit) {
            byte type = data[pos++];
            if (type == 0) {
                return pos;
            }
            int length;
            if (type == BODY_TYPE) {
                if (pos + 2 > limit) {
                    return -1;
                }
                length = (data[pos] & 0xFF) | ((data[pos + 1] & 0xFF) << 8);
                pos += 2;
            } else {
                if (pos + 1 > limit) {
                    return -1;
                }
                length = data[pos] & 0xFF;
                pos += 1;
            }
            pos += length;
        }
        return -1;
    }

    /**
     * Builds one message from data[offset, end), where end comes from messageEnd.
     */
    static BinMessage read(byte[] data, int offset, int end) {
        byte method = data[offset];
        BinMessage message = (method | 0x7f) == 127 ? new BinRequest(method) : new BinResponse(method);
        int pos = offset + 1;
        while (pos < end) {
            byte type = data[pos++];
            if (type == 0) {
                break;
            }
            int length;
            if (type == BODY_TYPE) {
                length = (data[pos] & 0xFF) | ((data[pos + 1] & 0xFF) << 8);
                pos += 2;
            } else {
                length = data[pos] & 0xFF;
                pos += 1;
            }
            byte[] value = new byte[length];
            System.arraycopy(data, pos, value, 0, length);
            pos += length;
            if (type == BODY_TYPE) {
                message.addBody(new BinBody(value));
            } else {
                message.addHeader(new BinHeader(type, value));
            }
        }
        return message;
    }
}
