/*
 * Keeps a connection to the sniffer server whose address is held in the static snifferServerUrl.
 * doConnectSnifferServer parses that address on each call and connects only if the BinClient is
 * not already connected. Once connected, onconnected requests the sniffer list through the
 * SnifferBroker. Incoming responses are matched to their transactions and handed to the socket
 * thread pool, while incoming requests are simply acknowledged.
 */
package com.belraren.blink.engine.signal;

import android.text.TextUtils;

import com.belraren.blink.engine.binstack.binclient.BinClient;
import com.belraren.blink.engine.binstack.binclient.brokers.SnifferBroker;
import com.belraren.blink.engine.binstack.binclient.socket.BinSocketHandlerThreadPool;
import com.belraren.blink.engine.binstack.binclient.socket.IBinSocketCallback;
import com.belraren.blink.engine.binstack.binclient.socket.IBinSocketReceiveHandler;
import com.belraren.blink.engine.binstack.bintransaction.BinTransaction;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinMessage;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinMessageType;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinRequest;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinResponse;
import com.belraren.blink.engine.binstack.util.FinLog;

public class SignalSnifferManager implements IBinSocketCallback, IBinSocketReceiveHandler {

	private static final String TAG = "SignalSnifferManager";

	/**
	 * Expected as host:port. For "sniffer:7000" the host becomes "sniffer" and the port 7000, and
	 * any further colon-separated parts are ignored.
	 */
	public static String snifferServerUrl = "";
	private String SERVER_HOST = "";
	private int SERVER_PORT = 0;

	public BinClient binClient;
	private SnifferBroker snifferBroker;

	public SignalSnifferManager() {
		binClient = BinClient.getInstanceNew();
		initBrokers();

	}

	private void initBrokers() {
		snifferBroker = new SnifferBroker();
	}

	@Override
	public void received(final BinMessage message) {
		if (message.isMessageType(BinMessageType.CinRequest)) {
			requestReceived(message.toRequest());
		} else {
			responseReceived(message.toResponse());
		}
	}

	private void chooseServer() {
		// An empty or portless value throws here on url[1]. doConnectSnifferServer catches it, so
		// no connection is attempted.
		String[] url = snifferServerUrl.split(":");
		SERVER_HOST = url[0];
		SERVER_PORT = Integer.valueOf(url[1]);
	}

	public void doConnectSnifferServer() {
		try {
			chooseServer();
			if (binClient == null) {
				binClient = BinClient.getInstanceNew();
			}
			if (!binClient.isConnected()) {
				// A value such as ":7000" leaves the host empty, which skips the connect.
				if (!TextUtils.isEmpty(SERVER_HOST)) {
					binClient.connect(SERVER_HOST, SERVER_PORT, this, this);
					FinLog.i(TAG, "Snifferserverlist: do Connect.... Host: " + SERVER_HOST + " Port: " + SERVER_PORT);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getSnifferList() {
		snifferBroker.getSnifferList();
	}

	@Override
	public void onconnected() {
		FinLog.i(TAG, "Sniffer Socket Connected....");
		getSnifferList();
	}

	@Override
	public void disconnected() {
	}

	@Override
	public void connectFailed() {
		FinLog.w(TAG, "Sniffer Socket Failed!!!!");

	}

	@Override
	public void onSendBack(int result) {

	}

	@Override
	public void onRecvBack(int result) {

	}

	private void responseReceived(BinResponse response) {
		try {
			if (binClient.getSocket().getManager() != null) {
				// Looks up the waiting transaction by the response key and queues the response
				// with it on the thread pool before removing the key.
				BinTransaction transaction = binClient.getSocket().getManager().get(response.getKey());
				BinSocketHandlerThreadPool.addTask(response, transaction);
				transaction.removeKey();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void requestReceived(BinRequest request) {
		try {
			// Unlike SignalTransferManager, this class does not dispatch requests by method; each
			// request is given a transaction and acknowledged.
			BinTransaction transaction = binClient.getSocket().getManager()
					.create(request, null);
			transaction.request().getMethod();
			// acknowledge the request
			transaction.sendResponse((byte) -128);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
