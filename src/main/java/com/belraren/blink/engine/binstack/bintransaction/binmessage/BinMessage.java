/*
 * Holds a message's method byte, ordered headers and bodies, and serializes them to bytes.
 * addHeader also fills shortcut fields for well-known header types, and getKey builds the
 * transaction key from four of them. The high bit of the method byte decides whether the message
 * is a request or a response. toByteBuffer sizes the buffer exactly from the current lists, then
 * writes method, headers, bodies and a zero terminator.
 */
package com.belraren.blink.engine.binstack.bintransaction.binmessage;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class BinMessage {
    private byte _method;
    private BinMessageType _messageType;
    private ArrayList<BinHeader> _headers;
    private ArrayList<BinBody> _bodys;

    /**
     * Shortcut fields point at the most recently added header of each type; earlier ones of that
     * type remain in _headers.
     */
    public BinHeader Csequence;
    public BinHeader From;
    public BinHeader To;
    public BinHeader CallId;
    public BinHeader Type;
    public BinHeader Event;
    public BinHeader ServerData;

    public BinMessage(byte method) {
        _method = method;
        // 최상위 비트가 0이면 요청, 1이면 응답
        _messageType = (_method | 0x7f) == 127 ? BinMessageType.CinRequest : BinMessageType.CinResponse;
        _headers = new ArrayList<BinHeader>();
        _bodys = new ArrayList<BinBody>();
    }

    public void addBody (BinBody body) {
        if (body != null) {
            _bodys.add(body);
        }
    }
    public void addBody (byte[] value) {
        if (value != null) {
            _bodys.add(new BinBody(value));
        }
    }
    public void addBodys(ArrayList<BinBody> ary) {
        for (BinBody body : ary) {
            _bodys.add(body);
        }
    }
    /**
     * Every header is appended whatever its type, and duplicates are kept. Only the switch decides
     * which shortcut field, if any, is updated.
     */
    public void addHeader (BinHeader header) {
        if (header != null) {
            switch (header.getType()) {
                case 1: { // From
                    _headers.add(header);
                    From = header;
                    break;
                }
                case 2: { // To
                    _headers.add(header);
                    To = header;
                    break;
                }
                case 3: { // CallId
                    _headers.add(header);
                    CallId = header;
                    break;
                }
                case 4: { // Csequence
                    _headers.add(header);
                    Csequence = header;
                    break;
                }
                case 10: { // Type
                    _headers.add(header);
                    Type = header;
                    break;
                }
                case 13: { // Event
                    _headers.add(header);
                    Event = header;
                    break;
                }
                default:
                    _headers.add(header);
            }

        }
    }
    /**
     * Returns the first body, or null when there are none; the index exception is swallowed.
     */
    public BinBody getBody() {
        BinBody body = null;
        try {
            body = _bodys.get(0);
        }catch (Exception ignored) {

        }

        return body;
    }
    public ArrayList<BinBody> getBodys() {
        return _bodys;
    }
    /**
     * Returns the first header of that type in insertion order, or null.
     */
    public BinHeader getHeader(byte headerType) {
        BinHeader type = null;
        for (BinHeader header : _headers) {
            if (header.getType() == headerType) {
                type =  header;
                break;
            }
        }
        return type;
    }
    public ArrayList<BinHeader> getHeaders() {
        return _headers;
    }
    public ArrayList<BinHeader> getHeaders(byte headerType) {
        ArrayList<BinHeader> headers = new ArrayList<BinHeader>();
        for (BinHeader header : _headers) {
            if (header.getType() == headerType) {
                headers.add(header);
            }
        }
        return headers;
    }
    /**
     * Each of From, To, CallId and Csequence contributes its int64 value followed by a dash, and a
     * missing one leaves an empty slot. From 7, To 9, no CallId and Csequence 3 give "7-9--3-".
     */
    public String getKey () {

        StringBuilder str = new StringBuilder();
        BinHeader[] headers = new BinHeader[]{From, To, CallId, Csequence};

        for(int i=0; i<headers.length; ++i) {
            BinHeader header = headers[i];
            if(header != null && header.isNotNullValue()) {
                str.append(header.getInt64());
            }
            str.append("-");
        }

        return str.toString();
    }
    public BinMessageType getMessageType() {
        return _messageType;
    }
    public byte getMethod() {
        return _method;
    }
    public boolean isMessageType(BinMessageType messageType) {
        return (_messageType == messageType);
    }
    public boolean isMethod(byte method) {
        return (_method == method);
    }
    /**
     * True only for a one-byte Event value equal to the given byte.
     */
    public boolean isEvent(byte event) {
        return (Event != null && Event.getValueLength() == 1 && Event.getValue()[0] == event);
    }
    public boolean isEvent(Long event) {
        return (Event != null && Event.getValueLength() > 0 && Event.getInt64() == event);
    }
    public void removeHeader(BinHeader header) {
        switch (header.getType()) {
            case 1: { // From
                _headers.remove(header);
                From = null;
                break;
            }
            case 2: { // To
                _headers.remove(header);
                To = null;
                break;
            }
            case 3: { // CallId
                _headers.remove(header);
                CallId = null;
                break;
            }
            case 4: { // Csequence
                _headers.remove(header);
                Csequence = null;
                break;
            }
            default:
                _headers.remove(header);
                break;
        }
    }
    /**
     * Matches are copied to a separate list first, because removing from _headers while iterating
     * it would throw ConcurrentModificationException.
     */
    public void removeHeaders(byte headerType) {
        ArrayList<BinHeader> bhs = getHeaders(headerType);
        for (BinHeader th : bhs) {
            removeHeader(th);
        }
    }
    /**
     * Replaces the list reference, so later addBody calls add into the caller's list.
     */
    public void setBodys(ArrayList<BinBody> bodys) {
        _bodys = bodys;
    }
    public void releaseBodys() {
        _bodys.clear();
    }
    public void setHeaders(ArrayList<BinHeader> headers) {
        _headers = headers;
    }

    public boolean containsHeader(byte Type) {
        return (getHeader(Type) != null);
    }

    /**
     * Capacity must equal the bytes written below. One 8-byte header and one 300-byte body give 2
     * + 10 + 303 = 315.
     */
    public ByteBuffer toByteBuffer() {
        // method 1byte + 종료 구분자 1byte
        int capacitySize=2;
        for (BinHeader header : _headers) {
            // type 1byte + size 1byte + value
            capacitySize += (2 + header.getValueLength());
        }
        for (BinBody body : _bodys) {
            // type 1byte + size 2byte + value
            capacitySize += (3 + body.getValueLength());
        }

        ByteBuffer byteBuffer = ByteBuffer.allocate(capacitySize);

        byteBuffer.put(_method); //method 1byte

        for (BinHeader header : _headers) {
            int valueLength = header.getValueLength();
            byteBuffer.put(header.getType()); // BinHeaderType 1byte
            // The header length is a single byte.
            byteBuffer.put((byte)valueLength);  // value size 1byte

            if (valueLength > 0)
                byteBuffer.put(header.getValue(), 0, valueLength);
        }
        for (BinBody body : _bodys) {
            int valueLength = body.getValueLength();

            byteBuffer.put(body.getType()); // BinBaseType 1byte
            byte sizeInByte [] = new byte[2];
            // Little-endian: 300 is written as 0x2C, then 0x01.
            sizeInByte[0] = (byte)(valueLength & 0xFF);
            sizeInByte[1] = (byte)((valueLength >> 8) & 0xFF);
            byteBuffer.put(sizeInByte);  // body size 2byte

            if (valueLength > 0)
                byteBuffer.put(body.getValue(), 0, valueLength);
        }

        // The zero byte terminates the message; the flip then sets limit to 315 in the example and
        // position to 0 for reading.
        byteBuffer.put((byte) 0);
        ((Buffer) byteBuffer).flip();

        return byteBuffer;
    }

    /**
     * Returns the backing array, which has exactly the computed capacity because allocation was
     * exact.
     */
    public byte[] toBytes() {
        return toByteBuffer().array();
    }
    /**
     * Gives null instead of casting when the type byte says otherwise.
     */
    public BinRequest toRequest() {
        return (_messageType == BinMessageType.CinRequest) ? (BinRequest)this : null;
    }
    public BinResponse toResponse() {
        return (_messageType == BinMessageType.CinResponse) ? (BinResponse)this : null;
    }
    /**
     * The flag is passed only to headers; bodies always use their own toString, which hides values
     * over 255 bytes.
     */
    public String toString(boolean showBodyTrace) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("This message is: ")
                .append(getMessageType())
                .append("\r\n");

        if (isMessageType(BinMessageType.CinRequest)) {
            stringBuffer.append("Method : ")
                    .append(BinRequestMethod.get(_method))
                    .append("\r\n");
        } else {
            stringBuffer.append("ResponseCode : ")
                    .append(BinResponseCode.get(_method))
                    .append("\r\n");
        }

        for (BinHeader header : getHeaders()) {
            stringBuffer.append(header.toString(showBodyTrace));
        }
        for (BinBody body : getBodys()) {
            stringBuffer.append(body.toString());
        }

        return stringBuffer.toString();
    }

    @Override
    public String toString() {
        return toString(true);
    }

    /**
     * Like toString(false), but bodies are rendered through toHexString.
     */
    public String toHexString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("This message is: ")
                .append(getMessageType())
                .append("\r\n");

        if (isMessageType(BinMessageType.CinRequest)) {
            stringBuffer.append("Method : ")
                    .append(BinRequestMethod.get(_method))
                    .append("\r\n");
        } else {
            stringBuffer.append("ResponseCode : ")
                    .append(BinResponseCode.get(_method))
                    .append("\r\n");
        }

        for (BinHeader header : getHeaders()) {
            stringBuffer.append(header.toString(false));
        }
        for (BinBody body : getBodys()) {
            stringBuffer.append(body.toHexString());
        }

        return stringBuffer.toString();
    }
}
