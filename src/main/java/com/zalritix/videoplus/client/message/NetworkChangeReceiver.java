/*
 * Broadcast receiver for connectivity changes. If an earlier device report succeeded and the
 * network is up, it compares the current SSID with the one stored on MsConnectManager. On a change
 * it stores the new SSID, re-reports the network info, and clears both of the manager's time maps.
 * After that, whenever the network is up, it asks XmppManager to connect.
 */
package com.zalritix.videoplus.client.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalritix.videoplus.client.App;
import com.zalritix.videoplus.client.utils.NetworkUtils;
import com.zalritix.videoplus.client.xmpp.MsConnectManager;
import com.zalritix.videoplus.client.xmpp.XmppManager;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MsConnectManager manager = MsConnectManager.getInstance();
        Log.i(manager.logTag, "networkStateChange() start");
        if(MsConnectManager.reportSucceeded && NetworkUtils.isNetworkAvailable(App.instance)) {
            String curSsid = NetworkUtils.getSsid(App.instance);
            if(curSsid.equals(manager.deviceName)){//网络状态未改变
                Log.d(manager.logTag, "network is not changed and ssid = " + curSsid);
            } else {//手机网络信息有变更
                manager.deviceName = curSsid;
                manager.reportDeviceInfoForType(MsConnectManager.ReportType.network);
                manager.distrustTimeMap.clear();
                manager.reportTimeMap.clear();
            }
        }
        Log.i(manager.logTag, "networkStateChange() end");
        XmppManager xmppManager = XmppManager.getInstance();
        // This runs even when no report has succeeded, as long as the network is available.
        if(NetworkUtils.isNetworkAvailable(App.instance)) {
            xmppManager.connect(false, false);
        }
    }

}
