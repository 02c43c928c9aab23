/*
 * Relays offer, answer and candidate payloads between two named peers in a channel. Each exchange
 * method builds a method 2 request whose type header 10 matches TYPE_OFFER, TYPE_ANSWER or
 * TYPE_CANDIDATE. It adds channel, sender and receiver headers and the payload as the body, then
 * sends it through the client's socket with this broker as handler. Replies are only logged, with
 * the types map naming the event on failure.
 */
package com.belraren.blink.engine.binstack.binclient.brokers;

import com.belraren.blink.engine.binstack.binclient.BinClient;
import com.belraren.blink.engine.binstack.binclient.socket.BinSocket;
import com.belraren.blink.engine.binstack.bintransaction.BinTransaction;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinRequest;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinResponse;
import com.belraren.blink.engine.binstack.util.FinLog;

import java.util.HashMap;

public class ExchangeBroker extends BaseBroker {

    public static final int TYPE_OFFER = 1;
    public static final int TYPE_ANSWER = 2;
    public static final int TYPE_CANDIDATE = 3;

    private BinSocket _socket;
    private String TAG = "ExchangeBroker";

    /**
     * Maps event codes to readable names for failure logging; a code outside 1 to 3 maps to null,
     * which prints as "null".
     */
    private static HashMap<Integer,String> types = new HashMap<>();

    static {
        types.clear();
        types.put(TYPE_OFFER,"TYPE_OFFER");
        types.put(TYPE_ANSWER,"TYPE_ANSWER");
        types.put(TYPE_CANDIDATE,"TYPE_CANDIDATE");
    }

    public ExchangeBroker() {
        // Binding the BinClient singleton here lets the exchange methods call _client.getSocket()
        // without a prior init.
        _client = BinClient.getInstance();
    }

    public void exchangAnswer(String channelId, String senderId, String receiverId, String answer){
        _socket = _client.getSocket();


        BinRequest request = new BinRequest((byte) 2);
        // Header 10 value 2 is TYPE_ANSWER; the request is built directly rather than through
        // getRequest, so no event header is added here.
        addHeader(request, (byte) 10, 2L);
        addHeader(request, (byte) 18, channelId);
        addHeader(request, (byte) 1, senderId);
        addHeader(request, (byte) 2, receiverId);
        // String.getBytes() encodes with the platform default charset; a null answer throws before
        // anything is sent.
        request.addBody(answer.getBytes());
        if(null != _socket && (_socket.isConnected())){
            _socket.getManager().create(request,this).sendRequest();
        }else {
            FinLog.e(TAG,"broker init error client == null. sendRequest: exchangAnswer");
        }

    }

    public void exchangOffer(String channelId, String senderId, String receiverId, String offer){
        _socket = _client.getSocket();

        BinRequest request = new BinRequest((byte) 2);
        addHeader(request, (byte) 10, 1L);
        addHeader(request, (byte) 18, channelId);
        addHeader(request, (byte) 1, senderId);
        addHeader(request, (byte) 2, receiverId);
        request.addBody(offer.getBytes());
        if(null != _socket && (_socket.isConnected())){
            _socket.getManager().create(request,this).sendRequest();
        }else {
            FinLog.e(TAG,"broker init error client == null. sendRequest:  exchangOffer");
        }

    }

    public void exchangCandidate(String channelId, String senderId, String receiverId, String candidate){
        _socket = _client.getSocket();

        BinRequest request = new BinRequest((byte) 2);
        addHeader(request, (byte) 10, 3L);
        addHeader(request, (byte) 18, channelId);
        addHeader(request, (byte) 1, senderId);
        addHeader(request, (byte) 2, receiverId);
        request.addBody(candidate.getBytes());
        if(null != _socket && (_socket.isConnected())){
            _socket.getManager().create(request,this).sendRequest();
        }else {
            FinLog.e(TAG,"broker init error client == null. sendRequest: exchangCandidate");
        }
    }

    @Override
    public void onRespNotOk(byte failedType, BinTransaction transaction) {
        int event = getEvent(transaction);
        // The event looked up in types comes from getEvent, which yields 0, and so a null name,
        // when the request has no event value.
        FinLog.e(TAG,"ExchangeBroker onRespNotOk : " + types.get(event) + "    failedType="+failedType);
    }

    @Override
    public void onResponseOk(BinTransaction transaction, BinResponse response) {
        getEvent(transaction);
        FinLog.i(TAG,"ExchangeBroker onResponseOk:  " );
    }
}
