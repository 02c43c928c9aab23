/*
 * Static helpers that read device and app facts from Android system services: a random id, the app
 * version and channel, the network type, and the Wi-Fi SSID and IP. The version and channel
 * lookups both first find this process's name by matching its pid among the running processes.
 * They then pass that name to PackageManager as the package name. The version name is kept in a
 * static field and reused while it is non-empty.
 */
package com.zalritix.videoplus.client.hadoop.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import java.util.UUID;

public final class DeviceInfo {

    private static String cachedVersionName;

    public static String generateUuid() {
        // UUID.randomUUID().toString() gives 36 characters with four hyphens, and removing them
        // leaves 32 hex characters.
        String uuid = UUID.randomUUID().toString().trim().replace("-", "");
        return uuid;
    }
    
    public static String getAppVersion(Context context) {
        String result;
        // A null or empty cache makes the lookup run again, so an empty result is retried on each
        // call.
        if (!TextUtils.isEmpty(cachedVersionName)) {
            result = cachedVersionName;
        } else {
            String processName = getProcessName(context);
            // If the package is not found, getVersionName returns the process name itself, and
            // that name is then cached as the version.
            result = getVersionName(context, processName);
            cachedVersionName = result;
        }
        return result;
    }
    
 // 读取渠道信息
    public static String getChannel(Context ctx){
    	// The channel stays empty if the package lookup throws.
    	String channelName = "";
    	try {
    		PackageManager pm = ctx.getPackageManager();
    		// In a process whose name differs from the package name, or when no process matches,
    		// the lookup throws NameNotFoundException and the channel stays "".
    		String appProcessName = getProcessName(ctx);
    		// When the meta-data has no such key, Bundle.getString returns null, so the caller can
    		// get null instead of "".
    		ApplicationInfo appInfo = pm.getApplicationInfo(appProcessName, PackageManager.GET_META_DATA);
    		// metaData is null when the application declares no meta-data; the channel then stays "".
    		if (appInfo.metaData != null)
    			channelName = appInfo.metaData.getString("BUGLY_APP_CHANNEL");
    	} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	return channelName;
    }
    
    /*
     * 获取当前网络类型：none、wifi、2G、3G、4G、eth
     */
    public static String getNetworkType(Context context) {
    	
    	// Stays "none" when there is no connected active network, or when its type is not Wi-Fi,
    	// mobile or Ethernet.
    	String netType = "none";
    	
    	ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE); 
    	NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
    	
    	if(activeNetInfo != null && activeNetInfo.isConnected()){
    		if(activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI){
    			netType = "wifi";
    		}else if(activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE){
    			// The subtype name is read up front because the default branch matches it by name.
    			String subTypeName = activeNetInfo.getSubtypeName();  
    			
    			int subType = activeNetInfo.getSubtype();
    			switch (subType) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                	netType = "2G";
                    break;  
	            case TelephonyManager.NETWORK_TYPE_EHRPD: 
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B: 
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
	            case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                	netType = "3G";
                	break;  
                case TelephonyManager.NETWORK_TYPE_LTE:
                	netType = "4G";
                	break;
                // Subtypes not listed above are matched by name. A subtype named "WCDMA" gives
                // "3G", while any other name leaves "none" even though a mobile link is connected.
                default:  
                    // TD-SCDMA、WCDMA、CDMA2000 三种3G制式
                    if (subTypeName.equalsIgnoreCase("TD-SCDMA") || subTypeName.equalsIgnoreCase("WCDMA")  
                            || subTypeName.equalsIgnoreCase("CDMA2000")) {
                    	netType = "3G";
                    }
                    break;
    			}
    		}else if(activeNetInfo.getType() == ConnectivityManager.TYPE_ETHERNET){
    			netType = "eth";
    		}
    	}
    	
    	return netType;
    }
    /**
     * 获取当前连接的WIFI的SSID
     */
    public static String getWifiSsid(Context context) {
        WifiManager mWifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); 
        WifiInfo wi = mWifi.getConnectionInfo();
        String wifiSSid = "";
		if (wi != null) {
			wifiSSid = wi.getSSID();
			// This placeholder means the SSID could not be read, so it becomes empty. A readable
			// SSID is kept as returned, which can include surrounding double quotes.
			if(TextUtils.equals(wifiSSid, "<unknown ssid>"))
				wifiSSid = "";
		}
        return wifiSSid;
    }
    /**
     * 获取当前连接的WIFI的IP地址
     */
    public static String getWifiIp(Context context){
    	WifiManager mWifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); 
        WifiInfo wi = mWifi.getConnectionInfo();
        String formatIpAddress = "";
        if(wi!=null)
        	formatIpAddress = Formatter.formatIpAddress(wi.getIpAddress());
        return formatIpAddress;
    }
    
    private static String getProcessName(Context context) {
        int pid = Process.myPid();
        String result = "";
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // If no entry has this pid, the result stays "", and the package lookups that use it then
        // fail.
        for (RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                result = appProcess.processName;
                break;
            }
        }
        return result;
    }

    // 读取失败时返回传入的进程名
    private static String getVersionName(Context context, String processName) {
        PackageManager packageManager = context.getPackageManager();
        String versionName = processName;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(processName,
                    0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

}
