/*
 * Wraps one WebRTC peer connection for a single remote user. It builds the connection with fixed
 * ICE and DTLS settings, runs the offer/answer exchange, and reports local SDP, candidates, stats,
 * errors and closing through PeerConnectionEvents. createOffer or createAnswer start SDP creation,
 * and SDPObserver rewrites that SDP with preferCodec and sets it locally. In onSetSuccess it
 * publishes the SDP and, once both descriptions exist, flushes the remote candidates buffered
 * under candidateLock. offerStatus tracks whether a sent offer still waits for its answer, so
 * setRemoteDescription can drop stale answers and crossing offers, and PCObserver renegotiates
 * with an ICE restart when the connection drops.
 */
package com.belraren.blink.engine.connection;

import com.belraren.blink.BlinkEngine;
import com.belraren.blink.engine.binstack.binclient.BinClient;
import com.belraren.blink.engine.binstack.util.FinLog;
import com.belraren.blink.engine.binstack.util.LooperExecutor;
import com.belraren.blink.engine.context.BlinkContext;
import com.belraren.blink.engine.view.BlinkVideoViewManager;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpReceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.StatsObserver;
import org.webrtc.StatsReport;
import org.webrtc.VideoTrack;

/**
 * <pre>
 * 这个类封装了 {@link org.webrtc.PeerConnection} 类的功能
 */

public class PeerConnectionClient {

    private static final String TAG = "PeerConnectionClient";
    /**
     * Passed with the value "true" as an optional constraint when the connection is created,
     * asking WebRTC to negotiate the SRTP keys over DTLS.
     */
    private static final String DTLS_SRTP_KEY_AGREEMENT_CONSTRAINT = "DtlsSrtpKeyAgreement";

    /**
     * createOffer's success path moves the state to SENDING only after the local offer is set and
     * published in onSetSuccess. setRemoteDescription moves it back to DONE after issuing any
     * remote description.
     */
    enum OfferStatus{
        SENDING,  // 已经发送Offer，等待对方应答
        DONE // 一轮交互结束，可以再次发送Offer
    }

    public String userID; // 这个peerConnection对应的用户的ID


    private LooperExecutor executor; // 这个是消息循环的执行器

    private PeerConnectionFactory factory; // WebRTC的工厂类，用于创建PeerConnection
    private PeerConnection peerConnection;
    private final PCObserver pcObserver = new PCObserver(); // 这个是WebRTC的回调监听对象
    /**
     * Both observers share one class; the boolean tells onSetSuccess whether a local or a remote
     * description was just applied.
     */
    private final SDPObserver localSdpObserver = new SDPObserver(true); // 监听SDP的事件回调
    private final SDPObserver remoteSdpObserver = new SDPObserver(false); // 监听SDP的事件回调
    /**
     * Checked before the WebRTC calls below; while it is true, no SDP or candidate work is started
     * and reportError does not forward errors.
     */
    private boolean isError;
    /**
     * Created once by getStats when the first remote stream arrives, and cancelled in
     * closeInternal.
     */
    private Timer timer; // 定时器
    SessionDescription localSdp; // 本地的SDP，发送给对方，供他设置为RemoteSdp
    /**
     * Set by createOffer or createAnswer; onSetSuccess reads it to decide what a successful local
     * or remote set means for the exchange.
     */
    private boolean isInitiator; // 标识是否是发起方
    /**
     * drainCandidates sets this to null, and from then on addRemoteIceCandidate hands candidates
     * straight to the connection.
     */
    private LinkedList<IceCandidate> queuedRemoteCandidates; // 用于缓存所有的远端的Candidate,在远端的SDP设置前，Candidate都是不起任何作用的
    private final Object candidateLock = new Object();
    private MediaConstraints sdpMediaConstraints; // 控制SDP中的规则的变量
    private MediaStream mediaStream; // 传递给PeerConnection的本地视频流
    /**
     * Guards closeInternal against re-entry while a close is in progress.
     */
    private boolean isClosing = false;

    private OfferStatus offerStatus = OfferStatus.DONE;

    private PeerConnectionEvents events; // 使用事件通知实现代码的分离


    /**
     * Target of the periodic getStats timer; each report batch is forwarded to events under this
     * client's userID.
     */
    private StatsObserver statsObserver = new StatsObserver() {
        @Override
        public void onComplete(final StatsReport[] reports) {
            events.onPeerConnectionStatsReady(userID, reports);
        }
    };

    /**
     * 构造函数
     *
     * @param userId        这个PeerConnection对应的用户的ID
     * @param events        事件回调
     * @param executor      执行回调任务的执行器
     * @param factory       WebRTC的工厂类，
     * @param stream        传递给PeerConnection的本地音视频流
     */
    PeerConnectionClient(String userId, PeerConnectionEvents events, LooperExecutor executor, PeerConnectionFactory factory, MediaStream stream) {
        // The connection is built synchronously at the end of the constructor. A null factory
        // leaves peerConnection null, and every later call that checks it becomes a no-op.
        this.userID = userId;
        this.events = events;
        this.executor = executor;
        this.factory = factory;
        this.mediaStream = stream;
        // 初始化的时候，构造Peerconnection链接
        this.createPeerConnectionInternal();
    }

    // 创建PeerConnection
    private void createPeerConnectionInternal () {
        // Returning here also leaves queuedRemoteCandidates null.
        if (factory == null || isError) {
            FinLog.e(TAG, "Peerconnection factory is not created");
            return;
        }
        FinLog.d(TAG, "Create peer connection."); // 创建Peerconnection
        // A fresh queue means remote candidates that arrive before both SDPs are set are buffered
        // rather than applied.
        queuedRemoteCandidates = new LinkedList<IceCandidate>();

        // 开启DTLS-SRTP密钥协商
        MediaConstraints pcConstraints = new MediaConstraints();
        pcConstraints.optional.add(
              new MediaConstraints.KeyValuePair(DTLS_SRTP_KEY_AGREEMENT_CONSTRAINT, "true"));

        // 连接模式为"0"时添加TURN服务器
        List<PeerConnection.IceServer> iceServers = new ArrayList<PeerConnection.IceServer>();
        // Only connection mode "0" adds a TURN relay; in any other mode the ICE server list stays
        // empty.
        if ("0".equals(BlinkContext.ConfigParameter.connectionMode)) {
            iceServers.add(new PeerConnection.IceServer("turn:turn.example:3478?transport=udp", "TURN_USERNAME", "TURN_PASSWORD"));
        }

        // 获取网络状态的策略
        PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(iceServers);
        rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED; // 不要生成TCP的Candidate
        // Audio and video are bundled on one transport and RTCP is multiplexed, so a single
        // candidate pair carries everything. Gathering continues after the first round, so
        // onIceCandidate can keep firing later.
        rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        rtcConfig.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
        rtcConfig.keyType = PeerConnection.KeyType.ECDSA;

        // 创建peerconnection
        peerConnection = factory.createPeerConnection(rtcConfig, pcConstraints, pcObserver);
        // The client counts as the answerer until createOffer switches it.
        isInitiator = false;

        // 启动WebRTC的Debug模式，可以看到更多WebRTC的日志
        Logging.enableTracing(
                "logcat:",
                EnumSet.of(Logging.TraceLevel.TRACE_DEFAULT));

        FinLog.d(TAG, "Peer connection created." + peerConnection);
        // Observer users still receive remote media, but their local stream is never attached to
        // the connection.
        if (BlinkContext.ConfigParameter.userType == BlinkEngine.UserType.Blink_User_Observer) {
            FinLog.i(TAG, "\u5904\u4e8e\u89c2\u5bdf\u8005\u6a21\u5f0f\uff0c\u4e0d\u4f20\u9012\u672c\u5730\u89c6\u9891\u6d41");
            return;
        }

        // PeerConnection一定要成功以后，才可以添加本地的视频流
        peerConnection.addStream(mediaStream);
    }

    /**
     * 关闭操作
     */
    public synchronized void close() {
            // The method is synchronized, so concurrent close calls run one after another instead
            // of disposing the same connection together.
            closeInternal();
    }

    // 关闭处理
    private void closeInternal() {
        // isClosing only blocks re-entry while a close runs, for example from inside the
        // onPeerConnectionClosed callback. It is reset afterwards, so a second close notifies
        // onPeerConnectionClosed again even though peerConnection is already null.
        if (!isClosing) {
            isClosing = true;
            // 检查Peerconnection 是否已经被关闭
            if (peerConnection != null) {

                if (timer != null) {
                    // Stops further stats polls before the connection is disposed.
                    timer.cancel();
                }
                FinLog.d(TAG, "trying to close peerconnetion: " + peerConnection.getClass().toString());
                // 需要手动释放视频流占用的对象
                if (mediaStream != null) {
                    // The local stream is detached before dispose. mediaStream is supplied from
                    // outside and is not disposed here.
                    peerConnection.removeStream(mediaStream);
                }
                peerConnection.dispose(); // 关闭
                peerConnection = null;

                FinLog.d(TAG, "Peer connection closed.");
            }
            // Sent even when peerConnection was already null, so listeners receive a close notice
            // for every close call.
            events.onPeerConnectionClosed(this.userID);
            isClosing = false;
        }
    }

    // 推送stats数据
    private void getStats() {

        // At most one timer is ever started per client. It polls every 1000 ms after an initial
        // 1000 ms delay, and the results arrive in statsObserver.
        if (timer == null && peerConnection != null && !isError) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // A false result is only logged, and the timer keeps polling.
                    if (!peerConnection.getStats(statsObserver, null)) {
                        FinLog.e(TAG, "getStats() returns false!");
                    }
                }
            }, 1000, 1000);
        }
    }

    // 建立会话需要的SDP属性
    private MediaConstraints getSdpMediaConstraints(boolean iceRestart) {
        // Rebuilt on every call and also stored in the field. Receiving both audio and video is
        // requested even when this side sends nothing, as in observer mode.
        sdpMediaConstraints = new MediaConstraints();
        sdpMediaConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        sdpMediaConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        // IceRestart true makes the new offer carry fresh ICE credentials; the reconnect path in
        // onIceConnectionChange uses it.
        if (iceRestart) {
            sdpMediaConstraints.mandatory.add(
                    new MediaConstraints.KeyValuePair("IceRestart", "true"));
        } else {
            sdpMediaConstraints.mandatory.add(
                    new MediaConstraints.KeyValuePair("IceRestart", "false"));
        }
        return sdpMediaConstraints;
    }


    /**
     * <pre>
     * 网络发起方/主动方。 发起一个Offer
     */
    public void createOffer(boolean iceRestart) {
        if (peerConnection != null && !isError) {
            // While an offer is still waiting for its answer, the cached localSdp is resent
            // instead of creating a new one. A request made with iceRestart true during SENDING
            // therefore resends the earlier offer.
            if (offerStatus == OfferStatus.SENDING) { // 如果Offer已经发送，则再次发送Offer
                FinLog.e(TAG, "\u5df2\u7ecf\u521b\u5efa\u8fc7Offer\uff0c\u672c\u6b21\u4e0d\u521b\u5efa\uff0c\u518d\u6b21\u53d1\u9001\uff01");
                events.onLocalDescription(this.userID, localSdp);
            } else {
                FinLog.d(TAG, " Create OFFER");
                // Set before creation so that onSetSuccess treats the coming local set as the
                // finished offer and the later remote set as the answer.
                isInitiator = true;
                peerConnection.createOffer(localSdpObserver, getSdpMediaConstraints(iceRestart));
            }
        }
    }

    /**
     * Creates an answer for a previously received offer.
     */
    public void createAnswer() {
        if (peerConnection != null && !isError) {
            FinLog.d(TAG, " create ANSWER");
            isInitiator = false;
            // Meant to follow setRemoteDescription of the remote offer; the answer then goes
            // through the same localSdpObserver path as an offer.
            peerConnection.createAnswer(localSdpObserver, getSdpMediaConstraints(false));
        }
    }


    /**
     * 收到网络端的Candidate,这里一定要排队
     */
    public void addRemoteIceCandidate(final IceCandidate candidate) {
        // Runs on the executor, so it is ordered with other queued work. The candidate is buffered
        // until drainCandidates has run, and is applied directly after that.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (peerConnection == null || isError) {
                    return;
                }
                synchronized (candidateLock) {
                    if (queuedRemoteCandidates != null) {
                        queuedRemoteCandidates.add(candidate);
                    } else {
                        peerConnection.addIceCandidate(candidate);
                    }
                }
            }
        });
    }

    /**
     * 删除Candidates数据.
     */
    public void removeRemoteIceCandidates(final IceCandidate[] candidates) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (peerConnection == null || isError) {
                    return;
                }
                // Pending candidates are flushed first, so the removal applies to candidates the
                // connection already holds.
                drainCandidates();
                peerConnection.removeIceCandidates(candidates);
            }
        });
    }

    /**
     * 设置远端的SDP描述数据.
     */
    public void setRemoteDescription(final SessionDescription sdp) {
        if (peerConnection == null || isError) {
            return;
        }
        // An ANSWER is accepted only while our offer is SENDING. In DONE it is a repeated or
        // unsolicited answer and is dropped.
        if ((offerStatus == OfferStatus.DONE) && (sdp.type == SessionDescription.Type.ANSWER)) {
            FinLog.e(TAG, "\u5df2\u7ecf\u8bbe\u7f6e\u8fc7\u4e00\u6b21SDP\uff0c\u653e\u5f03\u672c\u6b21\u8bbe\u7f6e");
            return;
        }

        if ((offerStatus == OfferStatus.SENDING) && (sdp.type == SessionDescription.Type.OFFER)) {  // 如果已经发送过一次offer了，但是又收到了对方也发来的RemoteOffer,则忽略
            return;
        }

        if ((peerConnection == null) || isError) {
            return;
        }
        // 更新SDP的编码格式
        String sdpDescription = sdp.description;
        // The remote SDP is rewritten too, so the configured codec is listed first on the remote
        // m=video line before WebRTC applies it.
        sdpDescription = preferCodec(sdpDescription, BlinkContext.ConfigParameter.connectionCodecs, false);
        FinLog.d(TAG, "Set remote SDP:" + sdpDescription.substring(1, 20));
        SessionDescription sdpRemote = new SessionDescription(sdp.type, sdpDescription);
        peerConnection.setRemoteDescription(remoteSdpObserver, sdpRemote);
        // The state returns to DONE as soon as the set is issued, before remoteSdpObserver reports
        // success or failure, so another createOffer is allowed right away.
        offerStatus = OfferStatus.DONE;
    }

    /**
     * onCreateSuccess is reached only through localSdpObserver, because only createOffer and
     * createAnswer pass an observer for creation; remoteSdpObserver is used only for setting.
     */
    private class SDPObserver implements SdpObserver {

        private boolean isSetLocal = false;

        public SDPObserver(boolean isSetLocal) {
            this.isSetLocal = isSetLocal;
        }

        @Override
        public void onCreateSuccess(SessionDescription sdp) {
            String sdpDescription = sdp.description;
            // 非纯音频模式下调整编码偏好
            if (BlinkContext.ConfigParameter.isAudioOnly == false) {
                sdpDescription = preferCodec(sdpDescription, BlinkContext.ConfigParameter.connectionCodecs, false);
            }
            // Cached so that createOffer can resend it and onSetSuccess can publish it.
            localSdp = new SessionDescription(sdp.type, sdpDescription);

            if ((peerConnection != null) && !isError) {
                FinLog.d(TAG, "Set local SDP from " + localSdp.type);
                // The set always goes through localSdpObserver, so the resulting onSetSuccess runs
                // with isSetLocal true.
                peerConnection.setLocalDescription(localSdpObserver, localSdp);
            }
        }

        @Override
        public void onSetSuccess() {
            if ((peerConnection == null) || isError) {
                return;
            }
            if (isInitiator) {
                // For offering peer connection we first create offer and set
                // local SDP, then after receiving answer set remote SDP.
                if (isSetLocal) { // 本地的SDP设置成功了
                    FinLog.d(TAG, "Local SDP set succesfully");
                    // The offer is published only after it has been applied locally, so the remote
                    // side never receives an offer that failed to set here.
                    events.onLocalDescription(userID, localSdp);
                    offerStatus = OfferStatus.SENDING;
                } else {
                    // Both local and remote descriptions are set.
                    FinLog.d(TAG, "Remote SDP set succesfully");
                    // The answer is now applied and both descriptions exist, so the buffered
                    // remote candidates can be added.
                    drainCandidates();
                }
            } else {

                // For answering peer connection we set remote SDP and then
                // create answer and set local SDP.
                if (isSetLocal) { // 本地的SDP设置成功了
                    FinLog.d(TAG, "Local SDP set succesfully");
                    events.onLocalDescription(userID, localSdp);
                    // For the answerer, setting the local answer is the last step, so candidates
                    // are flushed here.
                    drainCandidates();
                } else {
                    FinLog.d(TAG, "Remote SDP set succesfully");
                }
            }
        }

        @Override
        public void onCreateFailure(final String error) {
            // Creation and set failures both go only to reportError; offerStatus and the candidate
            // queue are left as they are.
            reportError("createSDP error: " + error);
        }

        @Override
        public void onSetFailure(final String error) {
            reportError("setSDP error: " + error);
        }
    }


    /**
     * 向WebRTC提供网络信息，一些事件的回调.
     */
    private class PCObserver implements PeerConnection.Observer{
        @Override
        public void onIceCandidate(final IceCandidate candidate) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    events.onIceCandidate(userID, candidate); // 本类不会直接发送给对方，
                    // 这里直接回调的是其他类，他们在内部处理这两类的事件
                }
            });
        }

        // 当远端没有用到一些Candidate的时候，就会回调这里
        @Override
        public void onIceCandidatesRemoved(final IceCandidate[] candidates) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    events.onIceCandidatesRemoved(userID, candidates);
                }
            });
        }

        // 信令状态改变
        @Override
        public void onSignalingChange(PeerConnection.SignalingState newState) {
            FinLog.d(TAG, "SignalingState: " + newState);
        }

        // 网络的连接状态改变
        @Override
        public void onIceConnectionChange(final PeerConnection.IceConnectionState newState) {
            FinLog.e(TAG, "IceConnectionState: " + newState);
            if (newState == PeerConnection.IceConnectionState.CONNECTED) {
            } else if (newState == PeerConnection.IceConnectionState.DISCONNECTED) {
                // On DISCONNECTED or FAILED, an ICE-restart offer is sent only while the signaling
                // client is connected, since the offer has to reach the peer through it. If an
                // offer is still SENDING, createOffer resends the cached one instead.
                if (BinClient.getInstance().isConnected()) {
                    createOffer(true); // Hard code to true
                }
            } else if (newState == PeerConnection.IceConnectionState.FAILED) {
                if (BinClient.getInstance().isConnected()) {
                    createOffer(true);
                }
            }
        }

        // Candidate 收集的状态
        @Override
        public void onIceGatheringChange(
                PeerConnection.IceGatheringState newState) {
            FinLog.d(TAG, "IceGatheringState: " + newState);
        }

        // 网络状态改变
        @Override
        public void onIceConnectionReceivingChange(boolean receiving) {
            FinLog.d(TAG, "IceConnectionReceiving changed to " + receiving);
        }

        // 远端视频流添加
        // 此时证明两端的Peerconnection已经建立成功，可以互发视频流
        @Override
        public void onAddStream(final MediaStream stream){
            // Handled on the main thread, where the view manager is used. The connection checks
            // are repeated there because the client may have closed in between.
            executor.executeInMainThread(new Runnable() {
                @Override
                public void run() {
                    if (peerConnection == null || isError) {
                        return;
                    }

                    // 防止出现多个video 和 audio track.
                    // 如果遇到多个Stream,则需要过滤掉
                    if (stream.audioTracks.size() > 1 || stream.videoTracks.size() > 1) {
                        reportError("Weird-looking stream: " + stream);
                        return;
                    }

                    // The first accepted remote stream starts the 1 s stats polling.
                    getStats();
                    // The stream label is used as the user ID and shadows the field, so
                    // onIceConnected and the view manager are keyed by the label, not by this
                    // client's userID.
                    String userID = stream.label();

                    FinLog.d(TAG, "onAddStream!!  userid == " + userID);
                    events.onIceConnected(userID); // 视频流是接通了，但是不是IceConnection已经正常
                    // Audio-only streams skip the view manager; the check above guarantees at most
                    // one video track.
                    if (stream.videoTracks.size() == 1) {
                        VideoTrack videoTrack = stream.videoTracks.get(0);
                        FinLog.d(TAG, "onAddStream!!  videoTrack == " + videoTrack);
                        BlinkVideoViewManager.getInstance().setVideoTrack(userID, videoTrack);
                    }
                }
            });
        }

        // 远端的视频流移除
        @Override
        public void onRemoveStream(final MediaStream stream) {
            FinLog.i(TAG, "onRemoveStream -- userId == " + stream.label());
        }

        // 收到DataChannel
        @Override
        public void onDataChannel(final DataChannel dc) {
            // Data channels are not used; any channel the remote side opens is reported as an
            // error.
            reportError("AppRTC doesn't use data channels, but got: " + dc.label() +
                    " anyway!");
        }

        @Override
        public void onRenegotiationNeeded() {
        }

        @Override
        public void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        }
    }

    // 将Candidate增加到peerconnection中
    private void drainCandidates() {
        // The lock is shared with addRemoteIceCandidate, so a candidate cannot be added to the
        // list while it is being flushed and cleared.
        synchronized (candidateLock) {
            if (queuedRemoteCandidates != null) {
                FinLog.d(TAG, "Add " + queuedRemoteCandidates.size() + " remote candidates");
                for (IceCandidate candidate : queuedRemoteCandidates) {
                    peerConnection.addIceCandidate(candidate);
                }
                // Null rather than empty marks the queue as drained, so later calls skip the loop.
                // For example, three buffered candidates log "Add 3 remote candidates" and are
                // added in arrival order.
                queuedRemoteCandidates = null;
            }
        }
    }

    // 内部报错
    private void reportError(final String errorMessage) {
        FinLog.e(TAG, "Peerconnection error: " + errorMessage);
        // Errors are always logged but forwarded to events only while isError is false.
        if (!isError) {
            events.onPeerConnectionError(userID, errorMessage);
        }
    }

    // Mangle SDP to prefer specified audio/video codec.
    private String preferCodec(String sdpDescription, String codec, boolean isAudio) {
        // The codec's payload type is moved to the front of the m=video line, or m=audio when
        // isAudio is true, and every line is returned terminated by \r\n. Both callers pass false,
        // so only the video line is reordered.
        String[] lines = sdpDescription.split("\r\n");
        // A single element means no \r\n was found. The text is re-split on \n and rejoined with
        // \r\n, so "v=0\no=-" becomes "v=0\r\no=-\r\n" before processing.
        if (lines.length == 1) { // 如果SDP内容不是以\r\n作为行分隔符的
            String[] lineSeparators = sdpDescription.split("\n");
            if (lineSeparators.length > 0) { // 说明SDP数据是换行就是\n分割的
                StringBuilder sb = new StringBuilder();
                for(String line : lineSeparators) {
                    sb.append(line).append("\r\n");
                }
                sdpDescription = sb.toString();
                lines = sdpDescription.split("\r\n"); // 更新SDP分行数组
            }
        }

        // sdpDescription原始在格式如下
        /*
        v=0
        o=- 3448224877328624437 2 IN IP4 127.0.0.1
        s=-
        t=0 0
        a=group:BUNDLE audio video
        a=msid-semantic: WMS ARDAMS
        m=audio 50559 RTP/SAVPF 111 103 104 9 102 0
        c=IN IP4 192.168.0.127
        a=rtcp:9 IN IP4 0.0.0.0
        a=rtpmap:111 opus/48000/2
        a=rtpmap:103 ISAC/16000
        a=rtpmap:104 ISAC/32000
        a=rtpmap:9 G722/8000
        a=rtpmap:102 ILBC/8000
        a=rtpmap:0 PCMU/8000
        a=ssrc:1463414555 cname:ip95S4oGmFwVfPSX
        a=ssrc:1463414555 msid:ARDAMS aQoO6/WW4ENxF1Pcwab2yOgmg+Eoqih9eIGV
        a=ssrc:1463414555 mslabel:ARDAMS
        a=ssrc:1463414555 label:aQoO6/WW4ENxF1Pcwab2yOgmg+Eoqih9eIGV
        a=mid:audio
        a=rtcp-mux
        m=video 64460 RTP/SAVPF 100 116 117 96
        c=IN IP4 192.168.0.127
        a=rtcp:9 IN IP4 0.0.0.0
        a=rtpmap:100 VP8/90000
        a=rtcp-fb:100 ccm fir
        a=rtcp-fb:100 nack
        a=rtcp-fb:100 nack pli
        a=rtcp-fb:100 goog-remb
        a=rtcp-fb:100 transport-cc
        a=rtpmap:116 red/90000
        a=rtcp-fb:116 ccm fir
        a=rtcp-fb:116 nack
        a=rtcp-fb:116 nack pli
        a=rtcp-fb:116 goog-remb
        a=rtcp-fb:116 transport-cc
        a=rtpmap:117 ulpfec/90000
        a=rtcp-fb:117 ccm fir
        a=rtcp-fb:117 nack
        a=rtcp-fb:117 nack pli
        a=rtcp-fb:117 goog-remb
        a=rtcp-fb:117 transport-cc
        a=rtpmap:96 rtx/90000
        a=fmtp:96 apt=100
        a=ssrc:3756300652 cname:ip95S4oGmFwVfPSX
        a=ssrc:3756300652 msid:ARDAMS ae77dbfe-5739-401c-9b29-ab653a4ef9f8
        a=ssrc:3756300652 mslabel:ARDAMS
        a=ssrc:3756300652 label:ae77dbfe-5739-401c-9b29-ab653a4ef9f8
        a=mid:video
        a=rtcp-mux
        // 连接相关的信息
        a=candidate:842163049 1 udp 1677729535 203.0.113.10 48541 typ srflx raddr 192.168.0.127 rport 48541 generation 0 network-cost 50
        a=candidate:842163049 2 udp 1677729535 203.0.113.10 48541 typ srflx raddr 192.168.0.127 rport 48541 generation 0 network-cost 50
        a=candidate:1576206112 1 tcp 1518280447 192.168.0.127 0 typ host tcptype active generation 0 network-cost 50
        a=candidate:1576206112 2 tcp 1518280447 192.168.0.127 0 typ host tcptype active generation 0 network-cost 50
        a=candidate:2478698196 1 tcp 1518214911 10.0.75.1 0 typ host tcptype passive generation 0 network-cost 50
        a=candidate:2478698196 2 tcp 1518214911 10.0.75.1 0 typ host tcptype passive generation 0 network-cost 50
        a=candidate:2220620037 1 udp 2113937151 192.168.0.127 50559 typ host generation 0 network-cost 50
        a=candidate:2220620037 2 udp 2113937151 192.168.0.127 50559 typ host generation 0 network-cost 50
        a=candidate:3894426254 1 udp 1509957375 10.0.75.1 65455 typ host generation 0 network-cost 50
        a=candidate:3894426254 2 udp 1509957375 10.0.75.1 65455 typ host generation 0 network-cost 50
        */
        int mLineIndex = -1;
        // Holds the codec's payload type once its rtpmap line is found; null means it has not been
        // found yet.
        String codecRtpMap = null;
        // a=rtcp-fb:100 ccm fir
        // a=rtcp-fb:100 nack
        // a=rtcp-fb:100 nack pli
        // a=rtcp-fb:100 goog-remb
        // a=rtcp-fb:100 transport-cc // 表明使用TransportWideCC
        // 表达式 "a=fmtp:%s x-google-min-bitrate=%d; x-google-start-bitrate=%d"
        String regex = "^a=rtpmap:(\\d+) " + codec + "(/\\d+)+[\r]?$";
        // Matches a whole rtpmap line for the codec and captures its payload type, followed by the
        // clock rate and an optional channel count. With codec VP8, "a=rtpmap:100 VP8/90000"
        // yields 100, and "opus/48000/2" matches the same way.
        Pattern codecPattern = Pattern.compile(regex);
        String mediaDescription = "m=video ";
        if (isAudio) {
            mediaDescription = "m=audio ";
        }



        // 内部使用的变量
        String formatTemplate = "\r\na=fmtp:%s x-google-min-bitrate=%d; x-google-start-bitrate=%d";
        // Both templates hold %s placeholders until the codec matches. Before that, codecRtpMap is
        // null and no feedback line is extended.
        String rtcpFeedTemplate = "a=rtcp-fb:%s transport-cc";

        // 遍历所有的a行，找到指定的Codec
        // 1. 首先找到指定的Codec,如 VP8 H264等
        // 2. 在找到Codec对应的 rtcrFeedTemplate rtpFeedTemplate
        // 3. 修改其中的内容，mLine,是这么几部分数据 [Media Format] [ICE/DTLS][RTP][RTCP][BW][BUFMGT]
        for (int i = 0; i < lines.length; ++i) {
            // 找到指定的Media行
            if (lines[i].startsWith(mediaDescription)) {
                // Records the last matching media line; continue skips the other checks for that
                // line.
                mLineIndex = i;
                continue;
            }

            // Depends on the codec's rtpmap line coming before its rtcp-fb lines, as in the sample
            // above. The fmtp text joins the same array element after \r\n; with payload 100 and
            // minRate 50, "a=rtcp-fb:100 transport-cc" gains "a=fmtp:100 x-google-min-bitrate=50;
            // x-google-start-bitrate=100".
            if (lines[i].startsWith(rtcpFeedTemplate) && (null != codecRtpMap)) {
                lines[i] = lines[i] + formatTemplate;
            }

            // The bandwidth cap from maxRate is appended after every a=mid:video line, whether or
            // not the codec is found.
            if(lines[i].startsWith("a=mid:video")) {
                // b=AS:<bandwidth>
                lines[i] += String.format("\r\nb=AS:%d", BlinkContext.ConfigParameter.maxRate);
            }

            // 输出Candidate
            if (lines[i].startsWith("a=candidate")) {
                FinLog.d("PeerConnectionClient", lines[i]);
            }

            // 找到指定的Codec
            Matcher codecMatcher = codecPattern.matcher(lines[i]);
            if (codecMatcher.matches()) {
                codecRtpMap = codecMatcher.group(1);
                rtcpFeedTemplate = String.format(rtcpFeedTemplate, codecRtpMap);

                int minBitRate = BlinkContext.ConfigParameter.minRate;

                // The start bitrate equals minRate but is never below 100. For example, minRate 50
                // gives min 50 and start 100, while minRate 300 gives 300 for both.
                int startBitRate = BlinkContext.ConfigParameter.minRate;
                if (BlinkContext.ConfigParameter.minRate < 100) {
                    startBitRate = 100;
                }

                formatTemplate = String.format(formatTemplate, codecRtpMap, minBitRate, startBitRate);

            }
        }

        // When the media line or the rtpmap is missing, the lines are rejoined with only the text
        // appended in the loop, so normalized SDP is still returned.
        if (mLineIndex == -1 || codecRtpMap == null) { // 有任何一个没有找到
            StringBuilder builder = new StringBuilder();
            for (String line : lines) {
                builder.append(line).append("\r\n");
            }
            sdpDescription = builder.toString();
        }

        // 利用找到的数据，修改SDP;
        if (mLineIndex == -1) {
            FinLog.w(TAG, "No " + mediaDescription + " line, so can't prefer " + codec);
        } else if (codecRtpMap == null) {
            FinLog.w(TAG, "No rtpmap for " + codec);
        } else {

            FinLog.d(TAG, "Found " + codec+ " rtpmap " + codecRtpMap + ", prefer at "
                    + lines[mLineIndex]);
            // Example: "m=video 64460 RTP/SAVPF 100 116 117 96" with codec red (payload 116)
            // becomes "m=video 64460 RTP/SAVPF 116 100 117 96". The first three fields stay in
            // place, 116 moves to the front, and the other payloads keep their order.
            String[] mLineComponent = lines[mLineIndex].split(" ");

            // 将指定的编码格式放到首位,如果不是则调整
            if (mLineComponent.length > 3) {
                StringBuilder newMLine = new StringBuilder();
                int index = 0;
                newMLine.append(mLineComponent[index++]).append(" "); // m=audio
                newMLine.append(mLineComponent[index++]).append(" "); // 端口号
                newMLine.append(mLineComponent[index++]).append(" "); // RTP/SAVPF 指的是数据由RTP模块进行，安全的采用SAVPF协议;如果是RTP/AVP这表示采取AVP方式,则是明文传输
                newMLine.append(codecRtpMap); // 指定的Codec, 比如数字 111 代表 opus
                for (; index < mLineComponent.length; ++index) {
                    if (!mLineComponent[index].equals(codecRtpMap)) {
                        newMLine.append(" ").append(mLineComponent[index]);
                    }
                }
                lines[mLineIndex] = newMLine.toString();
                FinLog.d(TAG, "Change media description: " + lines[mLineIndex]);
            } else {
                FinLog.e(TAG, "Wrong SDP media description format: " + lines[mLineIndex]);
            }

            // Rejoined with \r\n after every line, including the last.
            StringBuilder newBuilder = new StringBuilder();
            for (String line : lines) {
                newBuilder.append(line).append("\r\n");
            }

            sdpDescription = newBuilder.toString();
        }
        return sdpDescription;
   }
}
