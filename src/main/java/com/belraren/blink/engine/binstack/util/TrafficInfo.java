/*
 * Measures network traffic from Android's TrafficStats counters and turns successive readings into
 * per-interval rates in KB. Each speed getter subtracts its stored previous reading (one of the
 * three pre* fields) from the current counter, stores the new reading, divides by 1024, zeroes
 * results below 0 or above 10000, and rounds to one decimal. startCalculateNetSpeed seeds those
 * baselines, then runs a Timer that fills a NetSpeed and posts it to the handler with what = 1
 * each second until stopCalculateNetSpeed cancels it. Per-app counters use a static uid set by
 * whichever constructor ran last.
 */
package com.belraren.blink.engine.binstack.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

public class TrafficInfo {
	
	/**
	 * Matches the value TrafficStats returns when a counter is not available.
	 */
	private static final int UNSUPPORTED = -1;
	private static final String LOG_TAG = "test";
	/**
	 * A stored value of 0 means no baseline yet, so the next speed call adopts the current reading
	 * and reports 0.
	 */
	private long preRxBytes = 0;
	private long preTxBytes = 0;
	private long preRTxBytes = 0;
	
	private Context  mContext;
	private Handler mHandler;
	private Timer mTimer  = null;
	private final int UPDATE_FREQUENCY = 1;
	/**
	 * Counts timer ticks; with UPDATE_FREQUENCY at 1 every tick posts a message.
	 */
	private int times = 1; 
	
	/**
	 * Static, so every instance shares one uid and each constructor overwrites it.
	 */
	static int uid;
	
	private static TrafficInfo instance;
	
	
	public class NetSpeed {
	    public double sendSpeed;
	    public double rcvSpeed;
	    public double totalSpeed;
	}

	
	/**
	 * Created lazily on the first call; context and handler passed on later calls are ignored once
	 * the instance exists.
	 */
	public static  TrafficInfo getInstant(Context context, Handler handler) {
		if(instance == null)
			instance = new TrafficInfo(context, handler);
		return instance;
	}
	
	public TrafficInfo(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
		uid = getUid();
	}
	
	public TrafficInfo(Context context, Handler handler, int uid) {
		mContext = context;
		mHandler = handler;
		this.uid = uid;
	}
	
	/**
	 * Adds this uid's received bytes to the device-wide transmitted bytes, e.g. 500 + 300 = 800;
	 * returns -1 if either counter is -1.
	 */
	public long getTrafficInfo() {
		long rcv = getRcvTraffic();
		long snd = getNetworkTxBytes();
		if(rcv == UNSUPPORTED || snd == UNSUPPORTED)
			return UNSUPPORTED;
		else
			return (rcv + snd);
	}
	
	
	public long getRcvTraffic() {
		long bytes = TrafficStats.getUidRxBytes(uid);
	    if(bytes == UNSUPPORTED)
	    	return UNSUPPORTED;
		return bytes;
	}
	public long getSndTraffic() {
		long bytes = TrafficStats.getUidTxBytes(uid);
	    if(bytes == UNSUPPORTED)
	    	return UNSUPPORTED;
		return bytes;
	}
	public static long getNetworkRxBytes() {
		return TrafficStats.getTotalRxBytes();
		
	}
	
	public static long getNetworkTxBytes() {	
		return TrafficStats.getTotalTxBytes();	
	}
	
	/**
	 * Uses the device-wide transmitted counter, kept in preRxBytes. Example: previous 2,048,000,
	 * now 2,150,400 gives 102,400 bytes, which is 100.0 KB.
	 */
	public double getNetSendSpeed() {
		double speed = 0, limit = 10000;	
		long nowTotalRcvBytes = getNetworkTxBytes();	
		if(preRxBytes == 0) preRxBytes =  nowTotalRcvBytes;
		speed = nowTotalRcvBytes - preRxBytes;	
		preRxBytes = nowTotalRcvBytes;
		
		speed = speed/1024.0 ;
		if(speed > limit || speed < 0)
			speed = 0;	
		return (new BigDecimal(speed).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
	}
	
	/**
	 * Uses this uid's received counter, kept in preTxBytes.
	 */
	public double getNetRcvSpeed() {
		double speed = 0, limit = 10000;
		long nowTotalTxBytes = getRcvTraffic();
		if(preTxBytes == 0) preTxBytes = nowTotalTxBytes;
		speed = nowTotalTxBytes - preTxBytes;	
		preTxBytes = nowTotalTxBytes;
		
		speed = speed/1024.0 ;
		if(speed > limit || speed < 0)
			speed = 0;	
		return (new BigDecimal(speed).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
	}
	
	/**
	 * Uses the combined figure from getTrafficInfo, kept in preRTxBytes.
	 */
	public double getNetTotalSpeed() {
		double speed = 0, limit = 10000;
		long nowTotalRTxBytes = getTrafficInfo();
		if(preRTxBytes == 0) 
			preRTxBytes = nowTotalRTxBytes;
		speed = nowTotalRTxBytes - preRTxBytes;	
		preRTxBytes = nowTotalRTxBytes;
		
		speed = speed/1024.0 ;
		if(speed > limit || speed < 0)
			speed = 0;	
		return (new BigDecimal(speed).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
	}
	
	/**
	 * Seeding the baselines here makes the first tick measure only the first interval. The same
	 * NetSpeed object is refilled and sent on every tick.
	 */
	public void startCalculateNetSpeed()  {
		preRxBytes = getNetworkTxBytes();
		preTxBytes = getRcvTraffic();
		preRTxBytes = getTrafficInfo();
		final NetSpeed netSpeed = new NetSpeed();
		// Cancels an earlier timer so only one keeps posting.
		if(mTimer != null) {
			mTimer.cancel();;
			mTimer = null;
		}
		if(mTimer == null) {
			mTimer = new Timer();
			// First run after 1000 ms, then every 1000 ms on the Timer's own thread, so each value
			// is roughly KB per second.
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					if(times == UPDATE_FREQUENCY) {
						Message msg = new Message();
						msg.what = 1;
						netSpeed.sendSpeed = getNetSendSpeed();
						netSpeed.rcvSpeed = getNetRcvSpeed();
						netSpeed.totalSpeed = getNetTotalSpeed();
						msg.obj = netSpeed;
						mHandler.sendMessage(msg);
						times = 1;
					} else {
						times ++;		
					}	
				}	
			}, 1000,  1000);
		}
	}
	
	public void stopCalculateNetSpeed() {
		if(mTimer != null) {
			mTimer.cancel();;
			mTimer = null;
		}
	}
	
	/**
	 * Looks up the uid of this app's own package; returns -1 if the package is not found.
	 */
	public int getUid() {
		int uid;
		try {
			ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
			return info.uid;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			uid = -1;
		}
		
		return uid;
	}
}
