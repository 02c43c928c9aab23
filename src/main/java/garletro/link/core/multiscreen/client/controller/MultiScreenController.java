/*
 * Drives a screen-mirroring session with the current UPnP device. A SelectorThread control
 * connection carries commands and replies, while local RTP receivers take video on port 52345 and
 * audio on port 52346. Most public methods post numbered messages to a handler on a background
 * thread, which performs sends and receiver start/stop one at a time. The usual order is: register
 * a callback, set the surface holder, then call startMultiScreen. Once the control link is up,
 * message 20001 restarts both receivers and sends the mirror request. Replies come back through
 * controlListener and are forwarded to the callback. stopMultiScreen queues a teardown that stops
 * the receivers, sends the stop request and clears the singleton.
 */
package garletro.link.core.multiscreen.client.controller;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.gson.Gson;

import garletro.link.core.connect.upnps.MultiScreenUpnpControlPoint;
import garletro.link.core.multiscreen.client.callback.ControlClientListener;
import garletro.link.core.multiscreen.client.callback.MultiScreenConnectCallback;
import garletro.link.core.multiscreen.client.module.DragEvents;
import garletro.link.core.multiscreen.client.module.EventPacket;
import garletro.link.core.multiscreen.client.transport.AudioStreamReceiver;
import garletro.link.core.multiscreen.client.transport.RtpSocket;
import garletro.link.core.multiscreen.client.transport.RtpSocketTCP;
import garletro.link.core.multiscreen.client.transport.RtpSocketUDP;
import garletro.link.core.multiscreen.client.transport.VideoStreamReceiver;
import garletro.link.core.multiscreen.server.module.MirrorModule;
import garletro.link.core.multiscreen.server.module.ResponseModule;
import garletro.link.core.multiscreen.server.module.VideoModule;
import garletro.link.core.multiscreen.utils.NetworkUtils;

import org.cybergarage.upnp.Device;

public class MultiScreenController {

    /**
     * Runs on the ma_msg_thread looper, so queued sends and receiver restarts never overlap with
     * one another.
     */
    public class MultiScreenHandler extends Handler {
        public MultiScreenHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 20003: {
                    sendKeyCode(msg.arg1);
                    break;
                }
                case 20004: {
                    // Receivers are stopped before the stop request is sent. Clearing instance
                    // makes the next getInstance call build a fresh controller.
                    stopVideoReceiver();
                    stopAudioReceiver();
                    stopMultiscreenConnect();
                    instance = null;
                    break;
                }
                case 20007: {
                    sendVolume(msg.arg1);
                    break;
                }
                case 20001: {
                    doMultscreenReceiverStart();
                    break;
                }
                case 20018: {
                    // obj carries the DragEvents object posted by sendDragEvents or
                    // sendActionUpEvents.
                    DragEvents localDragEvents = (DragEvents) msg.obj;
                    sendDragsByUDP(localDragEvents);
                    break;
                }
                case 20005: {
                    sendAudioInfoToServer();
                    break;
                }
                case 20006: {
                    stopAudio();
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Set by getInstance and cleared by the 20004 teardown.
     */
    public static MultiScreenController instance = null;
    public static String UDP_MODE = "UDP";
    public static String TCP_MODE = "TCP";
    private static final String TAG = "MultiScreenController";
    /**
     * Chooses in sendMultiScreenToServer whether the mirror request also carries the audio port
     * and audio mode.
     */
    private static boolean audioEnabled = false;
    private Context context;
    private MultiScreenConnectCallback callback = null;
    /**
     * A null value means there is no control connection. The senders then log and skip.
     */
    private SelectorThread controlClient;
    private VideoStreamReceiver videoReceiver;
    private AudioStreamReceiver audioReceiver;
    private RtpSocket videoTransport;
    private RtpSocket audioTransport;
    /**
     * Read only by startVideoReceiver. If it is null at that point, no video receiver is created.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * Decides which RtpSocket subclass each receiver uses. The mode is also announced to the
     * server in the mirror request.
     */
    private String videoSocketMode = TCP_MODE;
    private String audioSocketMode = UDP_MODE;
    private MultiScreenHandler handler;
    private Surface surface = null;

    /**
     * Forwards control-connection events to the registered callback. onResult uses callback
     * without a null check, so register must be called before any reply arrives.
     */
    private ControlClientListener controlListener = new ControlClientListener() {

        @Override
        public void onDisconnected() {
        }

        @Override
        public void onResult(int result, byte[] buffer) {
            Log.i(TAG, "onMultiScreenResult!  type is : " + result);
            // Code 20001 carries a JSON ResponseModule, decoded with the default charset. Its
            // screen width and height become the Point, so a 1920 by 1080 reply yields Point(1920,
            // 1080).
            if (result == 20001) {
                ResponseModule localResponseModule = gson.fromJson(new String(buffer),
                        ResponseModule.class);
                Point point = new Point(localResponseModule.mScreenWidth, localResponseModule.mScreenHeight);
                Log.i(TAG, " ResponseModule is : " + localResponseModule.toString() + " point is : " + point.x
                        + " point y is : " + point.y);
                callback.startMultiScreenSuccess(point, localResponseModule.mCurrentVolume,
                        localResponseModule.mMaxVolume);
            } else if (result == 20002) {
                callback.startMultiScreenFailed("");
            } else if (result == 20011) {
                callback.stopMultiScreenSuccess();
            } else if (result == 20012) {
                callback.stopMultiScreenFailed("");
            } else if (result == 20101) {
                callback.startAudioSendSuccess();
            } else if (result == 20102) {
                callback.startAudioSendFailed();
            } else if (result == 20111) {
                callback.stopAudioSendSuccess();
            } else if (result == 2112) {
                callback.stopAudioSendFailed();
            } else if ((result == 20032)
                    || (result == 20031)) {

            } else if (result == 20037) {
                VideoModule videoModule = gson.fromJson(new String(buffer), VideoModule.class);
                Log.i(TAG, " VIDEO STOP Received type is : " + videoModule.mStatus);
            } else if (result == 20036) {
                VideoModule videoModule = gson.fromJson(new String(buffer), VideoModule.class);
                Log.i(TAG, " VIDEO Start Received type is : " + videoModule.mStatus);
                callback.videoStatus(videoModule);
            }

        }

        @Override
        public void onConnected() {
            Log.i(TAG, "onConnected!");
            startMultiscreenReceiver();
        }
    };

    private Gson gson = new Gson();

    /**
     * Each instance starts its own message thread. The context is only stored.
     */
    public MultiScreenController(Context context) {
        HandlerThread mHandlerThread = new HandlerThread("ma_msg_thread");
        mHandlerThread.start();
        handler = new MultiScreenHandler(mHandlerThread.getLooper());
        this.context = context;
    }

    /**
     * Reports startConnect first, then takes one of several paths. With no current device, it
     * discards any client and reports failure. An alive client is reused: the listener is rebound,
     * success is reported and receivers start directly, because onConnected will not fire again. A
     * client that is not alive is discarded and failure is reported, so the caller must call again
     * to create a new one. With no client, a new SelectorThread is created and connected, and
     * success is reported right away, before onConnected starts the receivers.
     */
    private void connectControlClient() {
        if (callback == null) {
            Log.i(TAG, " must set multiscreen callback first");
            return;
        }
        callback.startConnect();
        Device remoteDevice = (MultiScreenUpnpControlPoint.getInstance()).getCurrentDevice();
        if (remoteDevice == null) {
            Log.i(TAG, "remote device is null");
            if (controlClient != null) {
                controlClient.clearCallback();
                controlClient.disconnect();
                controlClient = null;
            }
            callback.initConnectFailed("remote server is null");
            return;
        }
        if ((controlClient != null) && (controlClient.isAlive())) {
            controlClient.setCallback(this.controlListener);
            callback.initConnectSuccess();
            startMultiscreenReceiver();
        } else if (controlClient != null) {
            controlClient.clearCallback();
            controlClient.disconnect();
            controlClient = null;
            callback.initConnectFailed(" multiscreencliet is not alive");
        } else if (controlClient == null
                && (MultiScreenUpnpControlPoint.getInstance()).getCurrentDevice() != null) {
            controlClient = new SelectorThread();
            controlClient.setCallback(controlListener);
            controlClient.connect();
            callback.initConnectSuccess();
        }
    }

    /**
     * Sends the key code as packet type 20050 over the control connection.
     */
    private void sendKeyCode(int keyCode) {
        if (controlClient != null) {
            Log.i(TAG, "keyCode is : " + keyCode);
            controlClient
                    .sendKeyTouch(EventPacket.getKeyTouchBytes(20050, keyCode));
        } else {
            Log.e(TAG, "MA_MSG_TYPE_MULTISCREEN_SENDER_START error sAControlClient == null");
        }
    }

    /**
     * The transport is created even when there is no surface holder. In that case only the
     * transport exists, and stopVideoReceiver's else branch closes it later.
     */
    private void startVideoReceiver() {
        if (videoSocketMode != null && videoSocketMode.equals(UDP_MODE)) // UDP
        {
            videoTransport = new RtpSocketUDP(52345);
        } else // TCP
        {
            videoTransport = new RtpSocketTCP(52345);
        }
        if (surfaceHolder != null) {
            surface = surfaceHolder.getSurface();
            videoReceiver = new VideoStreamReceiver(videoTransport, surface);
            videoReceiver.start();
        }
    }

    /**
     * Sends the volume as packet type 20030 over the control connection.
     */
    private void sendVolume(int volume) {
        if (controlClient != null) {
            Log.i(TAG, "volume is : " + volume);
            controlClient.sendKeyTouch(EventPacket
                    .getVolumeBytes(20030, volume));
        } else {
            Log.e(TAG, " error setTvVolume == null");
        }
    }

    /**
     * Unlike video, the audio receiver needs no surface and is always started.
     */
    private void startAudioReceiver() {
        if (audioSocketMode != null && audioSocketMode.equals(UDP_MODE)) {
            audioTransport = new RtpSocketUDP(52346);
        } else {
            audioTransport = new RtpSocketTCP(52346);
        }
        audioReceiver = new AudioStreamReceiver(audioTransport);
        audioReceiver.start();
    }

    /**
     * Steps run in this order: stop flag, interrupt, close the transport, then join. The fields
     * are cleared only after the thread has ended. If any step throws, the exception is printed
     * and the fields keep their old values.
     */
    private void stopVideoReceiver() {
        if (videoReceiver != null) {
            try {
                videoReceiver.stopReceiving();
                videoReceiver.interrupt();
                if (videoTransport != null) {
                    try {
                        videoTransport.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                videoReceiver.join();
                videoReceiver = null;
                videoTransport = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // No receiver thread exists, but a transport may still have been opened by
            // startVideoReceiver without a surface.
            if (videoTransport != null) {
                try {
                    videoTransport.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            videoTransport = null;
        }
    }

    /**
     * Mirrors stopVideoReceiver for the audio thread and its transport.
     */
    private void stopAudioReceiver() {
        if (audioReceiver != null) {
            try {
                audioReceiver.stopReceiving();
                audioReceiver.interrupt();
                if (audioTransport != null) {
                    try {
                        audioTransport.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                audioReceiver.join();
                audioReceiver = null;
                audioTransport = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (audioTransport != null) {
                try {
                    audioTransport.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            audioTransport = null;
        }
    }

    /**
     * The context is used only when the first instance is built; later calls ignore it.
     */
    public static MultiScreenController getInstance(Context context) {
        if (instance == null) {
            instance = new MultiScreenController(context);
        }

        return instance;
    }

    /**
     * Each start opens transports on the same fixed ports, so any previous receivers and
     * transports are stopped first. The mirror request is sent after both receivers have been
     * created.
     */
    public void doMultscreenReceiverStart() {
        // 开启视频接收程序
        Log.e(TAG, "doMultscreenReceiverStart videoReceiver<" + videoReceiver + ">");
        stopVideoReceiver();
        startVideoReceiver();
        Log.e(TAG, "doMultscreenReceiverStart audioReceiver<" + audioReceiver + ">");
        stopAudioReceiver();
        startAudioReceiver();
        sendMultiScreenToServer();
    }

    /**
     * Must be called before startMultiScreen, because connectControlClient returns early without a
     * callback.
     */
    public void register(MultiScreenConnectCallback callback) {
        this.callback = callback;
    }

    /**
     * Disconnects the control thread, interrupts it and waits for it to end. Receivers are left
     * running.
     */
    public void release() {
        if (controlClient != null) {
            try {
                controlClient.disconnect();
                controlClient.interrupt();
                controlClient.join();
                controlClient = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the same code 20018 as drag moves, so a still-queued move is replaced by this event.
     */
    public void sendActionUpEvents(DragEvents dragEvents) {
        if (handler != null) {
            if (handler.hasMessages(20018)) {
                handler.removeMessages(20018);
            }
            Message dragActionUpMsg = handler.obtainMessage(20018);
            dragActionUpMsg.obj = dragEvents;
            handler.sendMessage(dragActionUpMsg);
            Log.e(TAG, "mAsyncCallback == null");
        }
    }

    /**
     * Sends the local IPv4 address, audio port 52346 and audio mode as packet type 20100. A
     * leading slash in the address text is stripped.
     */
    public void sendAudioInfoToServer() {
        if (controlClient == null) {
            Log.i(TAG, " multiscreen client is null");
            return;
        }
        String ip = NetworkUtils.getLocalInet4Addr().getHostAddress();
        if (ip == null) {
            Log.e(TAG, "getLocalInet4Addr error!!");
            return;
        }
        if (ip.startsWith("/")) {
            ip = ip.substring(1);
        }
        MirrorModule mirror = new MirrorModule();
        mirror.mIp = ip;
        mirror.mAudioPort = 52346;
        mirror.mAudioSocketMode = audioSocketMode;

        String sendStr = gson.toJson(mirror).toString();
        Log.e(TAG, "sendStr<" + sendStr + ">");

        if (controlClient != null) {
            controlClient.sendKeyEvent(EventPacket.getMirrorBytes(20100,
                    sendStr.getBytes()));
        } else {
            Log.e(TAG, "sendsudio data error sAControlClient == null");
        }
    }

    /**
     * Drops any drag message that has not yet run, so only the newest position is sent. For
     * example, three moves queued before the handler runs result in one send.
     */
    public void sendDragEvents(DragEvents dragEvents) {
        if (handler != null) {
            if (handler.hasMessages(20018)) {
                handler.removeMessages(20018);
            }
            Message dragActionMoveMsg = handler.obtainMessage(20018);
            dragActionMoveMsg.obj = dragEvents;
            handler.sendMessage(dragActionMoveMsg);
        } else {
            Log.e(TAG, "mAsyncCallback == null");
        }
    }

    /**
     * Serializes the drag events to JSON and sends them as packet type 20051 over the control
     * connection.
     */
    public void sendDragsByUDP(DragEvents paramDragEvents) {
        if ((controlClient != null) && (gson != null)) {
            String localStr = gson.toJson(paramDragEvents).toString();
            controlClient.sendKeyTouch(EventPacket.getKeyEventsBytes(
                    20051, localStr.getBytes()));
        } else {
            Log.i(TAG, "Send dragevents fails");

        }
    }

    /**
     * Replace-pending key sending, handled on the message thread by sendKeyCode.
     */
    public void sendKeyTouchEvents(int keyCode) {
        if (handler != null) {
            if (handler.hasMessages(20003)) {
                handler.removeMessages(20003);
            }
            Message keyTouchMessage = handler.obtainMessage(20003);
            keyTouchMessage.arg1 = keyCode;
            handler.sendMessage(keyTouchMessage);
        } else {
            Log.e(TAG, "mAsyncCallback == null");
        }
    }

    /**
     * Sends packet type 20000 carrying the local IP, video port 52345 and video mode, which is TCP
     * by default. When audioEnabled is set, it also carries audio port 52346 and audio mode, which
     * is UDP by default.
     */
    public void sendMultiScreenToServer() {
        if (controlClient == null) {
            Log.i(TAG, " multiscreen client is null");
            return;
        }
        String ip = NetworkUtils.getLocalInet4Addr().getHostAddress();
        if (ip == null) {
            Log.e(TAG, "getLocalInet4Addr error!!");
            return;
        }
        if (ip.startsWith("/")) {
            ip = ip.substring(1);
        }

        MirrorModule mirror = new MirrorModule();
        if (MultiScreenController.audioEnabled) {
            mirror.mIp = ip;
            mirror.mVideoPort = 52345;
            mirror.mAudioPort = 52346;
            mirror.mVideoSocketMode = videoSocketMode;
            mirror.mAudioSocketMode = audioSocketMode;
        } else {
            mirror.mIp = ip;
            mirror.mVideoPort = 52345;
            mirror.mVideoSocketMode = videoSocketMode;
        }

        String sendStr = gson.toJson(mirror).toString();
        Log.e(TAG, "sendStr<" + sendStr + "> data leng is : " + sendStr.getBytes().length);

        if (controlClient != null) {
            controlClient.sendKeyEvent(EventPacket.getMirrorBytes(20000,
                    sendStr.getBytes()));
        } else {
            Log.e(TAG, "MA_MSG_TYPE_MULTISCREEN_SENDER_START error sAControlClient == null");
        }
    }

    /**
     * Takes effect at the next receiver start; a video receiver that is already running keeps its
     * old surface.
     */
    public void setSurfaceHolder(SurfaceHolder holder) {
        this.surfaceHolder = holder;
    }

    public void setVolumeInfo(int volume) {
        if (handler != null) {
            if (handler.hasMessages(20007)) {
                handler.removeMessages(20007);
            }
            Message volumeMessage = handler.obtainMessage(20007);
            volumeMessage.arg1 = volume;
            handler.sendMessage(volumeMessage);
        } else {
            Log.e(TAG, "mAsyncCallback == null");
        }
    }

    /**
     * Queues sendAudioInfoToServer on the message thread, replacing a request still pending.
     */
    public void startAudioSync() {
        if (handler.hasMessages(20005)) {
            handler.removeMessages(20005);
        }
        Message startAudioMsg = handler.obtainMessage(20005);
        handler.sendMessage(startAudioMsg);
    }

    public void startMultiScreen() {
        connectControlClient();
    }

    /**
     * Called both from onConnected and from connectControlClient's reuse path. Removing a pending
     * 20001 keeps one restart per burst of calls.
     */
    public void startMultiscreenReceiver() {
        if (handler.hasMessages(20001)) {
            handler.removeMessages(20001);
        }
        Message msg = handler.obtainMessage(20001);
        handler.sendMessage(msg);
    }

    /**
     * Sends packet type 20110 with a zero value. array() returns the buffer's whole backing array.
     */
    public void stopAudio() {
        if (controlClient == null) {
            Log.i(TAG, " multiscreen client is null");
        } else {
            controlClient
                    .sendKeyEvent(EventPacket.formatNormalData(20110, 0).array());
        }
    }

    public void stopAudioSync() {
        if (handler.hasMessages(20006)) {
            handler.removeMessages(20006);
        }
        Message msg = handler.obtainMessage(20006);
        handler.sendMessage(msg);
    }

    /**
     * Queues the full teardown; it does not return a result directly.
     */
    public void stopMultiScreen() {
        stopMultiscreenReceiver();
    }

    /**
     * Does nothing without a current device. Otherwise it sends stop request 20010 and leaves the
     * control connection open.
     */
    public void stopMultiscreenConnect() {
        if ((MultiScreenUpnpControlPoint.getInstance()).getCurrentDevice() == null) {
            return;
        }
        if (controlClient != null) {
            Log.e(TAG, "do stopMultiscreenConnect");
            controlClient.sendKeyEvent(EventPacket.formatNormalData(
                    20010, 0).array());
        }
    }

    /**
     * Builds a plain Message without removing pending ones, so each call queues its own teardown.
     */
    public void stopMultiscreenReceiver() {
        Message localMessage = new Message();
        localMessage.what = 20004;
        handler.sendMessage(localMessage);
    }
}
