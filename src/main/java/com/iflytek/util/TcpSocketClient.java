/*
 * Manages one TCP connection. Connecting, closing and writing all run in order on a private
 * handler thread, while a separate reader thread passes incoming data to registered listeners.
 * Callers post start, stop and send requests. A start first tears down any previous connection,
 * connects with a 3 s timeout, launches the reader unless the mode is No_Read, and then reports
 * opened or open-failed. The reader delivers either raw byte chunks or, in text mode, strings
 * split out by CharBufferUtils, and reports closed when it ends. The listener list and every
 * notification loop are guarded by the client's own monitor.
 */
package com.iflytek.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.LinkedList;

public class TcpSocketClient {
    /**
     * Binary delivers chunks through the byte overload and Text delivers strings. No_Read starts
     * no reader, so neither onSocketMsg nor onSocketClosed is ever called in that mode.
     */
    public enum ReadMode {
        Binary, Text, No_Read
    }

    /**
     * Open results arrive on the handler thread, while messages and close arrive on the reader
     * thread. Each callback runs while the client's monitor is held, so a slow listener delays the
     * other notifications and any add or remove call.
     */
    public interface ITcpSocketClientListener {
        public void onSocketMsg(String msg);

        /**
         * The buffer is the reader's reused 50 KB array. Only offset to offset+count is valid, and
         * only during the call, because the next read overwrites it.
         */
        public void onSocketMsg(byte[] buffer, int offset, int count);

        public void onSocketOpenFailed();

        public void onSocketOpened();

        public void onSocketClosed();
    }

    private static final int SOCKET_CONNECT_TIMEOUT = 3000;
    private static final int SOCKET_READ_TIMEOUT = 10000;
    /**
     * Message codes for the handler thread; the four only need to be distinct from each other.
     */
    private static final int MSG_START = 35;
    private static final int MSG_STOP = 36;
    private static final int MSG_SEND_TEXT = 37;
    private static final int MSG_SEND_BINARY = 38;
    private String mHost;
    private int mPort;
    private Socket mSocket;
    private PrintWriter mWriter;
    private OutputStream mWriteStream;
    private ReadSocketThread mReadThread;
    private ReadMode mReadMode = ReadMode.No_Read;
    private LinkedList<ITcpSocketClientListener> mListeners = new LinkedList<ITcpSocketClientListener>();
    private Handler mHandler;
    private HandlerThread mHandlerThread;

    /**
     * The handler thread starts right away, and getLooper waits for it. If the looper is null,
     * mHandler stays null and start and stop do nothing.
     */
    public TcpSocketClient(String host, int port, ReadMode mode) {
        mHost = host;
        mPort = port;
        mReadMode = mode;
        mHandlerThread = new HandlerThread("TcpSocketClient");
        mHandlerThread.start();
        Looper looper = mHandlerThread.getLooper();
        if (looper != null) {
            mHandler = new Handler(looper) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_START: {
                            startInternal();
                            break;
                        }
                        case MSG_STOP: {
                            stopInternal();
                            break;
                        }
                        case MSG_SEND_TEXT: {
                            // The connection is checked again here because stop or start may have
                            // replaced the socket after send() queued this message. println
                            // appends the line separator, so each text message goes out as one
                            // line.
                            if (mWriter != null && mSocket != null && mSocket.isConnected()) {
                                String outMsg = (String) msg.obj;
                                mWriter.println(outMsg);
                                mWriter.flush();
                            }
                            break;
                        }
                        case MSG_SEND_BINARY: {
                            if (mWriteStream != null && mSocket != null && mSocket.isConnected()) {
                                try {
                                    byte[] buffer = (byte[]) msg.obj;
                                    // arg1 and arg2 carry the offset and length given to send.
                                    // Write errors are swallowed, so send returning true only
                                    // means the bytes were queued.
                                    mWriteStream.write(buffer, msg.arg1, msg.arg2);
                                    mWriteStream.flush();
                                } catch (IOException e) {
                                }
                            }
                            break;
                        }
                    }
                }
            };
        }
    }

    /**
     * Runs stopInternal directly on the finalizer thread rather than through the handler, then
     * quits the handler thread.
     */
    @Override
    protected void finalize() throws Throwable {
        stopInternal();
        clearListener();
        mHandlerThread.quit();
        super.finalize();
    }

    public void addListener(ITcpSocketClientListener listener) {
        synchronized (this) {
            // Duplicate registrations are ignored, using equals, so each listener gets each event
            // once.
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    public void removeListener(ITcpSocketClientListener listener) {
        synchronized (this) {
            mListeners.remove(listener);
        }
    }

    public void clearListener() {
        synchronized (this) {
            mListeners.clear();
        }
    }

    /**
     * Asynchronous: the outcome arrives later through onSocketOpened or onSocketOpenFailed.
     * Calling start while connected reconnects, because startInternal stops first.
     */
    public void start() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(MSG_START);
        }
    }

    public void stop() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(MSG_STOP);
        }
    }

    private void startInternal() {
        // Tearing down first keeps at most one socket and one reader thread alive at a time.
        stopInternal();

        try {
            mSocket = new Socket();
            mSocket.setReuseAddress(true);
            // SO_LINGER on with a 0 timeout makes close reset the connection at once, discarding
            // unsent data, instead of closing gracefully.
            mSocket.setSoLinger(true, 0);
            mSocket.setTcpNoDelay(true);
            mSocket.setTrafficClass(0x14);
            mSocket.setKeepAlive(true);
            // The 10 s read timeout wakes a blocked read periodically, so the reader loops can
            // re-check interrupt and mSocket.
            mSocket.setSoTimeout(SOCKET_READ_TIMEOUT);
            mSocket.connect(new InetSocketAddress(mHost, mPort), SOCKET_CONNECT_TIMEOUT);

            mWriteStream = mSocket.getOutputStream();
            mWriter = new PrintWriter(mWriteStream);
        } catch (Exception e) {
            e.printStackTrace();

            notifySocketOpenFailed();

            return;
        }

        if (mSocket != null) {
            // The reader starts only after the streams exist, and onSocketOpened follows its
            // start.
            if (mReadMode != ReadMode.No_Read) {
                mReadThread = new ReadSocketThread();
                mReadThread.start();
            }
            notifySocketOpened();
        }
        else {
            notifySocketOpenFailed();
        }
    }

    private void stopInternal() {
        if (mHandler != null) {
            // Pending sends queued for the old connection are dropped, so
            // they can't run against the new socket or after a stop.
            mHandler.removeMessages(MSG_SEND_TEXT);
            mHandler.removeMessages(MSG_SEND_BINARY);
        }

        // Closing the socket first makes a reader blocked in read() fail at once. An interrupt
        // alone does not wake a socket read, so without this the join below could wait out the
        // read timeout.
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (mReadThread != null) {
            mReadThread.interrupt();
            try {
                // join waits for the reader to finish, including its onSocketClosed notification,
                // which takes the client's monitor, so the calling thread must not hold that
                // monitor here.
                mReadThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mReadThread = null;
        }

        // mSocket is cleared only after the reader has exited, so its loop and close calls never
        // see the socket swap underneath them.
        mSocket = null;

        if (mWriter != null) {
            mWriter.close();
            mWriter = null;
        }

        if (mWriteStream != null) {
            try {
                mWriteStream.close();
            } catch (IOException e) {
            }
            mWriteStream = null;
        }
    }

    /**
     * Callable from any thread; the connection check here is unlocked. true means the text was
     * queued, not written, and a queued send is dropped if stop or start runs before it.
     */
    public boolean send(String msg) {
        boolean ret = false;
        if (mWriter != null && mSocket != null && mSocket.isConnected()) {
            ret = true;
            Message message = mHandler.obtainMessage();
            message.what = MSG_SEND_TEXT;
            message.obj = msg;
            mHandler.sendMessage(message);
        }
        return ret;
    }

    public boolean send(byte[] bytes, int offset, int length) {
        boolean ret = false;
        // The Message keeps a reference to the caller's array, so the array must not change until
        // the handler thread has written it.
        if (mWriter != null && mSocket != null && mSocket.isConnected()) {
            ret = true;
            Message message = mHandler.obtainMessage();
            message.what = MSG_SEND_BINARY;
            message.obj = bytes;
            message.arg1 = offset;
            message.arg2 = length;
            mHandler.sendMessage(message);
        }
        return ret;
    }

    private class ReadSocketThread extends Thread {

        private void runAsBinaryMode() {
            // Each read delivers whatever has arrived, so one chunk may hold part of a sender's
            // message or several messages.
            final int BUFFER_SIZE = 50 * 1024;
            byte[] buffer = new byte[BUFFER_SIZE];
            InputStream input = null;
            try {
                input = mSocket.getInputStream();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            if (input != null) {
                int readSize = 0;
                int emptyReadCount = 0;
                // The 10 s read timeout just retries. The loop exits on any other read error, on
                // interrupt, when mSocket is cleared by stopInternal, or on repeated
                // end-of-stream.
                while (mSocket != null && mSocket.isConnected() && !isInterrupted()) {
                    try {
                        // A timeout goes straight back to the loop check; any other exception ends
                        // reading.
                        readSize = input.read(buffer);
                        Log.e("JOHNDOE5","read size = " + readSize);
                    } catch (SocketTimeoutException e) {
                        continue;
                    } catch (Exception e) {
                        break;
                    }

                    if (readSize >= 0) {
                        emptyReadCount = 0;

                        if (readSize > 0) {
                            try {
                                notifySocketMsg(buffer, 0, readSize);
                            } catch (Exception e) {
                            }
                        }
                    }
                    else {
                        // end of stream: retry a limited number of times before giving up
                        if (emptyReadCount > 50) {
                            break;
                        }
                        emptyReadCount++;
                        try {
                            Thread.sleep(100);
                        } catch (Exception e) {
                        }
                    }
                }

                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The reader closes the socket itself, so the connection ends when the stream ends
            // even without a stop request.
            try {
                if (mSocket != null) {
                    mSocket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Sent from the reader thread, whether the peer ended the stream or stopInternal tore
            // it down. If getInputStream failed above, the method returns early and this is not
            // reached.
            notifySocketClosed();
        }

        private void runAsTextMode() {
            BufferedReader reader = null;
            try {
                // Decodes the stream as UTF-8. If getInputStream fails, reader stays null and the
                // thread goes straight to closing and notifying closed.
                reader = new BufferedReader(new InputStreamReader(mSocket.getInputStream(), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (reader != null) {
                final int BUFFER_SIZE = 1024;
                char[] buffer = new char[BUFFER_SIZE];
                int readSize = 0;
                int validSize = 0;
                ArrayList<String> outMsgList = new ArrayList<String>(2);
                while (mSocket != null && mSocket.isConnected() && !isInterrupted()) {
                    try {
                        outMsgList.clear();
                        // The first validSize chars are left over from the previous pass and sit
                        // at the start of the buffer; new chars are appended after them. The value
                        // dealWithCharBuffer returns becomes the next leftover count.
                        readSize = reader.read(buffer, validSize, BUFFER_SIZE - validSize);
                        if (readSize > 0) {
                            validSize = CharBufferUtils.dealWithCharBuffer(buffer, 0, validSize + readSize,
                                    false, outMsgList);
                        }
                        else if (readSize < 0) {
                            // At end of stream the leftover chars are passed once more with the
                            // flag set to true, and any strings added are still delivered before
                            // the loop breaks.
                            CharBufferUtils.dealWithCharBuffer(buffer, 0, validSize,
                                    true, outMsgList);
                        }
                        for (String msg : outMsgList) {
                            notifySocketMsg(msg);
                        }
                        if (readSize < 0) {
                            break;
                        }
                    } catch (SocketTimeoutException e) {
                    } catch (IOException e) {
                        // A read timeout is ignored and the loop continues; any other IOException
                        // ends reading.
                        break;
                    }
                }
            }

            if (mSocket != null) {
                try {
                    mSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            notifySocketClosed();
        }

        @Override
        public void run() {
            // The thread is only created when the mode is not No_Read, so one of these two
            // branches runs.
            if (mReadMode == ReadMode.Binary) {
                runAsBinaryMode();
            }
            else if (mReadMode == ReadMode.Text) {
                runAsTextMode();
            }
        }
    };

    /**
     * Every notify method holds the client's monitor while looping, so add, remove and clear from
     * other threads wait until delivery ends.
     */
    private void notifySocketOpenFailed() {
        synchronized (TcpSocketClient.this) {
            for (ITcpSocketClientListener listener : mListeners) {
                listener.onSocketOpenFailed();
            }
        }
    }

    private void notifySocketOpened() {
        synchronized (TcpSocketClient.this) {
            for (ITcpSocketClientListener listener : mListeners) {
                listener.onSocketOpened();
            }
        }
    }

    private void notifySocketMsg(String msg) {
        synchronized (TcpSocketClient.this) {
            for (ITcpSocketClientListener listener : mListeners) {
                listener.onSocketMsg(msg);
            }
        }
    }

    private void notifySocketMsg(byte[] buffer, int offset, int count) {
        synchronized (TcpSocketClient.this) {
            for (ITcpSocketClientListener listener : mListeners) {
                listener.onSocketMsg(buffer, offset, count);
            }
        }
    }

    private void notifySocketClosed() {
        synchronized (TcpSocketClient.this) {
            for (ITcpSocketClientListener listener : mListeners) {
                listener.onSocketClosed();
            }
        }
    }

    /**
     * Returns the same stream the handler thread writes to, so writes made through it skip the
     * handler's ordering.
     */
    public OutputStream getWriteStream() {
        if (mSocket != null && mSocket.isConnected()) return mWriteStream;
        else return null;
    }
}
