/*
 * A body is a header of type -1 whose value may be up to 0xFFFF bytes, matching the two-byte
 * length that BinMessage writes.
 */
package com.belraren.blink.engine.binstack.bintransaction.binmessage;

public class BinBody extends BinHeader {

    public BinBody() {
        super((byte) -1);
    }

    public BinBody(byte[] bytes) {
        super((byte) -1, bytes);
    }

    public BinBody(String str){
        super((byte) -1, str);
    }

    @Override
    public void setValue(byte[] valueStr) {
        // An oversized value becomes null rather than truncated, so it serializes as an empty
        // body.
        if(valueStr == null) {
            value = null;
        }else if(valueStr.length > 0xFFFF) {
            value = null;
        }else {
            value = valueStr;
        }
    }

    @Override
    public String toString() {
        // Values over 255 bytes are not printed in full.
        if(getValueLength() > 0xFF)
            return "Body: TOOOOOOOOOOOOLOOOOOOONG";

        return super.toString();
    }

    public String toHexString() {
        if(getValueLength() > 0xFF)
            return "Body: TOOOOOOOOOOOOLOOOOOOONG";

        return super.toString(false);
    }
}
