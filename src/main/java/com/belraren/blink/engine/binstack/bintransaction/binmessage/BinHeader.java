package com.belraren.blink.engine.binstack.bintransaction.binmessage;

import com.belraren.blink.engine.binstack.util.BinHelper;

import java.nio.charset.Charset;

/**
 * One typed field of a message: a type byte and a raw value. Numbers are stored little-endian in
 * as few bytes as they need (see BinHelper.long2Bytes); strings as UTF-8.
 */
public class BinHeader {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private byte type;
    protected byte[] value;

    public BinHeader(byte type) {
        this.type = type;
    }

    public BinHeader(byte type, byte[] value) {
        this.type = type;
        setValue(value);
    }

    public BinHeader(byte type, String value) {
        this.type = type;
        setValue(value == null ? null : value.getBytes(UTF8));
    }

    public BinHeader(byte type, long value) {
        this.type = type;
        setValue(BinHelper.long2Bytes(value));
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

    public byte[] getValue() {
        return value;
    }

    public int getValueLength() {
        return value == null ? 0 : value.length;
    }

    public byte getType() {
        return type;
    }

    /**
     * Reads the value back as a little-endian number; only the first 8 bytes count.
     */
    public long getInt64() {
        long result = 0;
        int size = Math.min(getValueLength(), 8);
        for (int i = 0; i < size; i++) {
            result |= ((long) (value[i] & 0xFF)) << (i * 8);
        }
        return result;
    }

    public String getString() {
        return value == null ? null : new String(value, UTF8);
    }

    public boolean isNotNullValue() {
        return getValueLength() > 0;
    }

    /**
     * showString true prints the value as text, false as hex bytes.
     */
    public String toString(boolean showString) {
        StringBuilder sb = new StringBuilder();
        if (type == (byte) -1) {
            sb.append("Body: ");
        } else {
            sb.append("Header[").append(type).append("]: ");
        }
        if (value != null) {
            sb.append(showString ? getString() : BinHelper.bytes2Hex(value));
        }
        sb.append("\r\n");
        return sb.toString();
    }

    @Override
    public String toString() {
        return toString(true);
    }
}
