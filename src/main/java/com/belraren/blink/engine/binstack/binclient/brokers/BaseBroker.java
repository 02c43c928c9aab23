/*
 * Provides the shared request and callback plumbing for brokers that talk over a BinClient.
 * Subclasses build a BinRequest with getRequest and the static header and body helpers. They then
 * send it through the client with this broker as the transaction handler, or with no handler when
 * no reply is wanted. Transaction outcomes arrive through the BinTransactionEvent callbacks:
 * success goes to onResponseOk, and every other outcome goes to onRespNotOk with a FAILED_TYPE
 * code. init or setCinClient must supply the client before the send helpers do anything.
 */
package com.belraren.blink.engine.binstack.binclient.brokers;

import com.belraren.blink.engine.binstack.binclient.BinClient;
import com.belraren.blink.engine.binstack.bintransaction.BinTransaction;
import com.belraren.blink.engine.binstack.bintransaction.BinTransactionEvent;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinBody;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinHeader;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinMessage;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinRequest;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinResponse;

/**
 * 各种 Broker 的基类
 */
public abstract class BaseBroker implements BinTransactionEvent {


    /**
     * Client used by the send helpers; while it is null those helpers return without sending
     * anything.
     */
    protected BinClient _client;
    protected BaseBrokerListener _listener;


    //~ transaction failed type, just return this value when cannot get response--------------------------------------------

    /**
     * 返回消息不ok
     */
    public static final byte FAILED_TYPE_NOT_OK = 1;
    /**
     * 发送消息没成功
     */
    public static final byte FAILED_TYPE_SEND_FAILED = 2;
    /**
     * 请求超时
     */
    public static final byte FAILED_TYPE_TIME_OUT = 3;
    /**
     * 未知错误
     */
    public static final byte FAILED_TYPE_UNKNOWN = 4;

    /**
     * Returned by getEvent when the request carries no event value, so subclasses that switch on
     * the event code match none of their cases.
     */
    protected static final int NONE_EVENT = 0;


    /**
     * 初始化参数
     *
     * @param client
     * @param listener
     */
    public void init(BinClient client, BaseBrokerListener listener) {
        _client = client;
        _listener = listener;
    }

    /**
     * Replaces the client only for a non-null argument, so passing null keeps the current one.
     */
    public void setCinClient(BinClient client) {
        if (null != client)
            _client = client;
    }

    /**
     * A response whose code is not the success code is reported as FAILED_TYPE_NOT_OK even though
     * a response arrived; getErrMsg can then read its body text.
     */
    @Override
    public void onResponseReceived(BinTransaction transaction) {
        // 响应码 0x80 表示成功
        if (transaction.response().isResponseCode((byte) -128))
            onResponseOk(transaction, transaction.response());
        else
            onRespNotOk(FAILED_TYPE_NOT_OK, transaction);
    }

    /**
     * 发送消息失败的回掉
     *
     * @param transaction
     */
    @Override
    public void onSendFailed(BinTransaction transaction) {
        onRespNotOk(FAILED_TYPE_SEND_FAILED, transaction);
    }

    /**
     * 请求超时的回掉
     *
     * @param transaction
     */
    @Override
    public void onTimeout(BinTransaction transaction) {
        onRespNotOk(FAILED_TYPE_TIME_OUT, transaction);
    }

    /**
     * 发送不需要回掉的消息
     *
     * @param request
     */
    public void sendRequestWithoutEvent(BinRequest request) {
        if (null != _client) {
            // Passing null as the handler means no callback fires for this transaction, so neither
            // onResponseOk nor onRespNotOk sees its outcome.
            _client.createTransaction(request, null).sendRequest();
        }
    }

    /**
     * 发送需要回掉的消息
     *
     * @param request
     */
    public void sendRequest(BinRequest request) {
        if (null != _client) {
            _client.createTransaction(request, this).sendRequest();
        }
    }

    public void sendRequestWithObj(BinRequest request, Object object) {
        if (null != _client) {
            BinTransaction transaction = _client.createTransaction(request, this);
            // The state object is attached before sending so it is already on the transaction when
            // any callback reads it.
            transaction.setStateObject(object);
            transaction.sendRequest();
        }
    }

    /**
     * Builds a request for the given method byte and stores the event code as a header of type 13;
     * for example, getRequest((byte) 3, 4) is ChannelBroker's join request.
     */
    public static BinRequest getRequest(byte method, long event) {
        BinRequest request = new BinRequest(method);
        request.addHeader(new BinHeader((byte) 13, event));
        return request;
    }

    public static void addHeader(BinMessage message, byte type, String string) {
        message.addHeader(new BinHeader(type, string));
    }

    public static void addHeader(BinMessage message, byte type, byte[] value) {
        message.addHeader(new BinHeader(type, value));
    }

    public static void addHeader(BinMessage message, byte type, long num) {
        message.addHeader(new BinHeader(type, num));
    }

    public static void addBody(BinMessage message, byte[] value) {
        message.addBody(value);
    }

    public static void addBody(BinMessage message, BinBody body) {
        message.addBody(body);
    }

    /**
     * Each getter returns a fallback when the header is absent: null here and in getString, 0L in
     * getLong. A header that holds 0 therefore cannot be told apart from a missing one.
     */
    public byte[] getValue(BinMessage message, byte type) {
        return message.containsHeader(type) ? message.getHeader(type).getValue() : null;
    }

    public static long getLong(BinMessage message, byte type) {
        return message.containsHeader(type) ? message.getHeader(type).getInt64() : 0L;
    }

    public static String getString(BinMessage message, byte type) {
        return message.containsHeader(type) ? message.getHeader(type).getString() : null;
    }


    /**
     * 获取事件
     *
     * @param transaction
     * @return
     */
    public int getEvent(BinTransaction transaction) {
        // The 64-bit event value is narrowed to int, so only its low 32 bits reach the subclasses'
        // switches.
        return transaction.request().Event != null ? (int) transaction.request().Event.getInt64() : NONE_EVENT;
    }

    public static String getErrMsg(BinTransaction transaction) {
        // Returns the response body as text, or null when the transaction has no response or the
        // response has no body.
        return transaction.response() != null && transaction.response().getBody() != null ? transaction.response().getBody().getString() : null;
    }


    /**
     * 接收到非成功响应和其他失败情况的回掉
     *
     * @param failedType
     * @param transaction
     */
    public abstract void onRespNotOk(byte failedType, BinTransaction transaction);

    /**
     * 接收到成功响应的回掉
     *
     * @param transaction
     * @param response
     */
    public abstract void onResponseOk(BinTransaction transaction, BinResponse response);


    //~ inside classes-------------------------------------------------------------------------------------------------


    protected interface BaseBrokerListener {
    }
}
