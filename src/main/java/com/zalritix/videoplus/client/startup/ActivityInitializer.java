package com.zalritix.videoplus.client.startup;

import android.app.Activity;
import android.util.Log;

import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.utils.NetworkUtils;
import com.zalritix.videoplus.client.xmpp.MsConnectManager;

/**
 * Starts the multiscreen state for the main screen: for a logged-in user the family TV list is
 * fetched from the server and the device is reported with type init. A successful init report
 * turns on location reporting and lets NetworkChangeReceiver report later network changes.
 */
public class ActivityInitializer {
    private static final String TAG = "ActivityInitializer";

    private final Activity activity;

    public ActivityInitializer(Activity activity) {
        this.activity = activity;
    }

    public void initialize() {
        // Anonymous users have no TVs and no uid to report with.
        if (!UserInfoDbManager.getInstance().isLoggedIn()) {
            Log.i(TAG, "not logged in, skip");
            return;
        }
        MsConnectManager manager = MsConnectManager.getInstance();
        // Source 1 loads from the server; the result is stored and posted as event 6012.
        manager.getTvList2(1, null, "default");
        // NetworkChangeReceiver compares the SSID with deviceName, so the current one is stored
        // before the first report.
        manager.deviceName = NetworkUtils.getSsid(activity);
        manager.reportDeviceInfoForType(MsConnectManager.ReportType.init);
    }
}
