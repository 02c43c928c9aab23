/*
 * Client end of a binary socket protocol. Two independent singletons, instance and instanceNew,
 * each hold at most one BinSocket, open it with connect and create transactions on it through its
 * manager. Both initialisers set up the shared BinSocketHandlerThreadPool again and set the
 * process-running flag; stopProcess clears that flag and stops the pool. Static fields hold a
 * tracer, the pool size and the crash-report details used by the uncaught-exception handler that
 * attachCurrentThreadUncatchExceptionHandler installs.
 */
package com.belraren.blink.engine.binstack.binclient;

import com.belraren.blink.engine.binstack.binclient.socket.BinSocket;
import com.belraren.blink.engine.binstack.binclient.socket.BinSocketHandlerThreadPool;
import com.belraren.blink.engine.binstack.binclient.socket.IBinSocketCallback;
import com.belraren.blink.engine.binstack.binclient.socket.IBinSocketReceiveHandler;
import com.belraren.blink.engine.binstack.bintransaction.BinTransaction;
import com.belraren.blink.engine.binstack.bintransaction.BinTransactionEvent;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinMessageParser;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BinClient
{
	/**
	 * These static values are read only by the crash handler below, which puts them into the crash
	 * file's name and text; any unset value appears as the text null.
	 */
	public static String msg;
	public static String phone;
	public static String versionCode;
	public static String versionId;
	public static String crashPath;
	
	private static BinClient instanceNew;
	private static BinClient instance;
	/**
	 * Read by initialize and initializeNew, so setThreadPoolSize affects only pools set up by
	 * later calls to them.
	 */
	private static int _threadPoolSize = 6;
	private static int CONNECT_TIMEOUT = 30 * 1000;
	private static BinTracer _tracer;
	private static boolean mainProcessRunning = false;
	
	private BinSocket _socket;
    
    /**
     * Each call builds a new BinClient and replaces instance, dropping any socket the previous one
     * held, and sets up the thread pool again.
     */
    public static synchronized BinClient initialize()
    {
    	mainProcessRunning = true;
    	BinSocketHandlerThreadPool.initialize(_threadPoolSize);
    	instance = new BinClient();
        return instance;
    }
    
    public static synchronized BinClient initializeNew()
    {
    	mainProcessRunning = true;
    	BinSocketHandlerThreadPool.initialize(_threadPoolSize);
    	instanceNew = new BinClient();
        return instanceNew;
    }
    
    /**
     * Creates the client through initialize on first use.
     */
    public static BinClient getInstance()
    {
        if (instance == null)
        {
            BinClient.initialize();
        }

        return instance;
    }
    
    public static BinClient getInstanceNew()
    {
        if (instanceNew == null)
        {
            BinClient.initializeNew();
        }

        return instanceNew;
    }
    
    public static synchronized void stopProcess()
    {
    	mainProcessRunning = false;
    	BinSocketHandlerThreadPool.stop();
    }
    
    public static boolean isMainProcessRunning()
    {
    	return mainProcessRunning;
    }

    private BinClient()
    {
    	BinMessageParser.initialize();
    }
    
    /**
     * Does nothing while the current socket is connecting or connected, so repeated calls do not
     * open a second connection. Otherwise, transactions pending on the old socket's manager are
     * timed out before the socket is replaced, so they are not left waiting on the discarded
     * socket.
     */
    private void connect(String ip, int port, int timeout, IBinSocketCallback callback, IBinSocketReceiveHandler handler)
    {
    	if(_socket != null &&
    	  (_socket.isConnecting() || _socket.isConnected()))
    	{
    		return;
    	}
    	
    	if(_socket != null && _socket.getManager() != null)
    	{
    		_socket.getManager().timeoutAll();
    	}
    	
    	_socket = new BinSocket(callback, handler);
    	_socket.connect(ip, port, timeout);
    }
    
    /**
     * Uses the default timeout of 30000 ms.
     */
    public void connect(String ip, int port, IBinSocketCallback callback, IBinSocketReceiveHandler handler)
    {
    	this.connect(ip, port, CONNECT_TIMEOUT, callback, handler);
    }
    
    public static BinTracer getTracer()
    {
    	return BinClient._tracer;
    }
    
    public static void setTracer(BinTracer tracer)
    {
    	BinClient._tracer = tracer;
    }
    
    public static void setThreadPoolSize(int size)
    {
    	_threadPoolSize = size;
    }
    
    /**
     * When clearCallback is false, the callback is removed before closing; when it is true, the
     * callback stays attached through close. The socket reference is cleared in every case, even
     * when the socket was already down, so isConnected and needReconnect then see no socket.
     */
    public synchronized void disconnect(boolean clearCallback)
    {
    	if(_socket != null && (_socket.isConnected() || _socket.isConnecting()))
    	{
    		if(!clearCallback)
    		{
    			_socket.removeCallback();
    		}
    		_socket.close();
    	}
    	_socket = null; 
    }
    
    public boolean isConnecting()
    {
        return _socket != null && _socket.isConnecting();
    }
    
    public boolean isConnected()
    {
        return _socket != null && _socket.isConnected();
    }
    
    /**
     * While connected, the transaction is created through the socket's manager; otherwise
     * BinTransaction.create makes it standalone.
     */
    public BinTransaction createTransaction(BinRequest request, BinTransactionEvent event)
    {
    	if(_socket != null && _socket.isConnected())
        {
        	return _socket.getManager().create(request, event);
        }
    	
    	return BinTransaction.create(request, event);
    }
    
    /**
     * True when there is no socket, or when the socket is neither connecting nor connected.
     */
    public boolean needReconnect()
    {
	    if (!isConnecting() && !isConnected())
	        return true;
	    else
	    	return false;
    }
    
    /**
     * Installs the handler on the calling thread only; other threads keep their own handlers.
     */
    public static void attachCurrentThreadUncatchExceptionHandler()
    {
    	Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
		
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				ex.printStackTrace();
		    	// With no crashPath, the handler only prints the trace and then exits.
		    	if(crashPath != null)
		    	{
		    		File file = new File(crashPath);
				    if(!file.exists())
				    {
				    	file.mkdirs();
				    }

				    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
				    String tmp = sdf.format(new Date(System.currentTimeMillis()));
				    // With versionId 3, versionCode 12 and phone abc, the file is
				    // android_3_12_abc_ plus the timestamp plus .crash, under crashPath.
				    String path = crashPath + "/android_" + versionId + "_" + versionCode + "_" + phone + "_" + tmp + ".crash";
				    file = new File(path);
				    if(!file.exists()){
				      try {
				        file.createNewFile();
				      } catch (IOException e) {
				        e.printStackTrace();
				      }
				    }
				    try {
					    PrintWriter printWriter = new PrintWriter(path);
					    String str = String.format("crashed by uncaught exception at CMCoreService" + tmp + ", version is " + versionId + ", thread: %s\r\n", thread.getName());
					    printWriter.write(msg + str);
					    ex.printStackTrace(printWriter);
					    printWriter.flush();
					    printWriter.close();
				    }
				    catch(FileNotFoundException e1)
				    {
					    // If the file cannot be opened, the report is dropped; the process exits
					    // with status 0 on every path.
					    System.exit(0);
					    return;
				    }
		    	}
		    	System.exit(0);
			}
		});
    }
    
    public BinSocket getSocket()
    {
    	return _socket;
    }
}
