package garletro.link.core.multiscreen.client.controller;

import android.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

import garletro.link.core.connect.upnps.MultiScreenUpnpControlPoint;
import garletro.link.core.connect.utils.HostNetInterface;
import garletro.link.core.multiscreen.client.callback.ControlClientListener;

import org.cybergarage.upnp.Device;

/**
 * Control link to the current UPnP device: one non-blocking TCP channel on port 8734, driven by a
 * Selector on this thread. Key events are queued and written here; key touches go straight out as
 * UDP datagrams to port 8734 from the caller's thread. Incoming packets (type, length, payload)
 * are handed to the callback's onResult.
 */
public class SelectorThread extends Thread {
    private static final String TAG = "SelectorThread";
    private static final int CONTROL_PORT = 8734;
    private static final int KEY_TOUCH_PORT = 8734;
    private static final int HEADER_LENGTH = 8;

    private ControlClientListener callback;
    private volatile boolean running = false;
    private volatile Selector selector;
    private SocketChannel socketChannel;
    private DatagramChannel keyTouchChannel;
    private volatile String remoteIp;
    private ConcurrentLinkedQueue<ByteBuffer> writeQueue = new ConcurrentLinkedQueue<ByteBuffer>();
    private ByteBuffer readBuffer = ByteBuffer.allocate(64 * 1024);

    public SelectorThread() {
        super("multiscreen_selector");
    }

    public void setCallback(ControlClientListener callback) {
        this.callback = callback;
    }

    public void clearCallback() {
        this.callback = null;
    }

    /**
     * Starts the thread, which resolves the current device and connects.
     */
    public void connect() {
        running = true;
        start();
    }

    /**
     * Ends the loop; the channels are closed by the thread on its way out.
     */
    public void disconnect() {
        running = false;
        Selector s = selector;
        if (s != null) {
            s.wakeup();
        }
    }

    /**
     * Queued and written on this thread once the link is up.
     */
    public void sendKeyEvent(byte[] data) {
        writeQueue.add(ByteBuffer.wrap(data));
        Selector s = selector;
        if (s != null) {
            s.wakeup();
        }
    }

    /**
     * Dropped when the device address is not known yet.
     */
    public synchronized void sendKeyTouch(byte[] data) {
        if (remoteIp == null) {
            Log.e(TAG, "sendKeyTouch remote ip is null");
            return;
        }
        try {
            if (keyTouchChannel == null || !keyTouchChannel.isOpen()) {
                keyTouchChannel = DatagramChannel.open();
            }
            keyTouchChannel.send(ByteBuffer.wrap(data), new InetSocketAddress(remoteIp, KEY_TOUCH_PORT));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        Device device = MultiScreenUpnpControlPoint.getInstance().getCurrentDevice();
        if (device != null) {
            remoteIp = HostNetInterface.uri2Ip(device.getLocation());
        }
        if (remoteIp == null) {
            Log.e(TAG, "no remote device to connect");
            running = false;
            notifyDisconnected();
            return;
        }
        Log.i(TAG, "connect to " + remoteIp + ":" + CONTROL_PORT);
        try {
            selector = Selector.open();
            socketChannel = SocketChannel.open();
            socketChannel.configureBlocking(false);
            socketChannel.connect(new InetSocketAddress(remoteIp, CONTROL_PORT));
            SelectionKey channelKey = socketChannel.register(selector, SelectionKey.OP_CONNECT);
            while (running && !isInterrupted()) {
                if (socketChannel.isConnected()) {
                    channelKey.interestOps(writeQueue.isEmpty() ? SelectionKey.OP_READ
                            : SelectionKey.OP_READ | SelectionKey.OP_WRITE);
                }
                selector.select();
                Iterator<SelectionKey> iterator = selector.selectedKeys().iterator();
                while (iterator.hasNext()) {
                    SelectionKey key = iterator.next();
                    iterator.remove();
                    if (!key.isValid()) {
                        continue;
                    }
                    if (key.isConnectable()) {
                        if (socketChannel.finishConnect()) {
                            Log.i(TAG, "connected");
                            ControlClientListener listener = callback;
                            if (listener != null) {
                                listener.onConnected();
                            }
                        }
                        continue;
                    }
                    if (key.isReadable() && !readPackets()) {
                        running = false;
                        break;
                    }
                    if (key.isValid() && key.isWritable()) {
                        writePackets();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close();
            notifyDisconnected();
        }
    }

    /**
     * Writes queued packets until the socket buffer is full; a partly written packet stays at the
     * head of the queue.
     */
    private void writePackets() throws IOException {
        ByteBuffer buffer;
        while ((buffer = writeQueue.peek()) != null) {
            socketChannel.write(buffer);
            if (buffer.hasRemaining()) {
                break;
            }
            writeQueue.poll();
        }
    }

    /**
     * Returns false at end of stream. Complete packets are passed on; a partial one is kept for
     * the next read, and the buffer grows when a packet is larger than it.
     */
    private boolean readPackets() throws IOException {
        int count = socketChannel.read(readBuffer);
        if (count < 0) {
            Log.i(TAG, "remote closed");
            return false;
        }
        readBuffer.flip();
        while (readBuffer.remaining() >= HEADER_LENGTH) {
            readBuffer.mark();
            int type = readBuffer.getInt();
            int length = readBuffer.getInt();
            if (length < 0) {
                throw new IOException("invalid packet length <" + length + ">");
            }
            if (readBuffer.remaining() < length) {
                readBuffer.reset();
                if (HEADER_LENGTH + length > readBuffer.capacity()) {
                    ByteBuffer bigger = ByteBuffer.allocate(HEADER_LENGTH + length);
                    bigger.put(readBuffer);
                    readBuffer = bigger;
                    return true;
                }
                break;
            }
            byte[] payload = new byte[length];
            readBuffer.get(payload);
            ControlClientListener listener = callback;
            if (listener != null) {
                listener.onResult(type, payload);
            }
        }
        readBuffer.compact();
        return true;
    }

    private synchronized void close() {
        running = false;
        if (socketChannel != null) {
            try {
                socketChannel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (selector != null) {
            try {
                selector.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (keyTouchChannel != null) {
            try {
                keyTouchChannel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void notifyDisconnected() {
        ControlClientListener listener = callback;
        if (listener != null) {
            listener.onDisconnected();
        }
    }
}
