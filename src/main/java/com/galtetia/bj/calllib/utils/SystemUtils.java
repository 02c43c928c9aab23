/*
 * Gathers device and app facts for the call library and owns the app's Wi-Fi, partial and
 * proximity wake locks, all behind one lazily created shared instance. initialize must run first:
 * it stores the Context that most methods read through mContext, caches network state, creates the
 * Wi-Fi lock and creates and acquires the partial wake lock. Network state and screen size are
 * cached in fields and refreshed on demand by checkConnectivity and _getScreenInfo. The rest are
 * mostly standalone helpers for version strings, derived device ids, call-duration text and random
 * room or request ids.
 */
package com.galtetia.bj.calllib.utils;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class SystemUtils {

    private final String TAG = SystemUtils.class.getSimpleName();

    private int				mAvatarType;
    
    /**
     * Created on first getInstance call and kept for the life of the process; there is no reset.
     */
    private static SystemUtils mInstance = null;

    /**
     * Set only by initialize; until then every method that reads mContext without a null check
     * will fail.
     */
    private Context mContext = null;

    /**
     * Starts true, so isConnectivity reports connected until checkConnectivity has run once.
     */
    private boolean mConnectivity = true;
    // -1 means not connected
    private int mNetworkType = -1;

    /**
     * -1 is the "not measured yet" sentinel checked by both screen-size getters.
     */
    private int mScreenWidth = -1;
    private int mScreenHeight = -1;

    private WifiManager.WifiLock mWifiLock = null;

    private WakeLock mWakeLock = null;

    private WakeLock mProximityWakeLock = null;

    /**
     * Synchronized so two threads calling first at the same time cannot create two instances.
     */
    public static synchronized SystemUtils getInstance() {
        if (mInstance == null) {
            mInstance = new SystemUtils();
        }

        return mInstance;
    }

    /**
     * Order matters only in that mContext is assigned before the three calls, since each of them
     * reads it.
     */
    public void initialize(Context cxt) {
        mContext = cxt;
        checkConnectivity();
        creatWifiLock();
        createWakeLock();

    }

    /**
     * Returns the cached flag without querying the system; call checkConnectivity for a fresh
     * value.
     */
    public boolean isConnectivity() {
        Log.d(TAG, "isConnetctivity:" + mConnectivity);
        return mConnectivity;
    }

    /**
     * Queries the active network, stores its type and connected flag in the fields and returns the
     * flag. A missing ConnectivityManager, no active network or an unavailable network all yield
     * false and -1. A NullPointerException, for example when mContext is still null, is caught and
     * the defaults false and -1 are stored.
     */
    public boolean checkConnectivity() {

        boolean connectivity = false;
        int networkType = -1;

        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = null;

            if (cm != null) {
                activeNetwork = cm.getActiveNetworkInfo();
            }

            if (activeNetwork != null && activeNetwork.isAvailable()) {
                connectivity = activeNetwork.isConnected();
                networkType = activeNetwork.getType();
                Log.d(TAG,
                        String.format("network type:%d %s, subType:%d %s", activeNetwork.getType(),
                                activeNetwork.getTypeName(), activeNetwork.getSubtype(), activeNetwork.getSubtypeName()));
            } else {
                connectivity = false;
                networkType = -1;
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        setNetworkType(networkType);
        setConnectivity(connectivity);

        return connectivity;
    }

    public void setConnectivity(boolean connectivity) {
        mConnectivity = connectivity;
    }

    public int getNetworkType() {
        return mNetworkType;
    }

    public void setNetworkType(int type) {
        mNetworkType = type;
    }

    /**
     * Refreshes network state first, so the answer reflects the current active network rather than
     * the cached one.
     */
    public boolean isWifi() {
        checkConnectivity();
        return mNetworkType == ConnectivityManager.TYPE_WIFI;
    }

    public boolean isMobile() {
        checkConnectivity();
        return mNetworkType == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Fills both cached dimensions in pixels from the default display in one pass.
     */
    private void _getScreenInfo() {
        DisplayMetrics dm = new DisplayMetrics();

        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);

        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
    }

    public int getScreenWidth() {
        if (mScreenWidth == -1) {
            _getScreenInfo();
        }

        return mScreenWidth;
    }

    public void resetScreenWidth() {
        mScreenWidth = -1;
    }

    /**
     * Width and height are filled together by _getScreenInfo, so the width sentinel decides
     * whether both are re-measured; after resetScreenWidth the next call to either getter measures
     * again.
     */
    public int getScreenHeight() {

        if (mScreenWidth == -1) {
            _getScreenInfo();
        }

        return mScreenHeight;
    }

    @SuppressWarnings("deprecation")
	public boolean isAppAlive(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();

        for (RunningAppProcessInfo appProcess : appProcessInfos) {
            if (packageName.equals(appProcess.processName)) {
                Log.i(TAG, String.format("the %s is running, isAppAlive return", packageName) + " /" + appProcess.processName + " /" + appProcess.pkgList + " /" + appProcess.toString() + " /" + appProcess.describeContents());
                return true;
            }
        }

        Log.i("NotificationLaunch", String.format("the %s is not running, isAppAlive return false",
                packageName));
        return false;
    }
    
    /**
     * Method check if the given activity class is on top of the running task
     * 
     * @param context
     * @param className
     * @return boolean
     */
    public boolean isForeground(Context context, String className) {
       
    	if (context == null || TextUtils.isEmpty(className))
        {
        	return false;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            // Asks only for the most recent task; a SecurityException from this call is logged and
            // treated as not foreground.
            List<RunningTaskInfo> taskList = am.getRunningTasks(1);
            if (taskList != null && taskList.size() > 0) {
                if (className.equals(taskList.get(0).topActivity.getClassName())) {
                    return true;
                }
            }
            
          
		} catch (SecurityException  e) {
			e.printStackTrace();
		}
		return false;
    }

    
    public String GetVersion(Context context) {
        String version = "Unknown";

        try {
            String pkName = context.getPackageName();
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    pkName, PackageManager.GET_CONFIGURATIONS);
            // Builds "V" + versionName + "." + versionCode, e.g. name "1.2" and code 5 give
            // "V1.2.5"; a lookup failure leaves "Unknown".
            version = "V" + pi.versionName + "." + pi.versionCode;
        } catch (NameNotFoundException e) {

            e.printStackTrace();
        }
        return version;

    }

    public int getVersionCode() {
        PackageManager pm = mContext.getPackageManager();
        // Returned as is if the package lookup throws NameNotFoundException.
        int versionCode = 1;

        try {

            PackageInfo info = pm
                    .getPackageInfo(mContext.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;

    }
  
    public String getIMEI() {

        // Returns an empty string before initialize; otherwise the value comes straight from
        // TelephonyManager and may throw SecurityException without the phone-state permission.
        if (mContext == null) {

            return "";
        }

        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }
    
    /**
     * Derives a stable id without permissions: a fixed "35" prefix plus the last digit of each of
     * seven Build string lengths, e.g. a 7-character BOARD contributes "7". The hash of that
     * string and the hash of the serial become the two 64-bit halves of the UUID. If reading
     * SERIAL by reflection throws, the literal "serial" is hashed instead, so the id still comes
     * out the same each time.
     */
    public String getUniqueId() {
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10)
                + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10)
                + (Build.DEVICE.length() % 10)
                + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10);
        Log.d(TAG, "~~~~~~~~~~~~~~~~~~~~~~~~~~~m_szDevIDShort : "
                + m_szDevIDShort);
        String serial;
        try {
            serial = Build.class.getField("SERIAL").get(null).toString();
            serial = (serial == null) ? "" : serial;
            Log.d(TAG, "~~~~~~~~~~~~~~~~~~~~~~~~~serial : " + serial);

        } catch (Exception e) {
            serial = "serial"; // some value
        }
        String uniqueId = new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        Log.d(TAG, "~~~~~~~~~~~~~~~~~~~~~~~~~~~uniqueId : " + uniqueId);
        return uniqueId;
    }

    public String getDeviceId2() {

        // Without CALL_PHONE, as reported by PermissionUtils, the method returns an empty string
        // rather than an id.
        if(!PermissionUtils.hasSelfPermissions(mContext, Manifest.permission.CALL_PHONE)){
            return "";
        }

        String cpu_abi = Build.CPU_ABI;
        // On API 21 and above every supported ABI is appended to the primary one, so devices with
        // the same primary ABI but different ABI lists hash differently.
        if(android.os.Build.VERSION.SDK_INT > 20){
            final String[] SUPPORTED_ABIS = Build.SUPPORTED_ABIS;
            if(SUPPORTED_ABIS!=null){
                for(int i=0;i<SUPPORTED_ABIS.length;i++){
                    cpu_abi+=SUPPORTED_ABIS[i];
                }
            }
        }

        String newDevIDShort = Build.BOARD		  + Build.BRAND + cpu_abi + Build.DEVICE
                + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;

        String devid;

        devid = "";
        try {
            // getIMEI may throw SecurityException without phone permission; devid then stays ""
            // and the id depends only on the Build fields.
            devid = getIMEI();
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        devid = (devid == null || TextUtils.isEmpty(devid)) ? "" : devid;
        
        Log.d(TAG,"~~~~~~~~~~~~~~~~~~~~~~~~~newDevIDShortNew:"+newDevIDShort+" imei:"+devid);
      
        // Each int hashCode is widened to a long for one UUID half, so identical hardware strings
        // and IMEI always produce the same UUID.
        String uniqueId = new UUID(newDevIDShort.hashCode(),
                devid.hashCode()).toString();
        return uniqueId;

    }

    /**
     * Random version-4 UUID, so each call returns a new value.
     */
    public String getReqId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Returns the literal "unkown" when the context, Wi-Fi service or connection info is missing;
     * otherwise whatever WifiInfo reports.
     */
    public String getMacAddress() {

        if (mContext == null)
            return "unkown";

        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);

        if (null == wifiManager)
            return "unkown";

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        if (null == wifiInfo)
            return "unkown";

        return wifiInfo.getMacAddress();
    }

    /**
     * Aquire lock on wifi
     */
    public void acquireWifiLock() {
        if (mWifiLock != null) {
            // Does nothing if creatWifiLock has not run; Android Wi-Fi locks are reference counted
            // by default, so each acquire needs its own release.
            mWifiLock.acquire();
        }
    }

    public void releaseWifiLock() {

        // The isHeld check keeps release from throwing when the lock is not held; a single call
        // undoes only one acquire.
        if (mWifiLock != null && mWifiLock.isHeld()) {
            mWifiLock.release();
        }

    }

    /**
     * Creates the lock without acquiring it; a new call replaces the stored lock.
     */
    public void creatWifiLock() {

        WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        mWifiLock = wm.createWifiLock("lulutone");
    }

    @SuppressWarnings("deprecation")
	public void createWakeLock() {

        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PartialWakeLockTag");
        // The partial wake lock is acquired as soon as it is created and stays held until
        // releaseWakeLock.
        mWakeLock.acquire();
    }

    public void releaseWakeLock() {

        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }

    }

    public boolean isWifiLockHeld() {
        if (mWifiLock == null)
            return false;
        return mWifiLock.isHeld();
    }

    /**
     * Disables the keyguard, creating the wake lock first if needed
     * 
     * @return false if no wake lock is available, true otherwise
     */

    @SuppressWarnings("deprecation")
	public boolean unlockScreen() {
        Log.e(TAG, "unlockScreen start....");
        // Creating the lock here also acquires it, so calling this before initialize leaves a
        // partial wake lock held.
        if (mWakeLock == null) {
            createWakeLock();
        }

        if (mWakeLock == null) {
            return false;
        }
        Log.e(TAG, "unlockScreen acquire called....");
        KeyguardLock keyguardLock = null;
        KeyguardManager mKeyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        // A new KeyguardLock is made on each call and not stored, so this class never re-enables
        // the keyguard.
        keyguardLock = mKeyguardManager.newKeyguardLock("unLock");
        keyguardLock.disableKeyguard();// 解锁
        Log.e(TAG, "unlockScreen disableKeyguard called....");
        Log.e(TAG, "unlockScreen finish....");
        return true;
    }

    /**
     * Returns true when the device is not interactive, i.e. the screen is off; API 20 and above
     * use isInteractive, older versions isScreenOn.
     */
    @SuppressWarnings("deprecation")
	public boolean isWakeLocked() {

        PowerManager pm = (PowerManager) mContext
                 .getSystemService(Context.POWER_SERVICE);
         if (Build.VERSION.SDK_INT >= 20){

            return !pm.isInteractive();

        } else {

             return !pm.isScreenOn();
         }

    }

    /**
     * Formats the time elapsed since startTime as mm:ss under an hour and as hh:mm:ss under a day.
     * Examples: 75 s gives "01:15" and 3725 s gives "01:02:05". A null start, a start in the
     * future or an elapsed time of a day or more returns "".
     */
    public String getTalkTimeStr(Date startTime) {
        String time = "";

        if (startTime != null) {
            long diff = new Date().getTime() - startTime.getTime(); // 时间差

            if (diff > 0) {
                long second = diff / 1000;
                // Under one second of positive elapsed time, e.g. 500 ms, rounds up so the display
                // reads "00:01" instead of "00:00".
                if (second <= 0)
                    second = 1;
                if (second < 60) {
                    if (second < 10)
                        time = "00:"
                                + String.format("0%d", second);
                    else
                        time = "00:" + String.format("%d", second);

                } else if (second < 3600) {
                    int min = (int) (second / 60);
                    int c_second = (int) (second % 60);
                    if (min < 10)
                        time = String.format("0%d", min);
                    else
                        time = String.format("%d", min);

                    if (c_second < 10)
                        time += ":"
                                + String.format("0%d", c_second);
                    else
                        time += ":" + String.format("%d", c_second);

                } else if (second < 86400) {
                    int hour = (int) (second / 3600); // 小时
                    int min = (int) ((second % 3600) / 60); // 分钟
                    int c_second = (int) (second % 60); // 秒
                    if (hour < 10)
                        time += String.format("0%d", hour);
                    else
                        time += String.format("%d", hour);

                    if (min < 10)
                        time += ":"
                                + String.format("0%d", min);
                    else
                        time += ":" + String.format("%d", min);

                    if (c_second < 10)
                        time += ":"
                                + String.format("0%d", c_second);
                    else
                        time += ":" + String.format("%d", c_second);

                }

            }
        }
        return time;

    }
    /**
     * @param context
     * @return current language code of the default locale, or null if context is null.
     */
    public String getCurLanguage(Context context) {

        if (context == null) {
            Log.e(TAG, "getCurLanguage fail, context is null");
            return null;
        }
        String language = "";

        // language is still "" here, so the result is the default Locale's language code, e.g.
        // "en".
        if (TextUtils.isEmpty(language)) {
            context.getResources().getConfiguration();
            Locale current = Locale.getDefault();
            language = current.getLanguage() ;
        }
        return language;
    }

    @SuppressWarnings("deprecation")
	public void updateProximitySensorMode(boolean enable) {
        // Manages a screen-off-by-proximity wake lock, typically held during a call to blank the
        // screen near the ear.
        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);

        if (mProximityWakeLock == null) {
            mProximityWakeLock = pm.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                    "ProximityScreenOffWakeLock");
            // Not reference counted, so a single release cancels any number of acquires.
            mProximityWakeLock.setReferenceCounted(false);
        }

       // On API 21 and above an unsupported proximity level returns without acquiring or
       // releasing; the lock object created above is kept.
       if (android.os.Build.VERSION.SDK_INT >= 21&& !pm.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
            Log.e(TAG, "updateProximitySensorMode not support !");
            return;
        }

        // Guards the held check and the acquire or release so concurrent callers do not acquire
        // twice or release an unheld lock.
        synchronized (this) {
            if (enable) {
                if (!mProximityWakeLock.isHeld()) {
                    Log.d(TAG, "updateProximitySensorMode: acquiring...");
                    mProximityWakeLock.acquire();
                }
            } else {
                if(mProximityWakeLock != null){
                    try {
                        if (mProximityWakeLock.isHeld()) {
                            mProximityWakeLock.release();
                            // Dropping the reference makes the next enable create a fresh lock; if
                            // the lock was not held, the old one is kept.
                            mProximityWakeLock = null;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    /**
     * Builds an id from the current epoch milliseconds, an underscore and four random decimal
     * digits, e.g. 1700000000000 and digits 0,4,7,2 give "1700000000000_0472".
     */
    public String getRoomId(){
        String str = "";
        String timeUnique = System.currentTimeMillis()+"";
        for (int i = 0; i < 4; i++) {
            str = str+String.valueOf((int)(Math.random()*10));
        }
        str = timeUnique + "_" + str;
        Log.d(TAG," getRoomId:"+str);
        return str;
    }
}
