/*
 * A single shared context that ties the SDK's signaling, peer-connection and broadcast layers
 * together. initial() must run before anything else: it keeps the app context, builds the signal
 * transfer and sniffer managers and the broadcast helper, makes sure a stored id exists, and
 * registers a local broadcast receiver and a connectivity receiver. Signaling events from
 * SignalTransferManager are routed to the peer connections of the current AudioVideoClient. Local
 * SDP and ICE events from those connections flow back to the signal manager to be sent, and stats
 * are parsed here. Callbacks to the application go through BlinkEngine's event handler, mostly
 * posted to the main thread by the shared LooperExecutor, while ConfigParameter holds static
 * settings read at the moment they are used.
 */
package com.belraren.blink.engine.context;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.belraren.blink.BlinkEngine;
import com.belraren.blink.engine.binstack.json.module.StatusReportRecv;
import com.belraren.blink.engine.binstack.json.module.StatusReportSend;
import com.belraren.blink.engine.binstack.util.BlinkSessionManager;
import com.belraren.blink.engine.binstack.util.FinLog;
import com.belraren.blink.engine.binstack.util.LooperExecutor;
import com.belraren.blink.engine.broadcast.DataBroadcast;
import com.belraren.blink.engine.connection.AudioVideoClient;
import com.belraren.blink.engine.connection.AudioVideoClientP2P;
import com.belraren.blink.engine.connection.AudioVideoClientRelay;
import com.belraren.blink.engine.connection.PeerConnectionClient;
import com.belraren.blink.engine.connection.PeerConnectionEvents;
import com.belraren.blink.engine.context.receiver.NetworkReceiver;
import com.belraren.blink.engine.signal.SignalEvents;
import com.belraren.blink.engine.signal.SignalSnifferManager;
import com.belraren.blink.engine.signal.SignalTransferManager;
import com.belraren.blink.engine.view.BlinkVideoViewManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;

public class BlinkContext {
    public static final  String BLINK_UUID    = "blink_uuid";
    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to reach it.
     */
    private static final BlinkContext instance       = new BlinkContext();

    /**
     * The no-argument Handler binds to the Looper of the thread that first loads this class, so
     * that thread must already have a Looper or construction throws.
     */
    private static Handler handler = new Handler();

    private        BroadcastReceiver         localbroadcastReceiver;                   //信令广播Receiver
    public         Context                   appContext;
    /**
     * Static rather than per instance so that the static snifferTestRunnable can reach the sniffer
     * manager; both stay null until initial() or that runnable creates them.
     */
    private static SignalTransferManager     mSignalManager;
    private static SignalSnifferManager      mSignalSnifferManager;
    private        DataBroadcast             mBroadcast;                               //信令广播对象
    /**
     * Registered on appContext for connectivity changes by registerServiceReceiver.
     */
    private NetworkReceiver networkReceiver;

    private BlinkContext() {
    }

    public static BlinkContext getInstance() {
        return instance;
    }

    /**
     * Null until initialAudioVideoClient and again after releaseAudioVideoClient; every signal
     * handler below checks it for null before touching a peer connection.
     */
    AudioVideoClient audioVideoClient;

    /**
     * One executor shared with the signal manager and every client created here, so signaling work
     * and the main-thread posts of app callbacks all go through it.
     */
    private LooperExecutor looperExecutor = new LooperExecutor();

    //
    // 初始化 SDK
    //
    public void initial(Context appContext) {
        // Kept for the later receiver registration and client construction, so
        // initialAudioVideoClient needs initial to have run first or the clients get a null
        // context.
        this.appContext = appContext;
        //
        // 初始化 SignalTransfer
        //
        mSignalManager = new SignalTransferManager(signalEvents, looperExecutor);
        mSignalSnifferManager = new SignalSnifferManager();

        // The broadcast helper must exist before registerLocalBroadcastReceiver runs, and the
        // session manager must be initialised before initUUID reads from it, which fixes the order
        // of these steps; calling initial again registers both receivers a second time.
        mBroadcast = new DataBroadcast(appContext);
        BlinkSessionManager.init(appContext);
        initUUID();
        registerLocalBroadcastReceiver();
        registerServiceReceiver();
    }


    /**
     * Creates the id only when none is stored yet, so it persists across launches.
     */
    private void initUUID() {
        if (TextUtils.isEmpty(BlinkSessionManager.getInstance().getString(BLINK_UUID))) {
            // Dashes become '0' rather than being removed, so the length stays 36; for example
            // "123e4567-e89b-..." becomes "123e45670e89b...".
            String uuid = UUID.randomUUID().toString().replaceAll("-", "0");
            BlinkSessionManager.getInstance().put(BLINK_UUID, uuid);
        }

    }

    /**
     * Returns the signal transfer manager, which is null before initial().
     */
    public SignalTransferManager getSingleManager() {
        return mSignalManager;
    }

    public SignalSnifferManager getSnifferManager() {
        return mSignalSnifferManager;
    }

    public AudioVideoClient getAudioVideoClient() {
        return audioVideoClient;
    }

    /**
     * Only drops the reference; nothing here closes the client's connections.
     */
    public void releaseAudioVideoClient() {
        audioVideoClient = null;
    }

    /**
     * Relay is chosen when connectionMode starts with "1", so the default "1" gives
     * AudioVideoClientRelay and "0" gives AudioVideoClientP2P; a previously held client is simply
     * replaced.
     */
    public AudioVideoClient initialAudioVideoClient(String userID) {
        if (ConfigParameter.connectionMode.startsWith(ConfigParameter.CONNECTION_MODE_RELAY)) {
            audioVideoClient = new AudioVideoClientRelay(userID, appContext, looperExecutor, peerConnectionEvents);
        } else {
            audioVideoClient = new AudioVideoClientP2P(userID, appContext, looperExecutor, peerConnectionEvents);
        }

        return audioVideoClient;
    }

    /**
     * Receives events from the signal manager and applies them to the peer connection for the
     * named remote user.
     */
    private SignalEvents signalEvents = new SignalEvents() {


        @Override
        public void onOfferRequest(String remoteUserID) {
            if (audioVideoClient != null) {
                // The false argument is passed to createOffer here, whereas the successful-join
                // path passes true.
                audioVideoClient.getPeerConnection(remoteUserID).createOffer(false);
            }

        }

        @Override
        public void onUserJoined(final String userID, long userType, final long talkType) throws Exception {
            if (audioVideoClient != null) {
                audioVideoClient.onUserJoined(userID, talkType);
            }
            if (userType == 2) {
                looperExecutor.executeInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        FinLog.i("观察者：" + " #" + userID + "#" + " " + " 加入房间");
                        BlinkEngine.getInstance().getBlinkEngineEventHandler().onUserJoined(userID, BlinkEngine.UserType.Blink_User_Observer, talkType);
                    }
                });
            }
        }

        @Override
        public void onUserLeft(final String userID, long userType) throws Exception {
            if (audioVideoClient != null) {
                audioVideoClient.removePeerConnection(userID);
            }
            if (BlinkEngine.getInstance().getBlinkEngineEventHandler() != null) {
                looperExecutor.executeInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        BlinkEngine.getInstance().getBlinkEngineEventHandler().onUserLeft(userID);
                    }
                });
            }
            if (BlinkVideoViewManager.getInstance() != null) {
                BlinkVideoViewManager.getInstance().releaseRender(userID);
            }
        }

        @Override
        public void onChannelClose() throws Exception {
        }

        @Override
        public void onRemoteDescription(String remoteUserID, SessionDescription sdp) throws Exception {
            if (audioVideoClient != null) {
                audioVideoClient.getPeerConnection(remoteUserID)
                        .setRemoteDescription(sdp);
            }
        }

        @Override
        public void onRemoteIceCandidate(String remoteUserID, IceCandidate candidate) throws Exception {
            if (audioVideoClient != null) {
                audioVideoClient.getPeerConnection(remoteUserID)
                        .addRemoteIceCandidate(candidate);
            }
        }

        @Override
        public void onOfferReceived(String remoteUserID, SessionDescription sdp) throws Exception {
            if (audioVideoClient != null) {
                PeerConnectionClient peerConnectionClient = audioVideoClient.getPeerConnection(remoteUserID);
                peerConnectionClient.setRemoteDescription(sdp);
                peerConnectionClient.createAnswer();
            }
        }

        @Override
        public void onRemoteIceCandidatesRemoved(String remoteUserID, IceCandidate[] iceCandidates) throws Exception {
            if (audioVideoClient != null) {
                audioVideoClient.getPeerConnection(remoteUserID)
                        .removeRemoteIceCandidates(iceCandidates);
            }
        }

        @Override
        public void onChannelError(String errorDescription) {
        }

        @Override
        public void updateUserTalkType(final String userID, final long talkType) {
            looperExecutor.executeInMainThread(new Runnable() {
                @Override
                public void run() {
                    BlinkEngine.getInstance().getBlinkEngineEventHandler().updateUserTalkType(userID, talkType);
                }
            });
        }
    };


    /**
     * Handles events from peer connections: local SDP and candidates are sent out through the
     * signal manager, and stats reports are parsed into the fields below.
     */
    private PeerConnectionEvents peerConnectionEvents = new PeerConnectionEvents() {

        // State kept across stats callbacks: the same send object and receive list are reused each
        // time, and the send counters left from the last parse are used to compute the loss rate.
        private StatusReportSend statusReportSend = new StatusReportSend();
        private List<StatusReportRecv> statusReportRecvs = new ArrayList<>();
        // Percentage of packets lost among those sent between two stats reports; it is reset to 0
        // at the start of each send entry.
        private int packetSendLossRate = 0;

        @Override

        public void onLocalDescription(String remoteUserID,SessionDescription sdp) {
        	// Skipped when initial() has not created the signal manager.
        	if (getSingleManager() != null) {
                getSingleManager().sendSdpSignal(remoteUserID,sdp);
            }
        }
        @Override
        public void onIceCandidate(String remoteUserID,IceCandidate candidate) {
            if (getSingleManager() != null) {
                getSingleManager().sendLocalIceCandidate(remoteUserID,candidate);
            }
        }

        @Override
        public void onIceCandidatesRemoved(String remoteUserID,final IceCandidate[] candidates) {

           if (getSingleManager() != null) {
                getSingleManager().sendLocalIceCandidateRemovals(remoteUserID,candidates);
            }
        }

        @Override
        public void onIceConnected(final String userID) {
            // 远端开始收到流
            if (BlinkEngine.getInstance().getBlinkEngineEventHandler() != null) {
                FinLog.i("receive media stream : onIceConnected:--->" + userID);
                // Falls back to 1, the TALK_TYPE_VIDEO value, when the user has no joinedUsers
                // entry.
                long talkType = 1L;
                if (audioVideoClient.joinedUsers.get(userID) != null) {
                    talkType = audioVideoClient.joinedUsers.get(userID);
                }
                BlinkEngine.getInstance().getBlinkEngineEventHandler().onUserJoined(userID, BlinkEngine.UserType.Blink_User_Normal, talkType);

            }
        }

        @Override
        public void onIceDisconnected(final String userID) {
        }


        @Override
        public void onPeerConnectionClosed(final String userID) {
        }

        @Override
        public void onPeerConnectionStatsReady(final String userID,final StatsReport[] reports) {
            parseStatusReport(reports);
            if (BlinkContext.debugCallbacks != null) {
                BlinkContext.debugCallbacks.onConnectionStats(statusReportSend, statusReportRecvs);
            }
            // The loss rate reaches the app only when enableSendLostReport is turned on in
            // ConfigParameter.
            if (ConfigParameter.enableSendLostReport) {
                if (BlinkEngine.getInstance().getBlinkEngineEventHandler() != null) {
                    BlinkEngine.getInstance().getBlinkEngineEventHandler().onNetworkSentLost(packetSendLossRate);
                }
            }

        }

        @Override
        public void onPeerConnectionError(String userID,final String description) {
        }

        // Rebuilds the receive list and refills the send object from one stats round, using only
        // "ssrc" entries whose text includes "[mediaType: video]". Entries with packetsReceived
        // each add a new StatusReportRecv, while entries with packetsSent overwrite the single
        // send object, so the last send entry wins. Each report is wrapped in its own try, so a
        // bad one is logged and the loop moves on.
        private void parseStatusReport(final StatsReport[] reports) {
            statusReportSend.reset();
            statusReportRecvs.clear();
            for (StatsReport report : reports) {
                try {
                    // Media type and direction are detected by matching the report's toString
                    // text, not by reading a single value.
                    if (report.type.equals("ssrc") && report.toString().contains("[mediaType: video]")) {
                        if (report.toString().contains("packetsReceived")) {
                            StatusReportRecv statusReportRecv = new StatusReportRecv();
                            // Copies just the listed value names; any others are ignored and a
                            // missing name leaves that field as it was after construction.
                            for (StatsReport.Value value : report.values) {
                                if (value.name.equals("googTrackId")) {
                                    statusReportRecv.googTrackId = value.value;
                                }
                                if (value.name.equals("googCodecName")) {
                                    statusReportRecv.googCodecName = value.value;
                                }
                                if (value.name.equals("googCurrentDelayMs")) {
                                    statusReportRecv.googCurrentDelayMs = value.value;
                                }
                                if (value.name.equals("googDecodeMs")) {
                                    statusReportRecv.googDecodeMs = value.value;
                                }
                                if (value.name.equals("googFrameHeightReceived")) {
                                    statusReportRecv.googFrameHeightReceived = value.value;
                                }
                                if (value.name.equals("googFrameRateDecoded")) {
                                    statusReportRecv.googFrameRateDecoded = value.value;
                                }
                                if (value.name.equals("googFrameRateOutput")) {
                                    statusReportRecv.googFrameRateOutput = value.value;
                                }

                                if (value.name.equals("googFrameRateReceived")) {
                                    statusReportRecv.googFrameRateReceived = value.value;
                                }

                                if (value.name.equals("googFrameWidthReceived")) {
                                    statusReportRecv.googFrameWidthReceived = value.value;
                                }
                                if (value.name.equals("packetsLost")) {
                                    statusReportRecv.packetsLost = value.value;
                                }
                                if (value.name.equals("packetsReceived")) {
                                    statusReportRecv.packetsReceived = value.value;
                                }
                            }
                            statusReportRecvs.add(statusReportRecv);
                        }
                        // An entry that holds both packetsReceived and packetsSent is processed by
                        // both branches.
                        if (report.toString().contains("packetsSent")) {
                            packetSendLossRate = 0;
                            // The send counts held before this entry is read serve as the
                            // baseline; Integer.valueOf throws on non-numeric text, which the
                            // catch below absorbs.
                            int tempSentNumberBefore = TextUtils.isEmpty(statusReportSend.packetsSent) ? 0 : Integer.valueOf(statusReportSend.packetsSent);
                            int tempSentLossNumberBefore = TextUtils.isEmpty(statusReportSend.packetsLost) ? 0 : Integer.valueOf(statusReportSend.packetsLost);
                            for (StatsReport.Value value : report.values) {

                                if (value.name.equals("googCodecName")) {
                                    statusReportSend.googCodecName = value.value;
                                }
                                if (value.name.equals("googAvgEncodeMs")) {
                                    statusReportSend.googAvgEncodeMs = value.value;
                                }
                                if (value.name.equals("googFrameHeightInput")) {
                                    statusReportSend.googFrameHeightInput = value.value;
                                }
                                if (value.name.equals("googFrameHeightSent")) {
                                    statusReportSend.googFrameHeightSent = value.value;
                                }
                                if (value.name.equals("googFrameRateSent")) {
                                    statusReportSend.googFrameRateSent = value.value;
                                }

                                if (value.name.equals("googFrameWidthInput")) {
                                    statusReportSend.googFrameWidthInput = value.value;
                                }

                                if (value.name.equals("googFrameWidthSent")) {
                                    statusReportSend.googFrameWidthSent = value.value;
                                }
                                if (value.name.equals("googFrameRateInput")) {
                                    statusReportSend.googFrameRateInput = value.value;
                                }
                                if (value.name.equals("packetsLost")) {
                                    statusReportSend.packetsLost = value.value;
                                }
                                if (value.name.equals("packetsSent")) {
                                    statusReportSend.packetsSent = value.value;
                                }
                            }
                            // Example: a baseline of 1000 sent and 10 lost, then 1200 sent and 16
                            // lost, gives (16-10)*100/(1200-1000) = 600/200 = 3. If no new packets
                            // were sent, the divisor is 0; the ArithmeticException is caught and
                            // the rate stays 0.
                            if (!TextUtils.isEmpty(statusReportSend.packetsSent) && !TextUtils.isEmpty(statusReportSend.packetsLost)) {
                                packetSendLossRate = (Integer.valueOf(statusReportSend.packetsLost) - tempSentLossNumberBefore) * 100
                                        / (Integer.valueOf(statusReportSend.packetsSent) - tempSentNumberBefore);
                            }

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


    };

    /**
     * Maps the engine's broadcast actions to app callbacks. For join and leave, code 1048579
     * reports true and 1048580 reports false; any other code produces no callback.
     */
    private void registerLocalBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("event_join_channel");
        filter.addAction("event_leave_channel");
        filter.addAction("event_connection_failed");
        filter.addAction("event_get_ewb");
        localbroadcastReceiver = mBroadcast.getReceiver(new DataBroadcast.DataBroadcasterListener() {
            @Override
            public void onReceive(String action, int errorCode, Bundle data) {
                if ("event_join_channel".equals(action)) {
                    if (1048579 == errorCode) {
                        if (BlinkEngine.getInstance().getBlinkEngineEventHandler() != null) {
                            BlinkEngine.getInstance().getBlinkEngineEventHandler().onJoinComplete(true);
                            // After a successful join while a call is active, an offer is created
                            // with true on the connection keyed by the local user id.
                            if (audioVideoClient != null && getSingleManager() != null && audioVideoClient.isInCall()) {
                                audioVideoClient.getPeerConnection(getSingleManager().getLocalUserID()).createOffer(true);
                            }

                        }
                    } else if (1048580 == errorCode) {
                        if (BlinkEngine.getInstance().getBlinkEngineEventHandler() != null) {
                            BlinkEngine.getInstance().getBlinkEngineEventHandler().onJoinComplete(false);
                        }
                    }
                } else if ("event_leave_channel".equals(action)) {
                    if (1048579 == errorCode) {
                        if (BlinkEngine.getInstance().getBlinkEngineEventHandler() != null) {
                            BlinkEngine.getInstance().getBlinkEngineEventHandler().onLeaveComplete(true);
                        }
                    } else if (1048580 == errorCode) {
                        if (BlinkEngine.getInstance().getBlinkEngineEventHandler() != null) {
                            BlinkEngine.getInstance().getBlinkEngineEventHandler().onLeaveComplete(false);
                        }
                    }
                } else if ("event_get_ewb".equals(action)) {
                    if (1048579 == errorCode) {
                        if (BlinkEngine.getInstance().getBlinkEngineEventHandler() != null) {
                            // The URL is read from the "key" extra; any other code sends an empty
                            // URL instead.
                            String url = data.getString("key");
                            BlinkEngine.getInstance().getBlinkEngineEventHandler().onWhiteBoardURL(url);
                        }
                    } else if (BlinkEngine.getInstance().getBlinkEngineEventHandler() != null) {

                        BlinkEngine.getInstance().getBlinkEngineEventHandler().onWhiteBoardURL("");
                    }
                } else if ("event_connection_failed".equals(action)) {
                    // Reported as DISCONNECTED whatever error code comes with the broadcast.
                    if (BlinkEngine.getInstance().getBlinkEngineEventHandler() != null) {
                        BlinkEngine.getInstance().getBlinkEngineEventHandler().onConnectionStateChanged(BlinkEngine.ConnectionState.DISCONNECTED);
                    }
                }
            }
        });


        // Registered through the helper rather than the app context, so this receiver only sees
        // what DataBroadcast delivers.
        mBroadcast.registerReceiver(localbroadcastReceiver, filter);
    }


    private void registerServiceReceiver() {
        // Listens for the system connectivity-change broadcast; NetworkReceiver handles it.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkReceiver();
        appContext.registerReceiver(networkReceiver, filter);
    }


    public DataBroadcast getBroadcast() {
        return mBroadcast;
    }


    /**
     * Gets the same send object and receive list on every stats round, and the list is cleared on
     * the next round, so a consumer that keeps data must copy it.
     */
    public interface BlinkDebugCallbacks {
        void onConnectionStats(StatusReportSend statusReportSend, List<StatusReportRecv> statusReportRecvs);
    }

    /**
     * Static settings shared by the whole process. They are read at the point of use, for example
     * connectionMode when a client is created and enableSendLostReport on each stats round, so
     * changes affect only later uses.
     */
    public static class ConfigParameter {
        public static final int TALK_TYPE_ADUIDO = 0;
        public static final int TALK_TYPE_VIDEO = 1;
        //
        // 视频配置
        //
        public static int minRate = 350;
        public static int maxRate = 600;
        public static boolean isAudioOnly = false;
        public static boolean enableSendLostReport = false;
        /**
         * Width, height and frame rate default to the 480P 15 fps profile.
         */
        public static int videoWidth = BlinkEngine.BlinkVideoProfile.BLINK_VIDEO_PROFILE_480P_15f.getVideoWidth();                  //视频分辨率宽
        public static int videoHeight = BlinkEngine.BlinkVideoProfile.BLINK_VIDEO_PROFILE_480P_15f.getVideoHeight();                //视频分辨率高
        public static int videoFps = BlinkEngine.BlinkVideoProfile.BLINK_VIDEO_PROFILE_480P_15f.getVideoFps();                       //视频帧率
        public static BlinkEngine.UserType userType = BlinkEngine.UserType.Blink_User_Normal;
        public static final String CONNECTION_VIDEO_CODECS_VP8 = "VP8";
        public static final String CONNECTION_VIDEO_CODECS_VP9 = "VP9";
        public static final String CONNECTION_VIDEO_CODECS_H264 = "H264";
        public static String connectionCodecs = CONNECTION_VIDEO_CODECS_H264;
        public static final String CONNECTION_MODE_P2P = "0";
        public static final String CONNECTION_MODE_RELAY = "1";
        /**
         * Compared with startsWith in initialAudioVideoClient, so the mode string's first
         * character decides between relay and P2P.
         */
        public static String connectionMode = CONNECTION_MODE_RELAY;


    }

    /**
     * Stays null unless the app sets it; while null, parsed stats are not delivered.
     */
    public static BlinkDebugCallbacks debugCallbacks;

    /**
     * Creates the sniffer manager itself when initial() has not run yet, then connects it on
     * whatever thread runs this runnable.
     */
    public static Runnable snifferTestRunnable = new Runnable() {
        @Override
        public void run() {
            if (mSignalSnifferManager == null) {
                mSignalSnifferManager = new SignalSnifferManager();
            }
            mSignalSnifferManager.doConnectSnifferServer();
        }
    };


}
