package com.zalritix.videoplus.client.xmpp.udp;

import java.nio.ByteBuffer;

/**
 * UDP message exchanged with the TVs on the local network. Big-endian header of five 32-bit
 * fields (magic, version, flags, checksum, payload length), then the payload.
 */
public class UdpMessage {
    public static final int MAGIC = 0xABCDEFFF;
    public static final int VERSION = 1;
    public static final int FLAGS = 0;
    public static final int CHECKSUM = 0xFFFEDCBA;
    public static final int HEADER_LENGTH = 20;

    public final Header header = new Header();

    /**
     * Wraps the payload in a header and returns the bytes to send.
     */
    public final byte[] buildMake(byte[] payload) {
        ByteBuffer buffer = ByteBuffer.allocate(HEADER_LENGTH + payload.length);
        buffer.putInt(MAGIC);
        buffer.putInt(VERSION);
        buffer.putInt(FLAGS);
        buffer.putInt(CHECKSUM);
        buffer.putInt(payload.length);
        buffer.put(payload);
        return buffer.array();
    }

    public static final class Header {
        // The 32-bit fields are read signed, so magic and checksum come out negative.
        public long magic;
        public long version;
        public long flags;
        public long checksum;
        public long length;
        public byte[] payload;

        /**
         * Reads the header and the payload. False when the data is shorter than the header or
         * than the payload length it announces.
         */
        public final boolean parse(byte[] data) {
            if (data.length < HEADER_LENGTH) {
                return false;
            }
            ByteBuffer buffer = ByteBuffer.wrap(data);
            magic = buffer.getInt();
            version = buffer.getInt();
            flags = buffer.getInt();
            checksum = buffer.getInt();
            length = buffer.getInt();
            if (length < 0 || length > buffer.remaining()) {
                return false;
            }
            payload = new byte[(int) length];
            buffer.get(payload);
            return true;
        }
    }
}
