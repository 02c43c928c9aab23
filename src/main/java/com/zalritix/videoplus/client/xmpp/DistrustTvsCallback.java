package com.zalritix.videoplus.client.xmpp;

import android.util.Log;

import com.zalritix.videoplus.client.App;
import com.zalritix.videoplus.client.core.bean.familytv.DistrustTvs;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.statistics.jni.HttpStatisticsNative;
import com.zalritix.videoplus.client.utils.NetworkUtils;
import com.zalritix.videoplus.client.xmpp.udp.UdpMessage;
import com.zalritix.videoplus.client.xmpp.udp.codec.PacketBuilder;

import java.util.List;

/**
 * For each distrusted TV, records when it was first seen and sends a UDP packet carrying its uid
 * to the TV's intranet IP on port 5002.
 */
final class DistrustTvsCallback implements ResponseCallback<DistrustTvs> {
    final MsConnectManager manager;

    DistrustTvsCallback(MsConnectManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onResponse(DistrustTvs distrustTvsR) {
        List<DistrustTvs.DistrustTvsBean> distrustTvsBean = distrustTvsR.getDistrustTvs();
        Log.d(manager.logTag, "distrustTvs size : " + distrustTvsBean.size());
        for (int i = 0; i < distrustTvsBean.size(); i++) {
            DistrustTvs.DistrustTvsBean bean = distrustTvsBean.get(i);
            String intranetIp = bean.getInsideIp();
            String tvUid = bean.getTvUid();
            // The check and the put are locked together so the first-seen time is never
            // overwritten.
            synchronized (manager.distrustTimeMap) {
                if (!manager.distrustTimeMap.containsKey(tvUid)) {
                    manager.distrustTimeMap.put(tvUid, System.currentTimeMillis());
                }
            }
            PacketBuilder tmpBuilder = new PacketBuilder();
            tmpBuilder.putString(tvUid);
            byte[] bodyData = tmpBuilder.build().data;
            UdpMessage udpMessage = new UdpMessage();
            if (NetworkUtils.isNetworkAvailable(App.context)) {
                // Sends the packet 10 times, 100 ms apart, so each TV blocks the calling thread
                // for about 1 s. The thread's interrupt is caught and the loop carries on.
                for (int k = 10; k > 0; k--) {
                    HttpStatisticsNative.getInstance().sendUdp(intranetIp, udpMessage.buildMake(bodyData), 5002);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public final void onFailure(String error) {
        Log.i(manager.logTag, "getDistrustTvs() error : " + error);

    }
}
