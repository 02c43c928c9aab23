/*
 * Finds devices by parsing JSON broadcasts received on a UDP port, then keeps one TCP connection
 * to a chosen host and streams microphone audio, key codes and control strings to it. Connect,
 * heartbeat and watchdog steps all run as messages on one private handler thread, so they never
 * overlap. A failed or closed socket schedules a reconnect after three seconds, and a connected
 * socket sends a heartbeat every ten seconds. Incoming binary data goes to a MessageParser that
 * reports back through onHeartBeat, and each heartbeat pushes back a fifty-second watchdog that
 * drops and reconnects the link when it fires.
 */
package com.iflytek.voicecontrolsdk;

import android.content.Context;
import android.media.AudioRecord;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.cmd.BaseMsg;
import com.iflytek.cmd.KeyCodeInfo;
import com.iflytek.util.DevicesInfo;
import com.iflytek.util.HeartBeatMessage;
import com.iflytek.util.MessageGenerator;
import com.iflytek.util.MessageParser;
import com.iflytek.util.RetransMessage;
import com.iflytek.util.TcpSocketClient;
import com.iflytek.util.Tools;
import com.iflytek.util.UdpSocket;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One shared instance is handed out by createVoiceClient; initVoiceSDK starts discovery, and
 * initConnect must be called before any recording or key code can reach a host.
 */
public class VoiceClient implements MessageParser.IOnCloudMessageListener {
	private static final int TCP_PORT = 2010;
	private static final int UDP_BROCAST_PORT = 2103;
	private static final int CHECK_HEART_BEAT_DELAY = 50 * 1000;
	private static final int HEART_BEAT_INTERVAL = 10 * 1000;
	private static final int RECONNECT_DELAY = 3 * 1000;

	private static final int MSG_CONNECT = 16;
	private static final int MSG_SEND_HEART_BEAT = 18;
	private static final int MSG_CHECK_HEART_BEAT = 19;

	public enum ConnectState {
		Connecting, Connected, Disconnected
	}

	private static VoiceClient mInstance;
	private String mHost;
	private int mTcpPort;
	private TcpSocketClient mSocketClient;

	private ConnectState mConnectState = ConnectState.Disconnected;

	private WifiManager mWifiManager;
	private UdpSocket mUdpSocket;
	private HandlerThread mHandlerThread;
	private Handler mHandler;
	private IVoiceClientListener mListener;
	/**
	 * Discovered devices keyed by IP; every access synchronizes on the map itself because UDP
	 * callbacks and getFindDevices may run on different threads.
	 */
	private HashMap<String, DevicesInfo> mDevicesMap;
	private Gson mGson;

	public interface IVoiceClientListener {
		public void onConnectState(ConnectState state);

		public void onError(int code);
	}

	private AudioRecord mAudioRecord;
	private int mMinBufferSize;
	private byte[] mBufferBytes;
	private RecordThread mRecordThread;

	private TcpSocketClient.ITcpSocketClientListener mTcpSocketClientListener = new TcpSocketClient.ITcpSocketClientListener() {

		@Override
		public void onSocketOpenFailed() {
			mConnectState = ConnectState.Disconnected;
			notifyConnectState(mConnectState);
			// Retry the same host and port later; clearHandlerMsg or disconnect cancels this
			// pending retry.
			mHandler.sendEmptyMessageDelayed(MSG_CONNECT, RECONNECT_DELAY);
		}

		@Override
		public void onSocketOpened() {
			mConnectState = ConnectState.Connected;
			notifyConnectState(mConnectState);
			// Removing first keeps a single heartbeat chain even if the socket opens more than
			// once.
			mHandler.removeMessages(MSG_SEND_HEART_BEAT);
			mHandler.sendEmptyMessageDelayed(MSG_SEND_HEART_BEAT,
					HEART_BEAT_INTERVAL);
		}

		@Override
		public void onSocketMsg(String msg) {

		}

		@Override
		public void onSocketMsg(byte[] buf, int offset, int size) {
			// The parser reports results through this object's onHeartBeat and onRetransMessage.
			mMessageParse.handleBinaryMsg(buf, offset, size, "");
		}

		@Override
		public void onSocketClosed() {
			mConnectState = ConnectState.Disconnected;
			notifyConnectState(mConnectState);
			mHandler.sendEmptyMessageDelayed(MSG_CONNECT, RECONNECT_DELAY);
		}
	};

	private UdpSocket.IReceiveUdpListener mReceiverUdpListener = new UdpSocket.IReceiveUdpListener() {

		@Override
		public void onReceiveUdpPkt(byte[] buf, int len) {
			String msg = new String(buf, 0, len);
			parseUdpMsg(msg);
		}

		@Override
		public void onUdpClose() {

		}
	};
	
	private MessageGenerator mMessageGenerator = new MessageGenerator("local1", 10, 21, System.currentTimeMillis());
	private MessageParser mMessageParse = new MessageParser(this);

	protected VoiceClient() {
		// A dedicated looper runs connect and heartbeat work serially and away from the caller's
		// thread.
		mHandlerThread = new HandlerThread("voiceclient");
		mHandlerThread.start();
		mHandler = new Handler(mHandlerThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_CONNECT:
					connect();
					break;
				case MSG_SEND_HEART_BEAT:
					sendHeartBeat();
					mHandler.sendEmptyMessageDelayed(MSG_SEND_HEART_BEAT,
							HEART_BEAT_INTERVAL);
					break;
				// This check is only queued after the first heartbeat arrives, so a host that
				// never sends one is not timed out here.
				case MSG_CHECK_HEART_BEAT:
					// no heart beat received in time: treat the connection as lost
					disconnect();
					// disconnect removed the socket listener, so this direct call is what
					// schedules the reconnect.
					mTcpSocketClientListener.onSocketClosed();
					break;
				}
			}
		};
		mDevicesMap = new HashMap<String, DevicesInfo>();
		mGson = new Gson();
	}

	public synchronized static VoiceClient createVoiceClient() {
		if (null == mInstance) {
			mInstance = new VoiceClient();
		}
		return mInstance;
	}

	@Override
	protected void finalize() throws Throwable {
		// Pending messages are dropped before the looper quits so none run against a stopped
		// thread.
		clearHandlerMsg();
		mHandlerThread.quit();
		super.finalize();
	}

	public void setVoiceClientListener(IVoiceClientListener listener) {
		mListener = listener;
	}

	public synchronized void initVoiceSDK(Context context) {
		// The socket is created once; later calls only re-attach the listener and restart it.
		if (null == mUdpSocket) {
			mWifiManager = ((WifiManager) context
					.getSystemService(Context.WIFI_SERVICE));
			mUdpSocket = new UdpSocket(UDP_BROCAST_PORT, mWifiManager);
		}
		mUdpSocket.setListener(mReceiverUdpListener);
		mUdpSocket.start(true);
	}

	public synchronized void releaseSDK() {
		if (mUdpSocket != null) {
			mUdpSocket.release();
			mUdpSocket = null;
		}
	}

	public void initConnect(String host, int port) {
		mHost = host;
		// A port of -1 selects the default 2010, any other value is used as given.
		if (-1 == port) {
			mTcpPort = TCP_PORT;
		} else {
			mTcpPort = port;
		}
		// Pending reconnects, heartbeats and watchdog checks from an earlier host are dropped so
		// only the new connect runs.
		clearHandlerMsg();
		mHandler.sendEmptyMessage(MSG_CONNECT);
	}

	public boolean isConnected() {
		return mConnectState == ConnectState.Connected;
	}

	public boolean disconnect() {
		clearHandlerMsg();
		if (null != mSocketClient) {
			// The listener is detached before stopping so the close does not trigger the automatic
			// reconnect.
			mSocketClient.removeListener(mTcpSocketClientListener);
			mConnectState = ConnectState.Disconnected;
			notifyConnectState(mConnectState);
			mSocketClient.stop();
		}
		return true;
	}

	public List<DevicesInfo> getFindDevices() {
		List<DevicesInfo> retList = new ArrayList<DevicesInfo>();
		synchronized (mDevicesMap) {
			Set<Map.Entry<String, DevicesInfo>> entrys = mDevicesMap.entrySet();
			long curTime = System.currentTimeMillis();
			DevicesInfo info;
			for (Map.Entry<String, DevicesInfo> entry : entrys) {
				info = entry.getValue();
				// Only devices heard within the last 30 seconds are returned: one found at 0 s is
				// listed at 25 s but not at 31 s; stale entries stay in the map.
				if ((null != info)
						&& (curTime - info.getFinddevicetime() < 3 * 10 * 1000)) {
					retList.add(entry.getValue());
				}
			}
		}
		return retList;
	}

	public void startRecording() {
		// 检查状态
		if (mConnectState != ConnectState.Connected) {
			notifyError(1001);
			return;
		}
		boolean hasError = false;
		if (mAudioRecord != null) {
			if (mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
				return;
			} else {
				stopRecording();
			}
		}
		int ret = initAudioRecord();
		if (ret == 0) {
			// Any leftover reader thread is stopped before the new recorder is started.
			stopReadThread();
			try {
				mAudioRecord.startRecording();
				retransMsg("start_record");
			} catch (IllegalStateException e) {
				hasError = true;
			}
			if (!hasError) {
				mRecordThread = new RecordThread();
				mRecordThread.setRunable(true);
				mRecordThread.start();
			}
		} else {
			hasError = true;
		}

		// Error 1000 covers both a recorder that failed to initialize and one that threw on start.
		if (hasError) {
			notifyError(1000);
		}
	}

	public void stopRecording() {
		// The reader thread is joined first so it never reads from a recorder that is being
		// released.
		stopReadThread();
		if (mAudioRecord != null) {
			if (mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
				mAudioRecord.stop();
			}
			mAudioRecord.release();
			mAudioRecord = null;
			// The stop notice is sent only when a recorder existed.
			retransMsg("stop_record");
		}
	}

	public synchronized void sendKeyCode(int keycode) {
		KeyCodeInfo keyCodeInfo = new KeyCodeInfo(keycode);
		// The key code is serialized to JSON and nested as a string inside a BaseMsg of type 1,
		// which is serialized again before sending.
		BaseMsg baseMsg = new BaseMsg(1,
				mGson.toJson(keyCodeInfo));
		retransMsg(mGson.toJson(baseMsg));
	}

	@Override
	public void onHeartBeat(HeartBeatMessage msg) {
		// Each heartbeat restarts the 50-second watchdog, so it fires only after 50 seconds
		// without one.
		mHandler.removeMessages(MSG_CHECK_HEART_BEAT);
		mHandler.sendEmptyMessageDelayed(MSG_CHECK_HEART_BEAT,
				CHECK_HEART_BEAT_DELAY);
	}

	@Override
	public void onRetransMessage(RetransMessage msg) {
		
	}

	private int initAudioRecord() {
		mMinBufferSize = AudioRecord.getMinBufferSize(
				16000,
				16, 2);
		// The read buffer matches the minimum size, while the recorder is given four times that
		// size.
		mBufferBytes = new byte[mMinBufferSize];
		mAudioRecord = new AudioRecord(1,
				16000,
				16, 2,
				mMinBufferSize * 4);
		// Returns -1 when the recorder is not in the expected state, which startRecording reports
		// as error 1000.
		if ((mAudioRecord == null) || (mAudioRecord.getState() != 1)) {
			return -1;
		}
		return 0;
	}

	private void clearHandlerMsg() {
		mHandler.removeMessages(MSG_CONNECT);
		mHandler.removeMessages(MSG_SEND_HEART_BEAT);
		mHandler.removeMessages(MSG_CHECK_HEART_BEAT);
	}

	/**
	 * Returns false when there is no socket, no write stream, or writing throws.
	 */
	private boolean sendHeartBeat() {
		boolean retVal = false;
		if (mSocketClient != null) {
			try {
				OutputStream outstream = mSocketClient.getWriteStream();
				if (outstream != null) {
					mMessageGenerator.writeHeartBeat(outstream);
					retVal = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return retVal;
	}

	private void connect() {
		// The old client is stopped with its listener removed so its close does not queue another
		// reconnect.
		if (mSocketClient != null) {
			mSocketClient.removeListener(mTcpSocketClientListener);
			mSocketClient.stop();
		}
		mSocketClient = new TcpSocketClient(this.mHost, this.mTcpPort,
				TcpSocketClient.ReadMode.Binary);
		mSocketClient.addListener(mTcpSocketClientListener);
		// Connecting is set without notifying the listener; the next report comes from the open,
		// failure or close callback.
		mConnectState = ConnectState.Connecting;
		mSocketClient.start();
	}

	private class RecordThread extends Thread {
		private boolean mIsRun;

		@Override
		public void run() {
			// Each pass reads at most mMinBufferSize bytes and forwards only positive lengths,
			// tagged with type 12.
			while (mIsRun && !isInterrupted()) {
				int len = mAudioRecord.read(mBufferBytes, 0, mMinBufferSize);
				if (len > 0) {
					retrans(mBufferBytes, len,
							(byte) 12);
				}
			}
		}

		public void setRunable(boolean run) {
			mIsRun = run;
		}
	}

	private void stopReadThread() {
		if (mRecordThread != null && mRecordThread.isAlive()) {
			mRecordThread.setRunable(false);
			// Interrupting as well as clearing the flag lets the loop end promptly, and join waits
			// until it has.
			mRecordThread.interrupt();
			try {
				mRecordThread.join();
			} catch (InterruptedException e) {
			}
			mRecordThread = null;
		}
	}

	private void notifyError(int errno) {
		if (mListener != null) {
			mListener.onError(errno);
		}
	}

	private void notifyConnectState(ConnectState state) {
		if (mListener != null) {
			mListener.onConnectState(state);
		}
	}

	private boolean retransMsg(String msg) {
		boolean ret = false;
		byte[] buf = null;
		try {
			// Control text is sent as UTF-8 bytes tagged with type 10.
			buf = msg.getBytes("UTF-8");
			ret = retrans(buf, buf.length, (byte) 10);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return ret;
	}

	private boolean retrans(byte[] buf, int len, byte type) {
		// Returns false only when wrapping or sending throws; with no socket client nothing is
		// sent and the result stays true.
		boolean retVal = true;
		try {
			if (mSocketClient != null) {
				byte[] sendBuf = mMessageGenerator.retrans((byte) 2, 
						"",
						(byte) 1, 
						"", 
						buf,
						len, type);
				mSocketClient.send(sendBuf, 0, sendBuf.length);
			}
		} catch (Exception e) {
			e.printStackTrace();
			retVal = false;
		}
		return retVal;
	}

	private void parseUdpMsg(String msg) {
		// Empty payloads and malformed JSON are ignored; a repeated IP replaces the old entry and
		// refreshes its discovery time.
		if (!TextUtils.isEmpty(msg)) {
			try {
				DevicesInfo info = new Gson().fromJson(msg, DevicesInfo.class);

				if (null != info) {
					info.setFinddevicetime(System.currentTimeMillis());
					synchronized (mDevicesMap) {
						mDevicesMap.put(info.getIp(), info);
					}
				}

			} catch (JsonSyntaxException e) {

			}
		}
	}

	private String getBssId() {
		WifiInfo info = mWifiManager.getConnectionInfo();
		if (info != null) {
			// Returns an empty string when the Wi-Fi manager has no connection info.
			return Tools.convertToUnQuotedBssid(info.getBSSID());
		}
		return "";
	}
}
