/*
 * Runs a TCP server that binds a port, accepts clients on a dedicated thread and reads each client
 * on a pooled thread, passing text messages or raw byte chunks to registered listeners. start(),
 * stop() and send() only post messages to a private HandlerThread, so binding, teardown and
 * broadcast writes run one at a time on that thread. release() instead tears down directly on the
 * caller's thread. mLock ties accept() to the creation and closing of mServSocket, and the
 * copy-on-write client list is shared by the accept thread, the handler thread and the query
 * methods.
 */
package com.iflytek.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public final class TcpSocketServer {
	// 最大端口号
	private static final int MAX_PORT = 65535;
	/**
	 * accept() gives up every 20 s with SocketTimeoutException, which is what lets the accept loop
	 * notice an interrupt; interrupt alone does not wake a blocked accept(), so stopping can wait
	 * up to this long.
	 */
	private static final int SOCKET_ACCEPT_TIMEOUT = 20000;
	/**
	 * A blocked client read returns every 10 s so the read loops can recheck socket state,
	 * interruption and the binary heartbeat.
	 */
	private static final int SOCKET_READ_TIMEOUT = 10000;
	/**
	 * Binary mode drops a client after 50 s without data; the check runs only between reads, so
	 * the drop comes roughly 50 to 60 s after the last data.
	 */
	private static final int CHECK_HEART_BEAT_DELAY = 50000;
	/**
	 * Random-port retries after the first failed bind, so one start makes at most 11 bind
	 * attempts.
	 */
	private static final int MAX_RE_TRY = 10;// 最大尝试重启次数
	private static final int MSG_START = 51;
	private static final int MSG_STOP = 52;
	private static final int MSG_SEND_TEXT = 53;
	private static final int MSG_SEND_BINARY = 54;
	// Server端的ServerSocket对象
	private ServerSocket mServSocket;
	// 接收到的Client连接
	private List<ClientSocket> mClientSocketList;
	/**
	 * Created on each successful start outside No_Read; stopInternal's shutdownNow() interrupts
	 * the reader threads.
	 */
	private ExecutorService mExecutorService;
	private LinkedList<ITcpSocketServerListener> mListeners;
	private ListenSocketThread mAcceptThread;
	// Tcp监听的端口
	private int mPort;
	/**
	 * Counts retries within one startServerSocket call and is reset to 0 on success and on giving
	 * up, so each start gets the full retry budget.
	 */
	private int mTryCount;
	// 读取模式
	public static enum ReadMode {
		Binary, Text, No_Read
	}

	private ReadMode mReadMode = ReadMode.No_Read;
	private HandlerThread mHandlerThread;
	private Handler mHandler;
	/**
	 * Held across accept() and around creating or closing mServSocket, so the server socket is
	 * never closed in the middle of an accept call.
	 */
	private Object mLock = new Object();

	/**
	 * Callbacks arrive on different threads: open and open-failed on the handler thread, connect
	 * and server-closed on the accept thread, messages and client-closed on pool threads. Each
	 * runs while the instance monitor is held and mListeners is being iterated, so adding or
	 * removing a listener inside a callback can throw ConcurrentModificationException, and a slow
	 * callback delays every other notification.
	 */
	public static interface ITcpSocketServerListener {
		/**
		 * 当ServerSocket打开时触发
		 */
		void onServSocketOpened();

		void onServSocketOpenFailed();

		/**
		 * 当ServerSocket关闭时触发
		 */
		void onServSocketClosed();

		/**
		 * 当接收到Client客户端连接时触发
		 */
		void onClientSocketConnected();

		/**
		 * 当与某个Client连接断开时触发
		 */
		void onClientSocketClosed();

		/**
		 * 当接收到某个Client的消息时触发
		 * 
		 * @param bytes
		 *            消息byte数组
		 * @param offset
		 * @param length
		 *            消息实际长度
		 * @param ip
		 *            发送消息的Socket的IP地址
		 */
		void onClientSocketMsg(byte[] bytes, int offset, int length, String ip);

		/**
		 * 当接收到某个Client的消息时触发
		 * 
		 * @param msg
		 *            消息内容
		 */
		void onClientSocketMsg(String msg);
	}

	/**
	 * Accepts clients until interrupted; each accepted socket gets keep-alive and the read
	 * timeout, is added to the client list and gets a ReadRunnable on the executor.
	 */
	private final class ListenSocketThread extends Thread {
		public ListenSocketThread() {
		}

		@Override
		public void run() {
			Socket socket = null;
			while (!isInterrupted()) {
				socket = null;
				try {
					synchronized (mLock) {
						if (null != mServSocket) {
							// A timeout arrives as SocketTimeoutException, caught below as an
							// IOException, leaving socket null so the loop only rechecks the
							// interrupt flag.
							socket = mServSocket.accept();
							socket.setKeepAlive(true);
							socket.setSoTimeout(SOCKET_READ_TIMEOUT);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				if (null != socket) {
					notifyClientSocketConnected();
					PrintWriter out = null;
					OutputStream outputStream = null;
					try {
						outputStream = socket.getOutputStream();
						out = new PrintWriter(outputStream);
					} catch (Exception e1) {
						e1.printStackTrace();
						continue;
					}

					final Socket connectedSocket = socket;
					final PrintWriter pWriter = out;
					// The entry stays listed after its reader closes the socket; the next binary
					// send sees isConnected() false and prunes it.
					mClientSocketList.add(new ClientSocket(connectedSocket,
							pWriter, outputStream));
					try {
						if (null != mExecutorService
								&& !mExecutorService.isShutdown()) {
							// 开启读取interface data模型的线程
							Runnable readRunnable = new ReadRunnable(
									connectedSocket);
							mExecutorService.submit(readRunnable);
						}
					} catch (Exception e) {
					}
				}
			}

			// Runs on this thread while stopInternal is still joining it, so onServSocketClosed
			// arrives before the server socket itself is closed.
			notifyServSocketClosed();
		}
	}

	/**
	 * Reads one accepted socket in the configured mode until end of stream, error, interrupt or
	 * heartbeat expiry, then closes it.
	 */
	private final class ReadRunnable implements Runnable {
		private Socket mSocket;
		private String mIpAddress;
		/**
		 * Starts at construction, so a binary client that never sends anything is still dropped
		 * after the heartbeat delay.
		 */
		private long mLastReadTime;

		public ReadRunnable(Socket connectedSocket) {
			mLastReadTime = SystemClock.uptimeMillis();
			mSocket = connectedSocket;
			mIpAddress = null != mSocket.getInetAddress() ? mSocket
					.getInetAddress().getHostAddress() : "";
		}

		@Override
		public void run() {
			if (mReadMode == ReadMode.Binary) {
				readAsBinaryMode(mSocket);
			} else if (mReadMode == ReadMode.Text) {
				readAsTextMode(mSocket);
			}

			// The read methods have already closed the socket, and closing a closed Socket again
			// has no effect.
			if (null != mSocket) {
				try {
					mSocket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				mSocket = null;
			}

			// The read methods already notify on close, so only the No_Read path notifies here.
			if (mReadMode == ReadMode.No_Read) {
				notifyClientSocketClosed();
			}
		}

		/**
		 * Decodes the stream as UTF-8 into a 1024-char buffer and lets
		 * CharBufferUtils.dealWithCharBuffer extract messages into msgList; its return value
		 * becomes readLen, the count of unprocessed chars, and the next read appends right after
		 * them.
		 */
		private void readAsTextMode(Socket connectedSocket) {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(
						connectedSocket.getInputStream(), "UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (null != reader) {
				final int MAX_BUFFER = 1024;
				char[] readBuffer = new char[MAX_BUFFER];
				// 缓冲区中尚未处理的字符数
				int readLen = 0;
				ArrayList<String> msgList = new ArrayList<String>(2);

				while (connectedSocket != null
						&& connectedSocket.isConnected()
						&& !connectedSocket.isClosed()
						&& !Thread.currentThread().isInterrupted()) {
					try {
						/** 服务器read 阻塞 */
						msgList.clear();

						// Reads only into the free space after the pending chars: with 300
						// pending, up to 724 more are requested at index 300.
						int readCharNum = reader.read(readBuffer, readLen,
								MAX_BUFFER - readLen);

						if (readCharNum > 0) {
							readLen = CharBufferUtils.dealWithCharBuffer(
									readBuffer, 0, readLen + readCharNum,
									false, msgList);
						} else if (readCharNum < 0) {
							CharBufferUtils.dealWithCharBuffer(
									readBuffer, 0, readLen, true, msgList);
						}

						int msgCount = msgList.size();
						for (int i = 0; i < msgCount; i++) {
							String message = msgList.get(i);
							notifySocketMsg(message);
						}

						if (readCharNum < 0) {
							break;
						}
					} catch (SocketTimeoutException e) {
					} catch (IOException e) {
						// Other I/O errors, including the one a socket closed by stopInternal
						// raises, end the loop; timeouts are ignored and text mode has no
						// heartbeat, so an idle text client stays connected.
						break;
					}
				}
			}
			if (connectedSocket != null) {
				try {
					connectedSocket.close();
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

			notifyClientSocketClosed();
		}

		/**
		 * Passes each chunk read into one 50 KB buffer straight to listeners, so a listener must
		 * copy the bytes before returning because the next read overwrites them; chunk boundaries
		 * follow TCP reads, not message boundaries.
		 */
		private void readAsBinaryMode(Socket connectedSocket) {
			final int MAX_BUFFER = 50 * 1024;
			byte[] readBuffer = new byte[MAX_BUFFER];
			int readCharNum = 0;
			InputStream inputStream = null;
			try {
				inputStream = connectedSocket.getInputStream();
			} catch (Exception e) {
				e.printStackTrace();
			}

			int readNullCount = 0;
			if (null != inputStream) {
				while (connectedSocket != null
						&& connectedSocket.isConnected()
						&& !connectedSocket.isClosed()
						&& !Thread.currentThread().isInterrupted()) {
					try {
						// uptimeMillis stops during deep sleep, so time the device spends asleep
						// does not count toward the 50 s.
						if (SystemClock.uptimeMillis() - mLastReadTime > CHECK_HEART_BEAT_DELAY) {
							break;// 心跳包机制停止就断开连接
						}
						readCharNum = inputStream.read(readBuffer);
						// At end of stream read() keeps returning -1 at once; after 52 such
						// results in a row, with 100 ms sleeps between them (about 5.1 s), the
						// loop gives up.
						if (readCharNum < 0) {
							readNullCount++;
							if (readNullCount > 51) {
								break;// 服务断开就断开连接
							}
							try {
								Thread.sleep(100);
							} catch (Exception e) {
							}
						} else if (readCharNum > 0) {
							readNullCount = 0;
							try {
								mLastReadTime = SystemClock.uptimeMillis();
								notifySocketMsg(readBuffer, 0, readCharNum,
										mIpAddress);
							} catch (Exception e) {
							}
						} else {
							readNullCount = 0;
						}
					} catch (SocketTimeoutException e) {
					} catch (Exception e) {
						// Errors other than read timeouts, such as the one raised when
						// stopInternal closes the socket, end the loop.
						break;
					}
				}

				try {
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (connectedSocket != null) {
				try {
					connectedSocket.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			notifyClientSocketClosed();
		}
	}

	public class ClientSocket {
		private Socket mSocket;
		private PrintWriter mWriter;
		private String mRemoteIp;
		private OutputStream mWriteStream;

		public ClientSocket(Socket socket, PrintWriter writer, OutputStream stream) {
			mSocket = socket;
			mWriter = writer;
			mWriteStream = stream;
			mRemoteIp = null != mSocket.getInetAddress() ? mSocket
					.getInetAddress().getHostAddress() : "";
		}

		public OutputStream getWriteStream() {
			return mWriteStream;
		}

		public String getRemoteIp() {
			return mRemoteIp;
		}

		public boolean isConnected() {
			return mSocket != null && mSocket.isConnected()
					&& !mSocket.isClosed();
		}

		/**
		 * Returns false only when the stream is gone or the socket is closed, which makes the
		 * broadcast handler drop the client; a write that throws IOException still returns true.
		 */
		public boolean writeBytes(byte[] buffer, int offset, int count) {
			try {
				if (null != mWriteStream && isConnected()) {
					mWriteStream.write(buffer, offset, count);
					mWriteStream.flush();
				} else {
					return false;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return true;
		}

		public void close() {
			if (null != mSocket) {
				try {
					mSocket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

				mSocket = null;
			}

			if (null != mWriter) {
				mWriter.close();
				mWriter = null;
			}

			if (null != mWriteStream) {
				try {
					mWriteStream.close();
				} catch (IOException e) {
				}

				mWriteStream = null;
			}
		}

	}

	/**
	 * Starts a HandlerThread per instance; getLooper() blocks until its looper is ready, and the
	 * thread runs until release() quits it.
	 */
	public TcpSocketServer(int port, ReadMode readMode) {
		mPort = port;
		mReadMode = readMode;
		mClientSocketList = new CopyOnWriteArrayList<ClientSocket>();
		mListeners = new LinkedList<TcpSocketServer.ITcpSocketServerListener>();

		mHandlerThread = new HandlerThread("TcpSocketServer");
		mHandlerThread.start();
		Looper looper = mHandlerThread.getLooper();
		if (null != looper) {
			mHandler = new Handler(mHandlerThread.getLooper()) {

				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case MSG_START:
						startInternal();
						break;
					case MSG_STOP:
						stopInternal();
						break;
					// Writes the same range to each listed client in turn over a snapshot of the
					// copy-on-write list; failed clients are closed and removed together after the
					// loop.
					case MSG_SEND_BINARY: {
						byte[] buffer = (byte[]) msg.obj;
						List<ClientSocket> errSocketList = new ArrayList<ClientSocket>();

						for (ClientSocket socket : mClientSocketList) {
							if (!socket.writeBytes(buffer, msg.arg1, msg.arg2)) {
								socket.close();
								errSocketList.add(socket);
							}
						}
						mClientSocketList.removeAll(errSocketList);
					}
						break;
					default:
						break;
					}
				}

			};
		}
	}

	@Override
	protected final void finalize() throws Throwable {
		release();
		super.finalize();
	}

	/**
	 * 启动ServerSocket
	 */
	public final void start() {
		if (null != mHandler) {
			mHandler.sendEmptyMessage(MSG_START);
		}
	}

	/**
	 * 关闭ServerSocket
	 */
	public final void stop() {
		if (null != mHandler) {
			mHandler.sendEmptyMessage(MSG_STOP);
		}
	}

	/**
	 * Tears down on the caller's thread, then clears listeners, so onServSocketClosed still
	 * arrives but client-closed events from readers finishing later may reach no one; quit()
	 * discards any start, stop or send still queued.
	 */
	public final void release() {
		stopInternal();
		clearListener();

		mHandlerThread.quit();
	}

	public final void addListener(ITcpSocketServerListener l) {
		synchronized (this) {
			if (!mListeners.contains(l)) {
				mListeners.add(l);
			}
		}
	}

	public final void removeListener(ITcpSocketServerListener l) {
		synchronized (this) {
			mListeners.remove(l);
		}
	}

	public final void clearListener() {
		synchronized (this) {
			mListeners.clear();
		}
	}

	/**
	 * Binds mPort, and on failure retries on random ports: nextInt(64511) + 1024 gives 1024 to
	 * 65534. mPort is overwritten each time, so getTcpPort() reports the port actually bound, and
	 * after total failure it holds the last port tried.
	 */
	private boolean startServerSocket() {
		boolean bRet = true;

		do {
			try {
				synchronized (mLock) {
					mServSocket = new ServerSocket();
					// Must be set before bind() so a port left in TIME_WAIT by a recent close can
					// be bound again.
					mServSocket.setReuseAddress(true);
					mServSocket.bind(new InetSocketAddress(mPort));
					mServSocket.setSoTimeout(SOCKET_ACCEPT_TIMEOUT);
				}
				bRet = true;
				mTryCount = 0;
				break;
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (mTryCount < MAX_RE_TRY) {
				mTryCount++;
				// 在1024以上随机选取新端口重试
				mPort = new Random().nextInt(MAX_PORT - 1024) + 1024;
			} else {
				bRet = false;
				mTryCount = 0;
				break;
			}
		} while (true);

		return bRet;
	}

	// 启动ServerSocket
	private void startInternal() {
		// Closes any earlier server and clients first, so a repeated start rebinds cleanly. It
		// also drops queued send messages.
		stopInternal();

		boolean bRet = startServerSocket();
		if (!bRet) {
			// 开启ServerSocket失败
			notifyServSocketOpenFailed();
		} else {
			if (null != mServSocket) {
				if (mReadMode != ReadMode.No_Read) {
					// 不需要接收客户端，不必启动接受线程，直接启动即可，减低开销
					mExecutorService = Executors.newCachedThreadPool();
					// 等待Client连接的线程
					mAcceptThread = new ListenSocketThread();
					mAcceptThread.start();
				}
				// Reported as opened in No_Read too, where no accept thread starts, so no client
				// reaches the list and send() returns false.
				notifyServSocketOpened();
			} else {
				// 开启ServerSocket失败
				notifyServSocketOpenFailed();
			}
		}
	}

	/**
	 * Pending sends are dropped, clients are closed so blocked reads fail, the pool is interrupted
	 * and the accept thread joined; only then is the server socket closed, because the accept
	 * thread holds mLock while it waits in accept().
	 */
	private void stopInternal() {
		if (null != mHandler) {
			mHandler.removeMessages(MSG_SEND_TEXT);
			mHandler.removeMessages(MSG_SEND_BINARY);
		}

		for (int i = 0; i < mClientSocketList.size(); i++) {
			mClientSocketList.get(i).close();
		}
		mClientSocketList.clear();

		if (null != mExecutorService) {
			mExecutorService.shutdownNow();
		}

		if (null != mAcceptThread) {
			mAcceptThread.interrupt();
			try {
				mAcceptThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mAcceptThread = null;
		}

		synchronized (mLock) {
			if (null != mServSocket) {
				try {
					mServSocket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				mServSocket = null;
			}
		}
	}

	/**
	 * Finds the first listed client with this IP whose socket is open; with two connections from
	 * one address only the earlier is reachable. Writes to the returned stream bypass the handler
	 * thread.
	 */
	public final OutputStream getWriteStream(String ip) {
		if (!TextUtils.isEmpty(ip)) {
			Iterator<ClientSocket> iterator = mClientSocketList.iterator();
			while (iterator.hasNext()) {
				ClientSocket socket = iterator.next();
				if (ip.equals(socket.getRemoteIp()) && socket.isConnected()) {
					return socket.getWriteStream();
				}
			}
		}
		return null;
	}

	public final int getTcpPort() {
		return mPort;
	}

	public final List<String> getLinkIps() {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < mClientSocketList.size(); i++) {
			list.add(mClientSocketList.get(i).mRemoteIp);
		}

		return list;
	}

	// 发送数据
	public final boolean send(byte[] buffer, int offset, int count) {
		// True means the data was queued for at least one listed client, not delivered; the array
		// is posted by reference, so the caller must not change it until the handler has written
		// it.
		boolean bRet = false;

		if (!mClientSocketList.isEmpty()) {
			bRet = true;
			Message mes = mHandler.obtainMessage();
			mes.what = MSG_SEND_BINARY;
			mes.obj = buffer;
			mes.arg1 = offset;
			mes.arg2 = count;
			mHandler.sendMessage(mes);
		}

		return bRet;
	}

	public final boolean send(String message) {
		byte[] buffer = message.getBytes();
		return send(buffer, 0, buffer.length);
	}

	/**
	 * Each notifier runs its callbacks under the instance monitor on the thread that raised the
	 * event, so listener registration waits until they finish.
	 */
	private void notifyServSocketOpenFailed() {
		synchronized (this) {
			for (ITcpSocketServerListener l : mListeners) {
				l.onServSocketOpenFailed();
			}
		}
	}

	private void notifyServSocketOpened() {
		synchronized (this) {
			for (ITcpSocketServerListener l : mListeners) {
				l.onServSocketOpened();
			}
		}
	}

	private void notifySocketMsg(String msg) {
		synchronized (this) {
			for (ITcpSocketServerListener l : mListeners) {
				l.onClientSocketMsg(msg);
			}
		}
	}

	private void notifySocketMsg(byte[] buffer, int offset, int readBytes,
			String ip) {
		synchronized (this) {
			for (ITcpSocketServerListener l : mListeners) {
				l.onClientSocketMsg(buffer, offset, readBytes, ip);
			}
		}
	}

	private void notifyServSocketClosed() {
		synchronized (this) {
			for (ITcpSocketServerListener l : mListeners) {
				l.onServSocketClosed();
			}
		}
	}

	private void notifyClientSocketClosed() {
		synchronized (this) {
			for (ITcpSocketServerListener l : mListeners) {
				l.onClientSocketClosed();
			}
		}
	}

	private void notifyClientSocketConnected() {
		synchronized (this) {
			for (ITcpSocketServerListener l : mListeners) {
				l.onClientSocketConnected();
			}
		}
	}
}
