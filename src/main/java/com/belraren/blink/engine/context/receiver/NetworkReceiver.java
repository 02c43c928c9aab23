/*
 * Debounces connectivity broadcasts and reacts once the network settles. Each broadcast
 * reschedules two shared runnables on one static Handler. After 1 second the first checks the
 * active network: past the first available reading it asks the single manager to rejoin an ongoing
 * call, and with no available network it disconnects that manager's BinClient. After 30 seconds
 * the second reconnects the sniffer server. The static isFirst flag is shared by every receiver
 * instance and suppresses the rejoin on the first available reading.
 */
package com.belraren.blink.engine.context.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.belraren.blink.engine.binstack.binclient.BinClient;
import com.belraren.blink.engine.binstack.util.FinLog;
import com.belraren.blink.engine.context.BlinkContext;
import com.belraren.blink.engine.signal.SignalSnifferManager;

public class NetworkReceiver extends BroadcastReceiver {

    /**
     * Created when the class loads, so it posts to the looper of the thread that first touches the
     * class, and both runnables run there.
     */
    private static Handler handler = new Handler();
    private static boolean isFirst = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Removing before posting collapses a burst of broadcasts. Three broadcasts 200 ms apart
        // give one networkRunnable run 1 second after the last and one network2Runnable run 30
        // seconds after the last.
        handler.removeCallbacks(networkRunnable);
        handler.postDelayed(networkRunnable, 1000);
        handler.removeCallbacks(network2Runnable);
        handler.postDelayed(network2Runnable, 30 * 1000);
    }

    public static Runnable networkRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                Context context = BlinkContext.getInstance().appContext;
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netinfo = cm.getActiveNetworkInfo();

                NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobileNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                // True when either the Wi-Fi or the mobile network reports CONNECTED. This lets a
                // rejoin happen even when the BinClient does not report needing a reconnect.
                boolean isOpenNetWork = false;
                if (wifiNetInfo != null && wifiNetInfo.getState() == NetworkInfo.State.CONNECTED) {
                    isOpenNetWork = true;
                } else if (mobileNetInfo != null && mobileNetInfo.getState() == NetworkInfo.State.CONNECTED) {
                    isOpenNetWork = true;
                }

                BinClient binClient = BlinkContext.getInstance().getSingleManager().binClient;
                if (netinfo != null && netinfo.isAvailable()) {
                    // The first available reading after class load only clears isFirst, so
                    // start-up broadcasts do not trigger a rejoin.
                    if (!isFirst) {
                        if (binClient != null && (binClient.needReconnect() || isOpenNetWork)) {
                            FinLog.e("网络重新可用！！！！！");
                            // Rejoins only while the audio/video client reports an active call;
                            // otherwise the recovered network is just logged.
                            if (BlinkContext.getInstance().getSingleManager() != null && BlinkContext.getInstance().getAudioVideoClient() != null && BlinkContext.getInstance().getAudioVideoClient().isInCall()) {
                                BlinkContext.getInstance().getSingleManager().reJoinChannel();
                            }
                        }
                        FinLog.d("Net work Reveived......Available");
                    }
                    isFirst = false;
                } else {
                    binClient.disconnect(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public static Runnable network2Runnable = new Runnable() {

        @Override
        public void run() {
            try {
                Context context = BlinkContext.getInstance().appContext;
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netinfo = cm.getActiveNetworkInfo();
                if (netinfo != null && netinfo.isAvailable()) {
                    SignalSnifferManager snifferManager = BlinkContext.getInstance().getSnifferManager();
                    if (snifferManager != null) {
                        snifferManager.doConnectSnifferServer();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
