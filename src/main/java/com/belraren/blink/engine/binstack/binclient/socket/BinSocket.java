/*
 * Runs one non-blocking TCP connection on its own thread. connect stores host and port and starts
 * the thread. run opens the channel, waits for the connect, then reads data, parses it into
 * BinMessages and hands each one to the receive handler. Outgoing transactions are queued through
 * send on BinSocketSendThread, which calls sendTo to write them. close tears everything down and
 * reports either disconnected or connectFailed to IBinSocketCallback, depending on how far the
 * connection got.
 */
package com.belraren.blink.engine.binstack.binclient.socket;

import com.belraren.blink.engine.binstack.bintransaction.BinTransaction;
import com.belraren.blink.engine.binstack.bintransaction.BinTransactionManager;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinMessage;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinMessageParser;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

/**
 * Socket thread: handles connect/disconnect and sending/receiving of messages
 */
public class BinSocket extends Thread {



    private String _host;
    private int _port;
    //Socket event callback
    private IBinSocketCallback _callback;
    //Manages the transactions sent over this socket
    private BinTransactionManager _manager;
    //Socket connection is complete
    private boolean _isConnected;
    //Incoming event handling that does not require a response
    private IBinSocketReceiveHandler _receiveHandler;

    //Socket sending thread
    private BinSocketSendThread _sendThread;
    /**
     * Stays false until setAuthorized is called; nothing in this class clears it.
     */
    private boolean _isAuthorized;
    private boolean _isConnecting;
    private Selector selector;
    private SocketChannel Channel;
    private BinMessageParser parser;
    /**
     * Select timeout in ms: at least 4000 while connecting, then 0, which makes select wait
     * without limit.
     */
    private int _timeout = 0;

    public BinSocket(IBinSocketCallback callback, IBinSocketReceiveHandler receiveHandler) {

        setName("CinSocketThread");
        parser = new BinMessageParser();

        _callback = callback;
        // The send thread is created here but started only after the connection completes, so
        // transactions sent earlier wait in its queue.
        _sendThread = new BinSocketSendThread(this);
        // start the transaction manager thread
        _manager = new BinTransactionManager(this);
        _manager.start();
        _receiveHandler = receiveHandler;
        _isConnecting = false;
        _isAuthorized = false;
    }

    public BinTransactionManager getManager() {
        return _manager;
    }

    public synchronized void connect(String host, int port, int timeout) {

        // Connects only if no channel exists yet or the existing one is neither connected nor
        // connecting, since && binds tighter than ||.
        if (Channel == null || !Channel.isConnected() && !Channel.isConnectionPending()) {
            _host = host;
            _port = port;
            _isConnecting = true;
            try {
                this.connect(timeout);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void connect(int timeout) throws IOException {
        this._timeout = timeout;
        // Example: a requested timeout of 1000 becomes 4000 ms; 6000 stays as it is.
        if (this._timeout < 4000) this._timeout = 4000;
        // Thread.start may run only once per instance, so a second connect on the same BinSocket
        // throws, and the caller's catch only prints it.
        start();
    }

    public void setAuthorized() {
        _isAuthorized = true;
    }

    public boolean isAuthorized() {
        return _isAuthorized;
    }

    @Override
    public void run() {
        try {
            selector = Selector.open();
            Channel = SocketChannel.open();
            Channel.configureBlocking(false);
            Channel.socket().setKeepAlive(false);
            Channel.socket().setTcpNoDelay(true);
            // Registering for OP_CONNECT lets the selector report when the non-blocking connect
            // finishes.
            Channel.register(selector, SelectionKey.OP_CONNECT);
            Channel.connect(new InetSocketAddress(_host, _port));

            ByteBuffer receivedBuffer = ByteBuffer.allocate(8192);
            // When select returns 0 the timeout passed with no event. Before the connect completes
            // this ends the loop, and close reports connectFailed; afterwards the 0 timeout makes
            // select block until an event arrives.
            selectLoop:
            while (selector.select(_timeout) > 0) {

                Set<SelectionKey> selectionKeys = selector.selectedKeys();
                Iterator<SelectionKey> iterator = selectionKeys.iterator();

                while (iterator.hasNext()) {

                    SelectionKey selectionKey = iterator.next();

                    // Selected keys must be removed by hand, or the same key would be handled
                    // again after the next select.
                    iterator.remove();

                    if (selectionKey.isConnectable()) {

                        if (Channel.isConnectionPending()) {

                            // finishConnect completes the handshake; re-registering for OP_READ
                            // then replaces connect events with read events.
                            Channel.finishConnect();
                            Channel.register(selector, SelectionKey.OP_READ);

                            // Flags are set and the send thread started before onconnected, so a
                            // callback that sends finds the socket connected and the send thread
                            // running.
                            this._timeout = 0;
                            _isConnecting = false;
                            _isConnected = true;
                            _sendThread.start();

                            onconnected();

                        }

                    } else if (selectionKey.isReadable()) {

                        SocketChannel readChannel = (SocketChannel) selectionKey.channel();

                        // read returns -1 at end of stream and 0 when nothing arrived; both stop
                        // the loop, and the socket closes.
                        int rsize = readChannel.read(receivedBuffer);
                        if (rsize > 0) {
                            receivedBuffer.flip();
                            // The backing array is passed with the byte count; the buffer is
                            // cleared after parsing, so the next read starts at index 0 again.
                            LinkedList<BinMessage> binMessages = parser.parse(receivedBuffer.array(), rsize);
                            if (binMessages != null) {
                                for (BinMessage bM : binMessages) {
                                    _receiveHandler.received(bM);
                                }
                            }
                            receivedBuffer.clear();
                        } else {
                            // nothing read: stop the socket thread
                            break selectLoop;
                        }
                    }
                }
            }

            // Reached when select times out or the read loop breaks; close decides which callback
            // fires.
            close();

        } catch (Exception e) {

            e.printStackTrace();
            this.close();

        }

    }

    public synchronized void close() {

        try {

            // Example: an open connection fires disconnected, and a timeout during connect fires
            // connectFailed. A completed connect clears _isConnecting, so at most one branch runs,
            // and a second close finds both flags false and does nothing.
            if (_isConnected) {

                _isConnected = false;

                if (Channel.isOpen()) Channel.close();

                if (selector.isOpen()) selector.close();

                // The transaction manager and send thread are stopped here and not restarted, so
                // reconnecting needs a new BinSocket.
                _manager.close();
                _sendThread.stopRunning();

                this.disconnected();

            }

            if (_isConnecting) {

                _isConnecting = false;
                if (Channel != null && Channel.isOpen()) Channel.close();
                if (selector != null && selector.isOpen()) selector.close();
                if (_manager != null) _manager.close();
                if (_sendThread != null) _sendThread.stopRunning();

                if (_callback != null) this._callback.connectFailed();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void send(BinTransaction binTransaction) {
        _sendThread.send(binTransaction);
    }


    public synchronized boolean sendTo(BinMessage binMessage) {

        if (binMessage.containsHeader((byte) 13)) {
            binMessage.getHeader((byte) 13).getInt64();
        }

        ByteBuffer buf = binMessage.toByteBuffer();

        // A non-blocking write may take only part of the buffer, so it is repeated until all bytes
        // are out; write returning false stops it.
        while (buf.hasRemaining()) {
            if (!write(buf))
                return false;
        }
        // After a full write the position equals the message length, which is reported to
        // onSendBack.
        int len = buf.position();
        if (_callback != null) this._callback.onSendBack(len);
        return true;

    }

    private boolean write(ByteBuffer buf) {

        boolean rc = false;

        try {

            // Returns false without writing when the channel is absent or not connected, and the
            // send thread then calls onSendFailed.
            if (Channel != null && Channel.isConnected()) {

                Channel.write(buf);
                rc = true;

            }

        } catch (Exception e) {

            e.printStackTrace();
            // A write error closes the whole socket, which fires the matching callback.
            close();

        }

        return rc;
    }

    void onconnected() {
        if (_callback != null) this._callback.onconnected();
    }

    void connectFailed() {
        if (_callback != null) this._callback.connectFailed();
    }

    void disconnected() {
        if (_callback != null) this._callback.disconnected();
    }

    void onRecvBack(int len) {
        if (_callback != null) this._callback.onRecvBack(len);
    }

    /**
     * After this no callback fires, including the connectFailed and disconnected calls made by
     * close.
     */
    public void removeCallback() {
        _callback = null;
    }


    public boolean isConnecting() {
        return _isConnecting;
    }

    public boolean isConnected() {
        return _isConnected;
    }

}
