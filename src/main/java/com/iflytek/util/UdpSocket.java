package com.iflytek.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;

public class UdpSocket {
	private static final int MSG_START = 67;
	private static final int MSG_STOP = 68;
	private static final int MSG_SEND = 69;
	private DatagramSocket mSocket;
	private String mBroadcastAddr;
	private int mPort;
	private ListenThread mListenThread;
	private IReceiveUdpListener mListener;
	private HandlerThread mHandlerThread;
	private Handler mHandler;
	private WifiManager.MulticastLock mMulticastLock;

	public static interface IReceiveUdpListener {
		public void onReceiveUdpPkt(byte[] buffer, int receivedBytes);

		public void onUdpClose();
	}

	/**
	 * Reuses one 4 KB buffer and packet, so the listener must copy the bytes before returning, and
	 * longer datagrams are cut to 4096 bytes. Receive errors do not end the loop; only an
	 * interrupt does.
	 */
	private class ListenThread extends Thread {
		@Override
		public void run() {
			byte[] buffer = new byte[4 * 1024];
			int receivedBytes = 0;
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);

			while (!isInterrupted()) {
				try {
					mSocket.receive(packet);
				} catch (IOException e) {
					e.printStackTrace();
					continue;
				}
				receivedBytes = packet.getLength();
				notifyUdpMsg(buffer, receivedBytes);
			}

			// Reached after stopInternal has closed the socket and interrupted this thread;
			// onUdpClose fires only when receiving was started.
			mSocket.disconnect();
			mSocket.close();

			notifyUdpClose();
		}
	}

	/**
	 * A null context skips the multicast lock.
	 */
	public UdpSocket(Context context, int port) {
		WifiManager wifiManager = null;
		if (null != context) {
			wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
		}

		initial(port, wifiManager);
	}

	public UdpSocket(int port, WifiManager wifiManager) {
		initial(port, wifiManager);
	}

	public void setBroadcastAddr(String addr) {
		mBroadcastAddr = addr;
	}

	public String getBroadcastAddr() {
		return mBroadcastAddr;
	}

	private void initial(int port, WifiManager wifiManager) {
		mPort = port;
		if (null != wifiManager) {
			mMulticastLock = wifiManager.createMulticastLock("wifi_udp");
			mMulticastLock.acquire();
		}

		mHandlerThread = new HandlerThread("UdpSocket");
		mHandlerThread.start();
		Looper looper = mHandlerThread.getLooper();
		if (null != looper) {
			mHandler = new Handler(looper) {

				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case MSG_START:
						boolean bReceive = (msg.arg1 == 1);
						startInternal(bReceive);
						break;
					case MSG_STOP:
						stopInternal();
						break;
					case MSG_SEND:
						DatagramPacket packet = (DatagramPacket) msg.obj;
						if (null == mSocket) {
							break;
						}
						try {
							mSocket.send(packet);
						} catch (IOException e) {
							e.printStackTrace();
						}
						break;
					default:
						break;
					}
				}
			};
		}
	}

	/**
	 * Runs stopInternal on the caller's thread, so its message purge applies, and quit() drops
	 * anything still queued. The multicast lock is released once and nulled, so a second
	 * release(), as from finalize(), does not release it again.
	 */
	public void release() {
		stopInternal();
		mHandlerThread.quit();

		if (null != mMulticastLock) {
			mMulticastLock.release();
			mMulticastLock = null;
		}
	}

	@Override
	protected void finalize() throws Throwable {
		release();
		super.finalize();
	}

	public void start(boolean bReceive) {
		if (null != mHandler) {
			Message message = mHandler.obtainMessage();
			message.what = MSG_START;
			message.arg1 = bReceive ? 1 : 0;
			mHandler.sendMessage(message);
		}
	}

	public void stop() {
		if (null != mHandler) {
			mHandler.sendEmptyMessage(MSG_STOP);
		}
	}

	public void setListener(IReceiveUdpListener l) {
		mListener = l;
	}

	private void startInternal(boolean bReceive) {
		stopInternal();

		try {
			// Created unbound so SO_REUSEADDR can be set before bind(), letting the port be shared
			// with other sockets that also set it.
			mSocket = new DatagramSocket(null);
			mSocket.setReuseAddress(true);
			mSocket.setBroadcast(true);
			mSocket.bind(new InetSocketAddress(mPort));
		} catch (SocketException e) {
			e.printStackTrace();
		}

		if (null != mSocket) {
			if (bReceive) {
				mListenThread = new ListenThread();
				mListenThread.start();
			}
		}

	}

	private void stopInternal() {
		// Messages are purged only when this runs on another thread, as from release(); inside
		// handleMessage for start or stop, messages queued after the current one, such as later
		// sends, are kept.
		if (null != mHandler && Looper.myLooper() != mHandler.getLooper()) {
			mHandler.removeMessages(MSG_SEND);
			mHandler.removeMessages(MSG_START);
			mHandler.removeMessages(MSG_STOP);
		}

		try {
			if (null != mSocket) {
				// Closed without disconnect(): on the JVM disconnect() waits for a blocked
				// receive() to return, which never happens once no box is broadcasting.
				mSocket.close();
			}

			// Closing the socket makes the blocked receive() throw, so the interrupted thread
			// leaves its loop; join() then waits for it.
			if (null != mListenThread) {
				mListenThread.interrupt();
				mListenThread.join();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resolves the address on the caller's thread, which may mean a DNS lookup for a host name,
	 * then queues a packet referring to the caller's array; true means queued, not sent.
	 */
	public boolean send(byte[] buffer, int offset, int count) {
		DatagramPacket packet = null;
		try {
			InetAddress broadCastAddr = InetAddress
					.getByName(null == mBroadcastAddr ? "255.255.255.255"
							: mBroadcastAddr);
			packet = new DatagramPacket(buffer, offset, count, broadCastAddr,
					mPort);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		Message message = mHandler.obtainMessage();
		message.what = MSG_SEND;
		message.obj = packet;
		mHandler.sendMessage(message);
		return true;
	}

	public boolean send(String message) {
		boolean bRet = false;
		try {
			byte[] buffer = message.getBytes("UTF-8");
			bRet = send(buffer, 0, buffer.length);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return bRet;
	}

	public static String buffer2Str(byte[] buffer, int offset, int count) {
		String str = null;
		try {
			str = new String(buffer, offset, count, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return str;
	}

	/**
	 * Empty datagrams are not forwarded.
	 */
	private void notifyUdpMsg(byte[] buffer, int receivedBytes) {
		if (null != mListener) {
			if (receivedBytes > 0) {
				mListener.onReceiveUdpPkt(buffer, receivedBytes);
			}
		}
	}

	private void notifyUdpClose() {
		if (null != mListener) {
			mListener.onUdpClose();
		}
	}
}
