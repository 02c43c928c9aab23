/*
 * Sends channel notifications (joined, left, offer request) as method 4 requests, each naming the
 * fixed channel_id in header 18. Every sender reads the socket from _client, so init or
 * setCinClient must have run first. When the socket is missing or disconnected, it logs the
 * request in hex instead of sending it. Both callbacks read the event code and discard it, so
 * outcomes are not reported anywhere.
 */
package com.belraren.blink.engine.binstack.binclient.brokers;

import com.belraren.blink.engine.binstack.binclient.socket.BinSocket;
import com.belraren.blink.engine.binstack.bintransaction.BinTransaction;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinRequest;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinResponse;
import com.belraren.blink.engine.binstack.util.FinLog;

/**
 * channel notify
 */

public class ChannelNotifyBroker extends BaseBroker {
    /**
     * Used as header 18 by all three senders, regardless of any channel joined through
     * ChannelBroker.
     */
    public static final  String channel_id = "0058123456";
    /**
     * joined notify
     */
    public static final int EVENT_JOINED = 1;

    /**
     * left notify
     */
    public static final int EVENT_LEFT = 2;

    public static final int EVENT_OFFER_REQUEST = 3;

    /**
     * update talk type: tell others, I muted!
     */
    public static final int EVENT_UPDATE_TALKTYPE = 4;

    private BinSocket _socket;
    private String TAG = "ChannelNotifyBroker";


    public void joined() {
        _socket = _client.getSocket();

        BinRequest request = getRequest((byte) 4, EVENT_JOINED);
        addHeader(request, (byte) 18, channel_id);
        if(null != _socket && (_socket.isConnected())){
            _socket.getManager().create(request, this).sendRequest();
        }else {
            FinLog.i(TAG,"broker init error client == null. sendRequest:" +request.toHexString());
        }
    }


    public void left() {
        _socket = _client.getSocket();
        BinRequest request = getRequest((byte) 4, EVENT_LEFT);
        addHeader(request, (byte) 18, channel_id);
        if(null != _socket && (_socket.isConnected())){
            _socket.getManager().create(request, this).sendRequest();
        }else {
            FinLog.i(TAG,"broker init error client == null. sendRequest:" +request.toHexString());
        }
    }


    /**
     * Event 3 under the same method 4 as joined and left; the three differ only in the event
     * value.
     */
    public void OfferRequest() {
        _socket = _client.getSocket();
        BinRequest request = getRequest((byte) 4, EVENT_OFFER_REQUEST);
        addHeader(request, (byte) 18, channel_id);
        if(null != _socket && (_socket.isConnected())){
            _socket.getManager().create(request, this).sendRequest();
        }else {
            FinLog.i(TAG,"broker init error client == null. sendRequest:" +request.toHexString());
        }
    }


    @Override
    public void onRespNotOk(byte failedType, BinTransaction transaction) {
        // The event is computed but not used, so success and failure leave no trace.
        getEvent(transaction);
    }

    @Override
    public void onResponseOk(BinTransaction transaction, BinResponse response) {
        getEvent(transaction);
    }

}
