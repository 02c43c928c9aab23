package garletro.link.core.multiscreen.client.module;

import java.nio.ByteBuffer;

/**
 * Builds control packets: a 4-byte type, a 4-byte payload length (big-endian) and the payload.
 * The same layout goes over the TCP control link and the UDP key-touch port.
 */
public class EventPacket {
    private static final int HEADER_LENGTH = 8;

    /**
     * A buffer holding the header for a payload of dataLength bytes, positioned after the header;
     * with dataLength 0 the whole array is a complete packet.
     */
    public static ByteBuffer formatNormalData(int type, int dataLength) {
        ByteBuffer buffer = ByteBuffer.allocate(HEADER_LENGTH + dataLength);
        buffer.putInt(type);
        buffer.putInt(dataLength);
        return buffer;
    }

    private static ByteBuffer formatIntData(int type, int value) {
        ByteBuffer buffer = formatNormalData(type, 4);
        buffer.putInt(value);
        buffer.flip();
        return buffer;
    }

    private static ByteBuffer formatBytesData(int type, byte[] data) {
        ByteBuffer buffer = formatNormalData(type, data.length);
        buffer.put(data);
        buffer.flip();
        return buffer;
    }

    public static ByteBuffer getKeyTouchBuffer(int type, int keyCode) {
        return formatIntData(type, keyCode);
    }

    public static byte[] getKeyTouchBytes(int type, int keyCode) {
        return getKeyTouchBuffer(type, keyCode).array();
    }

    public static ByteBuffer getVolumeBuffer(int type, int volume) {
        return formatIntData(type, volume);
    }

    public static byte[] getVolumeBytes(int type, int volume) {
        return getVolumeBuffer(type, volume).array();
    }

    public static byte[] getKeyEventsBytes(int type, byte[] data) {
        return formatBytesData(type, data).array();
    }

    public static byte[] getMirrorBytes(int type, byte[] data) {
        return formatBytesData(type, data).array();
    }

    /**
     * Returned ready to send, positioned at the start of the packet.
     */
    public static ByteBuffer getResponseBytes(int type, byte[] data) {
        return formatBytesData(type, data);
    }
}
