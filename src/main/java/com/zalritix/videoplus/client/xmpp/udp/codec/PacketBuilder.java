package com.zalritix.videoplus.client.xmpp.udp.codec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Payload of a UdpMessage. Built with the no-arg constructor (putString, then build().data), or
 * read back field by field from received bytes: an int (getType) and strings (getTvUid).
 * Big-endian; a string is its UTF-8 length as an int, then the UTF-8 bytes.
 */
public final class PacketBuilder {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public byte[] data;
    private ByteArrayOutputStream out;
    private ByteBuffer in;

    public PacketBuilder() {
        out = new ByteArrayOutputStream();
    }

    public PacketBuilder(byte[] data) {
        this.data = data;
        in = ByteBuffer.wrap(data);
    }

    public final void putString(String value) {
        byte[] bytes = value.getBytes(UTF_8);
        out.write(ByteBuffer.allocate(4).putInt(bytes.length).array(), 0, 4);
        out.write(bytes, 0, bytes.length);
    }

    public final PacketBuilder build() {
        data = out.toByteArray();
        return this;
    }

    /** Reads the next int: the message type. */
    public final int getType() {
        return in.getInt();
    }

    /** Reads the next string: the TV uid. */
    public final String getTvUid() {
        byte[] bytes = new byte[in.getInt()];
        in.get(bytes);
        return new String(bytes, UTF_8);
    }
}
