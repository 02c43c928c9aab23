/*
 * Java entry point for a native library that runs a local HTTP log-upload service, a message
 * monitor and UDP sending. A single lazily created instance exposes the native methods. The native
 * side calls the static callbackFromNative for every UDP message it receives. That callback checks
 * the packet header and, by payload type, updates the heartbeat and distrust maps shared through
 * MsConnectManager, synchronizing on each map it changes.
 */
package com.zalritix.videoplus.client.statistics.jni;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zalritix.videoplus.client.xmpp.ConfirmTvNetCallback;
import com.zalritix.videoplus.client.xmpp.MsConnectManager;
import com.zalritix.videoplus.client.xmpp.udp.UdpMessage;
import com.zalritix.videoplus.client.xmpp.udp.codec.PacketBuilder;

import java.net.DatagramPacket;

public class HttpStatisticsNative {

    static {
        // Load failures are printed rather than thrown, so the class still loads; without the
        // library each native method throws UnsatisfiedLinkError when called.
        try {
            System.loadLibrary("");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected static final String TAG = "HttpStatisticsNative";

    private static HttpStatisticsNative singleInstance = null;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static HttpStatisticsNative getInstance() {
        if (null == singleInstance) {
            singleInstance = new HttpStatisticsNative();
        }
        return singleInstance;
    }

    /**
     * 启动HTTP日志上报
     *
     * @param cachePath jni文件路径(初始化httpd库工作路径)
     */
    public native void startHttpd(String cachePath);

    /**
     * 停止HTTP日志上报
     */
    public native void stopHttpd();

    /**
     * 更新服务端信息
     *
     * @param host host地址
     * @param port port
     */
    public native void updateSrvInfo(String host, int port);

    /**
     * 获取本地端口
     *
     * @return port
     */
    public native int getHttpSrvPort();

    /**
     * 开启消息队列监听线程.
     *
     * @param context 上下文
     */
    public native void startMonitoring(Context context);

    /**
     * 停止消息队列监听线程.
     */
    public native void endMonitoring();

    /**
     * 发送UDP信息.
     *
     * @param host UDP目的ip地址
     * @param data UDP消息字符串
     * @param port UDP目的端口
     * @return
     */
    public native int sendUdp(String host, byte[] data, int port);

    /**
     * 回调方法。
     * 每一条UDP消息过来都会被调用。
     *
     * @param data UDP消息
     */
    public static void callbackFromNative(byte[] data) {
        MsConnectManager msConnectManager = MsConnectManager.getInstance();
        Log.i(msConnectManager.logTag, "handleTvUdpMsg() start");
        UdpMessage message = new UdpMessage();
        // DatagramPacket.getData returns the array the packet was built on, so messageData is the
        // callback's own data array.
        byte[] messageData = new DatagramPacket(data, data.length).getData();

        // A message is handled only if its header parses and carries the expected magic, version
        // 1, flags 0 and checksum constants; anything else falls through to the closing log
        // without touching the maps.
        boolean check = message.header.parse(messageData) && message.header.magic == -1412567041L
                && message.header.version == 1L
                && message.header.flags == 0L && message.header.checksum == -74566L;
        if (check) {
            // The payload yields the message type and the TV uid that the cases below key on.
            PacketBuilder builder = new PacketBuilder(message.header.payload);
            int type = builder.getType();
            String tvUid = builder.getTvUid();
            Log.d(msConnectManager.logTag, "callbackFromNative() data : type = "
                    + type + "; tvUid = " + tvUid);
            switch (type) {
                case 1:
                    // 收到电视机的心跳回复
                    synchronized (msConnectManager.reportTimeMap) {
                        // Removing the uid marks the heartbeat as answered; remove does nothing
                        // when the key is absent.
                        msConnectManager.reportTimeMap.remove(tvUid);
                    }
                    break;

                case 2:
                    // 收到电视机的心跳上报
                    if (!TextUtils.isEmpty(tvUid)) {
                        synchronized (msConnectManager.reportTimeMap) {
                            // A TV already in the map gets its timestamp refreshed to now; an
                            // unknown TV is answered through reportDeviceInfo2 instead, still
                            // inside the lock.
                            if (msConnectManager.reportTimeMap.containsKey(tvUid)) {
                                msConnectManager.reportTimeMap.put(tvUid, System.currentTimeMillis());
                            } else {
                                msConnectManager.reportDeviceInfo2(tvUid, MsConnectManager.ReportType.anwserTv, null);
                            }
                        }
                    }
                    break;

                case 3:
                    // 服务器验证为同一网络通知
                    synchronized (msConnectManager.distrustTimeMap) {
                        // Only a TV still in distrustTimeMap triggers a confirmation, which sends
                        // every uid in reportTimeMap joined by commas, so uids A and B become A,B.
                        if (msConnectManager.distrustTimeMap.containsKey(tvUid)) {
                            StringBuilder sb = new StringBuilder();
                            for (String tUid : msConnectManager.reportTimeMap.keySet()) {
                                sb.append(tUid);
                                sb.append(",");
                            }
                            // With no TV in the heartbeat map there is no trailing comma to drop.
                            if (sb.length() > 0) {
                                sb.deleteCharAt(sb.length() - 1);
                            }
                            Log.d(msConnectManager.logTag, "mTogetherTvUids =" + sb.toString());
                            String mTogetherTvUids = sb.toString();

                            // MC confirmTvNet.
                            Log.i(msConnectManager.logTag, "confirmTvNet() start");
                            msConnectManager.mcRequests.confirmTvNet(mTogetherTvUids, "sameNet", new ConfirmTvNetCallback(msConnectManager));
                            Log.i(msConnectManager.logTag, "confirmTvNet() end");

                            // Dropping the entry after the request means a repeated type 3 message
                            // for the same TV finds no key and sends nothing.
                            msConnectManager.distrustTimeMap.remove(tvUid);
                            Log.d(msConnectManager.logTag, "tvList remove tvUid="
                                    + tvUid + ",tvList size=" + msConnectManager.distrustTimeMap.size());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        Log.i(msConnectManager.logTag, "handleTvUdpMsg() end");
    }
}
