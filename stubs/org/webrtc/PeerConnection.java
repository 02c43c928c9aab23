/*
 * Stand-in of Google WebRTC for Android (org.webrtc), written for this build because the library
 * and its native code are not available. It is not a media engine: no audio or video is encoded,
 * sent or decoded. It only keeps the API the Blink engine calls, so the project code runs.
 */
package org.webrtc;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.RejectedExecutionException;

/**
 * What the stand-in does:
 * - createOffer / createAnswer write SDP text from the local streams and the constraints (an
 *   answer follows the m-lines and codecs of the remote offer); the offer/answer state machine
 *   follows JSEP and reports wrong-state calls through SdpObserver failures.
 * - setLocalDescription binds one UDP socket per transport (one when bundled) and hands a host
 *   candidate per local IPv4 address to Observer.onIceCandidate. The ICE servers of the
 *   configuration are not contacted, so there are no server-reflexive or relay candidates.
 * - setRemoteDescription announces the remote streams named by its msid lines through
 *   onAddStream / onAddTrack / onRemoveStream.
 * - Connectivity checks are plain UDP datagrams "STANDIN-ICE PING|PONG &lt;to-ufrag&gt; &lt;from-ufrag&gt;"
 *   sent every 500 ms to the remote candidates; an answer or a check from the peer makes the ICE
 *   state CONNECTED, 60 unanswered rounds make it FAILED. Only another stand-in (or a test peer
 *   speaking these datagrams) answers them.
 * - getStats reports one "ssrc" report per local and remote track; the packet and byte counters
 *   are 0 because no media is sent.
 * All work and all Observer calls run on the factory's signaling thread.
 */
public class PeerConnection {
    private static final String TAG = "PeerConnection";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String PROBE = "STANDIN-ICE";
    private static final int CHECK_INTERVAL_MS = 500;
    private static final int MAX_CHECK_ROUNDS = 60;

    private static final String[][] AUDIO_CODECS = {
            {"111", "opus/48000/2"}, {"9", "G722/8000"}, {"0", "PCMU/8000"}, {"8", "PCMA/8000"}};
    private static final String[][] VIDEO_CODECS = {
            {"96", "VP8/90000"}, {"98", "VP9/90000"}, {"100", "H264/90000"}};

    public enum IceGatheringState {NEW, GATHERING, COMPLETE}

    public enum IceConnectionState {NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED}

    public enum SignalingState {STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED}

    public enum TcpCandidatePolicy {ENABLED, DISABLED}

    public enum BundlePolicy {BALANCED, MAXBUNDLE, MAXCOMPAT}

    public enum RtcpMuxPolicy {NEGOTIATE, REQUIRE}

    public enum ContinualGatheringPolicy {GATHER_ONCE, GATHER_CONTINUALLY}

    public enum KeyType {RSA, ECDSA}

    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }

        @Override
        public String toString() {
            return uri + " [" + username + ":" + password + "]";
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public TcpCandidatePolicy tcpCandidatePolicy = TcpCandidatePolicy.ENABLED;
        public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
        public RtcpMuxPolicy rtcpMuxPolicy = RtcpMuxPolicy.REQUIRE;
        public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;
        public KeyType keyType = KeyType.ECDSA;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams);
    }

    /**
     * One m-line of a parsed SDP.
     */
    private static class Section {
        String kind;
        int port;
        String mid;
        String direction = "sendrecv";
        final List<String> payloads = new ArrayList<String>();
        final Map<String, String> rtpmaps = new LinkedHashMap<String, String>();
        final List<String[]> msids = new ArrayList<String[]>(); // {stream label, track id, ssrc or null}
        final List<String> candidates = new ArrayList<String>();
    }

    private static class ParsedSdp {
        final List<Section> sections = new ArrayList<Section>();
        boolean bundle;
        String ufrag;
    }

    private class Transport {
        final String mid;
        final int mLineIndex;
        final DatagramSocket socket;

        Transport(String mid, int mLineIndex, DatagramSocket socket) {
            this.mid = mid;
            this.mLineIndex = mLineIndex;
            this.socket = socket;
        }
    }

    private final PeerConnectionFactory factory;
    private final RTCConfiguration config;
    private final MediaConstraints constraints;
    private final Observer observer;
    private final SecureRandom random = new SecureRandom();
    private final String cname;
    private final long sessionId;
    private long sessionVersion = 1;

    private final List<MediaStream> localStreams = new ArrayList<MediaStream>();
    private final Map<String, Long> ssrcs = new HashMap<String, Long>();
    private final Map<String, MediaStream> remoteStreams = new LinkedHashMap<String, MediaStream>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<IceCandidate>();
    private final List<Transport> transports = new ArrayList<Transport>();

    private String credUfrag;
    private String credPwd;
    private boolean remoteRestarted;
    private String fingerprint;
    private String localUfrag;
    private String gatheredUfrag;
    private String remoteUfrag;
    private SessionDescription localDescription;
    private volatile SessionDescription remoteDescription;
    private SignalingState signalingState = SignalingState.STABLE;
    private IceConnectionState iceConnectionState = IceConnectionState.NEW;
    private IceGatheringState iceGatheringState = IceGatheringState.NEW;
    private Timer checkTimer;
    private int checkRounds;
    private volatile boolean closed;

    PeerConnection(PeerConnectionFactory factory, RTCConfiguration config, MediaConstraints constraints, Observer observer) {
        this.factory = factory;
        this.config = config;
        this.constraints = constraints;
        this.observer = observer;
        this.cname = randomString(16);
        this.sessionId = random.nextLong() & Long.MAX_VALUE;
    }

    public boolean addStream(final MediaStream stream) {
        Logging.d(TAG, "addStream " + stream.label());
        post(new Runnable() {
            @Override
            public void run() {
                localStreams.add(stream);
                observer.onRenegotiationNeeded();
            }
        });
        return true;
    }

    public void removeStream(final MediaStream stream) {
        post(new Runnable() {
            @Override
            public void run() {
                if (localStreams.remove(stream)) {
                    observer.onRenegotiationNeeded();
                }
            }
        });
    }

    public void createOffer(final SdpObserver sdpObserver, final MediaConstraints sdpConstraints) {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (credUfrag == null || "true".equals(sdpConstraints.find("IceRestart"))) {
                        newCredentials();
                    }
                    sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER,
                            buildOffer(sdpConstraints)));
                } catch (GeneralSecurityException e) {
                    sdpObserver.onCreateFailure("Failed to create the identity: " + e);
                }
            }
        });
    }

    public void createAnswer(final SdpObserver sdpObserver, final MediaConstraints sdpConstraints) {
        post(new Runnable() {
            @Override
            public void run() {
                if (signalingState != SignalingState.HAVE_REMOTE_OFFER) {
                    sdpObserver.onCreateFailure("PeerConnection cannot create an answer in a state other than have-remote-offer or have-local-pranswer.");
                    return;
                }
                try {
                    if (credUfrag == null || remoteRestarted) {
                        newCredentials();
                        remoteRestarted = false;
                    }
                    sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER,
                            buildAnswer(parse(remoteDescription.description))));
                } catch (GeneralSecurityException e) {
                    sdpObserver.onCreateFailure("Failed to create the identity: " + e);
                }
            }
        });
    }

    public void setLocalDescription(final SdpObserver sdpObserver, final SessionDescription sdp) {
        post(new Runnable() {
            @Override
            public void run() {
                SignalingState next = null;
                if (sdp.type == SessionDescription.Type.OFFER
                        && (signalingState == SignalingState.STABLE || signalingState == SignalingState.HAVE_LOCAL_OFFER)) {
                    next = SignalingState.HAVE_LOCAL_OFFER;
                } else if (sdp.type == SessionDescription.Type.ANSWER && signalingState == SignalingState.HAVE_REMOTE_OFFER) {
                    next = SignalingState.STABLE;
                } else if (sdp.type == SessionDescription.Type.PRANSWER && signalingState == SignalingState.HAVE_REMOTE_OFFER) {
                    next = SignalingState.HAVE_LOCAL_PRANSWER;
                }
                if (next == null) {
                    sdpObserver.onSetFailure("Failed to set local " + sdp.type.canonicalForm() + " sdp: Called in wrong state: " + signalingState);
                    return;
                }
                ParsedSdp parsed;
                try {
                    parsed = parse(sdp.description);
                } catch (RuntimeException e) {
                    sdpObserver.onSetFailure("Failed to parse SessionDescription. " + e);
                    return;
                }
                localDescription = sdp;
                localUfrag = parsed.ufrag;
                setSignalingState(next);
                sdpObserver.onSetSuccess();
                if (localUfrag != null && !localUfrag.equals(gatheredUfrag)) {
                    startGathering(parsed);
                }
            }
        });
    }

    public void setRemoteDescription(final SdpObserver sdpObserver, final SessionDescription sdp) {
        post(new Runnable() {
            @Override
            public void run() {
                SignalingState next = null;
                if (sdp.type == SessionDescription.Type.OFFER
                        && (signalingState == SignalingState.STABLE || signalingState == SignalingState.HAVE_REMOTE_OFFER)) {
                    next = SignalingState.HAVE_REMOTE_OFFER;
                } else if (sdp.type == SessionDescription.Type.ANSWER
                        && (signalingState == SignalingState.HAVE_LOCAL_OFFER || signalingState == SignalingState.HAVE_REMOTE_PRANSWER)) {
                    next = SignalingState.STABLE;
                } else if (sdp.type == SessionDescription.Type.PRANSWER && signalingState == SignalingState.HAVE_LOCAL_OFFER) {
                    next = SignalingState.HAVE_REMOTE_PRANSWER;
                }
                if (next == null) {
                    sdpObserver.onSetFailure("Failed to set remote " + sdp.type.canonicalForm() + " sdp: Called in wrong state: " + signalingState);
                    return;
                }
                ParsedSdp parsed;
                try {
                    parsed = parse(sdp.description);
                } catch (RuntimeException e) {
                    sdpObserver.onSetFailure("Failed to parse SessionDescription. " + e);
                    return;
                }
                if (remoteUfrag != null && !remoteUfrag.equals(parsed.ufrag)) {
                    // The remote side restarted ICE: its old candidates are no longer valid.
                    remoteCandidates.clear();
                    remoteRestarted = true;
                }
                remoteUfrag = parsed.ufrag;
                remoteDescription = sdp;
                for (int i = 0; i < parsed.sections.size(); i++) {
                    Section section = parsed.sections.get(i);
                    for (String candidate : section.candidates) {
                        remoteCandidates.add(new IceCandidate(section.mid, i, candidate));
                    }
                }
                setSignalingState(next);
                updateRemoteStreams(parsed);
                sdpObserver.onSetSuccess();
                startChecksIfReady();
            }
        });
    }

    /**
     * Refused (false) before a remote description is set.
     */
    public boolean addIceCandidate(final IceCandidate candidate) {
        if (closed || remoteDescription == null) {
            return false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                remoteCandidates.add(candidate);
                startChecksIfReady();
            }
        });
        return true;
    }

    public boolean removeIceCandidates(final IceCandidate[] candidates) {
        if (closed) {
            return false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                for (IceCandidate candidate : candidates) {
                    Iterator<IceCandidate> iterator = remoteCandidates.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().sdp.equals(candidate.sdp)) {
                            iterator.remove();
                        }
                    }
                }
            }
        });
        return true;
    }

    public boolean getStats(final StatsObserver statsObserver, MediaStreamTrack track) {
        if (closed) {
            return false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                statsObserver.onComplete(buildStats());
            }
        });
        return true;
    }

    /**
     * Closes the sockets and stops the checks at once; no Observer call follows.
     */
    public void dispose() {
        closed = true;
        synchronized (this) {
            if (checkTimer != null) {
                checkTimer.cancel();
                checkTimer = null;
            }
            for (Transport transport : transports) {
                transport.socket.close();
            }
            transports.clear();
        }
        signalingState = SignalingState.CLOSED;
        iceConnectionState = IceConnectionState.CLOSED;
    }

    private void post(final Runnable task) {
        if (closed) {
            return;
        }
        try {
            factory.signalingThread.execute(new Runnable() {
                @Override
                public void run() {
                    if (!closed) {
                        task.run();
                    }
                }
            });
        } catch (RejectedExecutionException e) {
            Logging.d(TAG, "Factory already disposed");
        }
    }

    private void setSignalingState(SignalingState state) {
        if (signalingState != state) {
            signalingState = state;
            Logging.d(TAG, "SignalingState: " + state);
            observer.onSignalingChange(state);
        }
    }

    private void setIceConnectionState(IceConnectionState state) {
        if (iceConnectionState != state) {
            iceConnectionState = state;
            Logging.d(TAG, "IceConnectionState: " + state);
            observer.onIceConnectionChange(state);
        }
    }

    private void setIceGatheringState(IceGatheringState state) {
        if (iceGatheringState != state) {
            iceGatheringState = state;
            observer.onIceGatheringChange(state);
        }
    }

    // ---------------------------------------------------------------- SDP

    private void newCredentials() throws GeneralSecurityException {
        credUfrag = randomString(4);
        credPwd = randomString(24);
        if (fingerprint == null && !factory.options.disableEncryption
                && !"false".equals(constraints.find("DtlsSrtpKeyAgreement"))) {
            fingerprint = createFingerprint();
        }
    }

    /**
     * SHA-256 of a freshly generated public key of the configured key type, as colon-separated hex.
     */
    private String createFingerprint() throws GeneralSecurityException {
        KeyPairGenerator generator;
        if (config.keyType == KeyType.RSA) {
            generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024, random);
        } else {
            generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(256, random);
        }
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(generator.generateKeyPair().getPublic().getEncoded());
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            if (sb.length() > 0) {
                sb.append(':');
            }
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    private String buildOffer(MediaConstraints sdpConstraints) {
        List<String> mids = new ArrayList<String>();
        StringBuilder media = new StringBuilder();
        String[] kinds = {MediaStreamTrack.AUDIO_TRACK_KIND, MediaStreamTrack.VIDEO_TRACK_KIND};
        for (String kind : kinds) {
            Object[] sending = findLocalTrack(kind);
            String receive = sdpConstraints.find(MediaStreamTrack.AUDIO_TRACK_KIND.equals(kind) ? "OfferToReceiveAudio" : "OfferToReceiveVideo");
            boolean recv = receive != null ? "true".equals(receive) : sending != null;
            if (sending == null && !recv) {
                continue;
            }
            String[][] table = MediaStreamTrack.AUDIO_TRACK_KIND.equals(kind) ? AUDIO_CODECS : VIDEO_CODECS;
            List<String[]> codecs = new ArrayList<String[]>();
            Collections.addAll(codecs, table);
            mids.add(kind);
            appendSection(media, kind, kind, 9, codecs, direction(sending != null, recv), sending, "actpass");
        }
        return sessionHeader(config.bundlePolicy != BundlePolicy.MAXCOMPAT && !mids.isEmpty() ? mids : null) + media;
    }

    private String buildAnswer(ParsedSdp remote) {
        List<String> mids = new ArrayList<String>();
        StringBuilder media = new StringBuilder();
        for (Section section : remote.sections) {
            String[][] table = MediaStreamTrack.AUDIO_TRACK_KIND.equals(section.kind) ? AUDIO_CODECS
                    : MediaStreamTrack.VIDEO_TRACK_KIND.equals(section.kind) ? VIDEO_CODECS : new String[0][];
            List<String[]> codecs = new ArrayList<String[]>();
            for (Map.Entry<String, String> entry : section.rtpmaps.entrySet()) {
                String name = entry.getValue().split("/")[0];
                for (String[] ours : table) {
                    if (ours[1].split("/")[0].equalsIgnoreCase(name)) {
                        codecs.add(new String[]{entry.getKey(), entry.getValue()});
                        break;
                    }
                }
            }
            Object[] sending = findLocalTrack(section.kind);
            boolean remoteSends = "sendrecv".equals(section.direction) || "sendonly".equals(section.direction);
            boolean remoteReceives = "sendrecv".equals(section.direction) || "recvonly".equals(section.direction);
            if (codecs.isEmpty() || section.port == 0) {
                // Rejected m-line: port 0 and the first payload type of the offer.
                codecs.clear();
                String pt = section.payloads.isEmpty() ? "0" : section.payloads.get(0);
                codecs.add(new String[]{pt, null});
                appendSection(media, section.kind, section.mid, 0, codecs, "inactive", null, "active");
            } else {
                mids.add(section.mid);
                appendSection(media, section.kind, section.mid, 9, codecs,
                        direction(sending != null && remoteReceives, remoteSends), remoteReceives ? sending : null, "active");
            }
        }
        return sessionHeader(remote.bundle && !mids.isEmpty() ? mids : null) + media;
    }

    private String sessionHeader(List<String> bundleMids) {
        StringBuilder sb = new StringBuilder();
        sb.append("v=0\r\n");
        sb.append("o=- ").append(sessionId).append(' ').append(++sessionVersion).append(" IN IP4 127.0.0.1\r\n");
        sb.append("s=-\r\n");
        sb.append("t=0 0\r\n");
        if (bundleMids != null) {
            sb.append("a=group:BUNDLE");
            for (String mid : bundleMids) {
                sb.append(' ').append(mid);
            }
            sb.append("\r\n");
        }
        sb.append("a=msid-semantic: WMS");
        for (MediaStream stream : localStreams) {
            sb.append(' ').append(stream.label());
        }
        sb.append("\r\n");
        return sb.toString();
    }

    /**
     * sending is {stream label, track} or null.
     */
    private void appendSection(StringBuilder sb, String kind, String mid, int port, List<String[]> codecs,
                               String direction, Object[] sending, String setup) {
        sb.append("m=").append(kind).append(' ').append(port).append(' ')
                .append(factory.options.disableEncryption ? "RTP/AVPF" : "UDP/TLS/RTP/SAVPF");
        for (String[] codec : codecs) {
            sb.append(' ').append(codec[0]);
        }
        sb.append("\r\n");
        sb.append("c=IN IP4 0.0.0.0\r\n");
        sb.append("a=rtcp:9 IN IP4 0.0.0.0\r\n");
        sb.append("a=ice-ufrag:").append(credUfrag).append("\r\n");
        sb.append("a=ice-pwd:").append(credPwd).append("\r\n");
        sb.append("a=ice-options:trickle\r\n");
        if (fingerprint != null) {
            sb.append("a=fingerprint:sha-256 ").append(fingerprint).append("\r\n");
            sb.append("a=setup:").append(setup).append("\r\n");
        }
        sb.append("a=mid:").append(mid).append("\r\n");
        sb.append("a=").append(direction).append("\r\n");
        sb.append("a=rtcp-mux\r\n");
        for (String[] codec : codecs) {
            if (codec[1] == null) {
                continue;
            }
            String pt = codec[0];
            String name = codec[1].split("/")[0];
            sb.append("a=rtpmap:").append(pt).append(' ').append(codec[1]).append("\r\n");
            if (MediaStreamTrack.VIDEO_TRACK_KIND.equals(kind)) {
                sb.append("a=rtcp-fb:").append(pt).append(" goog-remb\r\n");
                sb.append("a=rtcp-fb:").append(pt).append(" transport-cc\r\n");
                sb.append("a=rtcp-fb:").append(pt).append(" ccm fir\r\n");
                sb.append("a=rtcp-fb:").append(pt).append(" nack\r\n");
                sb.append("a=rtcp-fb:").append(pt).append(" nack pli\r\n");
                if ("H264".equalsIgnoreCase(name)) {
                    sb.append("a=fmtp:").append(pt).append(" level-asymmetry-allowed=1;packetization-mode=1;profile-level-id=42e01f\r\n");
                }
            } else if ("opus".equalsIgnoreCase(name)) {
                sb.append("a=rtcp-fb:").append(pt).append(" transport-cc\r\n");
                sb.append("a=fmtp:").append(pt).append(" minptime=10;useinbandfec=1\r\n");
            }
        }
        if (sending != null) {
            String label = (String) sending[0];
            MediaStreamTrack track = (MediaStreamTrack) sending[1];
            long ssrc = ssrcFor(track.id());
            sb.append("a=ssrc:").append(ssrc).append(" cname:").append(cname).append("\r\n");
            sb.append("a=ssrc:").append(ssrc).append(" msid:").append(label).append(' ').append(track.id()).append("\r\n");
            sb.append("a=ssrc:").append(ssrc).append(" mslabel:").append(label).append("\r\n");
            sb.append("a=ssrc:").append(ssrc).append(" label:").append(track.id()).append("\r\n");
        }
    }

    /**
     * First local track of the kind, as {stream label, track}, or null.
     */
    private Object[] findLocalTrack(String kind) {
        for (MediaStream stream : localStreams) {
            if (MediaStreamTrack.AUDIO_TRACK_KIND.equals(kind) && !stream.audioTracks.isEmpty()) {
                return new Object[]{stream.label(), stream.audioTracks.getFirst()};
            }
            if (MediaStreamTrack.VIDEO_TRACK_KIND.equals(kind) && !stream.videoTracks.isEmpty()) {
                return new Object[]{stream.label(), stream.videoTracks.getFirst()};
            }
        }
        return null;
    }

    private long ssrcFor(String trackId) {
        Long ssrc = ssrcs.get(trackId);
        if (ssrc == null) {
            ssrc = random.nextLong() & 0xFFFFFFFFL;
            ssrcs.put(trackId, ssrc);
        }
        return ssrc;
    }

    private static String direction(boolean send, boolean recv) {
        if (send && recv) {
            return "sendrecv";
        }
        if (send) {
            return "sendonly";
        }
        return recv ? "recvonly" : "inactive";
    }

    private static ParsedSdp parse(String sdp) {
        ParsedSdp parsed = new ParsedSdp();
        Section current = null;
        for (String raw : sdp.split("\n")) {
            String line = raw.trim();
            if (line.startsWith("m=")) {
                String[] parts = line.substring(2).split(" ");
                current = new Section();
                current.kind = parts[0];
                current.port = Integer.parseInt(parts[1]);
                for (int i = 3; i < parts.length; i++) {
                    current.payloads.add(parts[i]);
                }
                current.mid = String.valueOf(parsed.sections.size());
                parsed.sections.add(current);
            } else if (line.startsWith("a=group:BUNDLE")) {
                parsed.bundle = true;
            } else if (line.startsWith("a=ice-ufrag:")) {
                if (parsed.ufrag == null) {
                    parsed.ufrag = line.substring("a=ice-ufrag:".length());
                }
            } else if (current != null) {
                if (line.startsWith("a=mid:")) {
                    current.mid = line.substring("a=mid:".length());
                } else if (line.startsWith("a=rtpmap:")) {
                    String value = line.substring("a=rtpmap:".length());
                    int space = value.indexOf(' ');
                    current.rtpmaps.put(value.substring(0, space), value.substring(space + 1));
                } else if (line.equals("a=sendrecv") || line.equals("a=sendonly")
                        || line.equals("a=recvonly") || line.equals("a=inactive")) {
                    current.direction = line.substring(2);
                } else if (line.startsWith("a=ssrc:") && line.contains(" msid:")) {
                    String ssrc = line.substring("a=ssrc:".length(), line.indexOf(' '));
                    String[] ids = line.substring(line.indexOf(" msid:") + " msid:".length()).split(" ");
                    current.msids.add(new String[]{ids[0], ids.length > 1 ? ids[1] : ids[0], ssrc});
                } else if (line.startsWith("a=msid:")) {
                    String[] ids = line.substring("a=msid:".length()).split(" ");
                    current.msids.add(new String[]{ids[0], ids.length > 1 ? ids[1] : ids[0], null});
                } else if (line.startsWith("a=candidate:")) {
                    current.candidates.add(line.substring(2));
                }
            }
        }
        return parsed;
    }

    /**
     * Streams named by the sending m-lines of the remote description; new ones are announced,
     * vanished ones removed.
     */
    private void updateRemoteStreams(ParsedSdp remote) {
        Map<String, List<String[]>> wanted = new LinkedHashMap<String, List<String[]>>();
        for (Section section : remote.sections) {
            if (section.port == 0 || !("sendrecv".equals(section.direction) || "sendonly".equals(section.direction))) {
                continue;
            }
            for (String[] msid : section.msids) {
                List<String[]> tracks = wanted.get(msid[0]);
                if (tracks == null) {
                    tracks = new ArrayList<String[]>();
                    wanted.put(msid[0], tracks);
                }
                tracks.add(new String[]{section.kind, msid[1]});
            }
        }
        Iterator<Map.Entry<String, MediaStream>> iterator = remoteStreams.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, MediaStream> entry = iterator.next();
            if (!wanted.containsKey(entry.getKey())) {
                iterator.remove();
                observer.onRemoveStream(entry.getValue());
            }
        }
        for (Map.Entry<String, List<String[]>> entry : wanted.entrySet()) {
            MediaStream stream = remoteStreams.get(entry.getKey());
            boolean isNew = stream == null;
            if (isNew) {
                stream = new MediaStream(entry.getKey());
            }
            List<MediaStreamTrack> added = new ArrayList<MediaStreamTrack>();
            for (String[] track : entry.getValue()) {
                if (hasTrack(stream, track[1])) {
                    continue;
                }
                if (MediaStreamTrack.AUDIO_TRACK_KIND.equals(track[0])) {
                    AudioTrack audioTrack = new AudioTrack(track[1], null);
                    stream.addTrack(audioTrack);
                    added.add(audioTrack);
                } else if (MediaStreamTrack.VIDEO_TRACK_KIND.equals(track[0])) {
                    VideoTrack videoTrack = new VideoTrack(track[1], null);
                    stream.addTrack(videoTrack);
                    added.add(videoTrack);
                }
            }
            if (isNew) {
                remoteStreams.put(entry.getKey(), stream);
                observer.onAddStream(stream);
            }
            for (MediaStreamTrack track : added) {
                observer.onAddTrack(new RtpReceiver(track), new MediaStream[]{stream});
            }
        }
    }

    private static boolean hasTrack(MediaStream stream, String trackId) {
        for (AudioTrack track : stream.audioTracks) {
            if (track.id().equals(trackId)) {
                return true;
            }
        }
        for (VideoTrack track : stream.videoTracks) {
            if (track.id().equals(trackId)) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- ICE

    /**
     * Binds the sockets for the local description and hands out one host candidate per local
     * IPv4 address and socket. Sockets of an earlier gathering are closed first.
     */
    private void startGathering(ParsedSdp local) {
        synchronized (this) {
            if (checkTimer != null) {
                checkTimer.cancel();
                checkTimer = null;
            }
            for (Transport transport : transports) {
                transport.socket.close();
            }
            transports.clear();
        }
        gatheredUfrag = localUfrag;
        iceGatheringState = IceGatheringState.NEW;
        setIceGatheringState(IceGatheringState.GATHERING);

        boolean bundled = local.bundle && config.bundlePolicy != BundlePolicy.MAXCOMPAT;
        List<InetAddress> addresses = localAddresses();
        for (int i = 0; i < local.sections.size() && !(bundled && i > 0); i++) {
            Section section = local.sections.get(i);
            if (section.port == 0) {
                continue;
            }
            final Transport transport;
            try {
                transport = new Transport(section.mid, i, new DatagramSocket(0));
            } catch (SocketException e) {
                Logging.d(TAG, "Cannot bind a socket for " + section.mid + ": " + e);
                continue;
            }
            synchronized (this) {
                transports.add(transport);
            }
            startReceiver(transport);
            int networkId = 1;
            for (InetAddress address : addresses) {
                String host = address.getHostAddress();
                long foundation = ("host" + host + "udp").hashCode() & 0xFFFFFFFFL;
                long priority = (126L << 24) + ((long) (65535 - networkId) << 8) + 255;
                String candidate = "candidate:" + foundation + " 1 udp " + priority + " " + host + " "
                        + transport.socket.getLocalPort() + " typ host generation 0 ufrag " + localUfrag
                        + " network-id " + networkId;
                observer.onIceCandidate(new IceCandidate(section.mid, i, candidate));
                networkId++;
            }
        }
        if (config.continualGatheringPolicy == ContinualGatheringPolicy.GATHER_ONCE) {
            setIceGatheringState(IceGatheringState.COMPLETE);
        }
        startChecksIfReady();
    }

    private static List<InetAddress> localAddresses() {
        List<InetAddress> addresses = new ArrayList<InetAddress>();
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces != null && interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress address = inetAddresses.nextElement();
                    if (address instanceof Inet4Address && !address.isLinkLocalAddress()) {
                        addresses.add(address);
                    }
                }
            }
        } catch (SocketException e) {
            Logging.d(TAG, "Cannot list network interfaces: " + e);
        }
        return addresses;
    }

    private void startReceiver(final Transport transport) {
        Thread receiver = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[1500];
                while (!transport.socket.isClosed()) {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    try {
                        transport.socket.receive(packet);
                    } catch (IOException e) {
                        break;
                    }
                    final String text = new String(packet.getData(), 0, packet.getLength(), UTF8);
                    final SocketAddress from = packet.getSocketAddress();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            onCheckReceived(transport, text, from);
                        }
                    });
                }
            }
        }, "ice_receiver_" + transport.mid);
        receiver.setDaemon(true);
        receiver.start();
    }

    private void onCheckReceived(Transport transport, String text, SocketAddress from) {
        String[] parts = text.split(" ");
        if (parts.length != 4 || !PROBE.equals(parts[0]) || !parts[2].equals(localUfrag)) {
            return;
        }
        if ("PING".equals(parts[1])) {
            send(transport, PROBE + " PONG " + parts[3] + " " + localUfrag, from);
            setConnected();
        } else if ("PONG".equals(parts[1])) {
            setConnected();
        }
    }

    private void setConnected() {
        synchronized (this) {
            if (checkTimer != null) {
                checkTimer.cancel();
                checkTimer = null;
            }
        }
        if (iceConnectionState != IceConnectionState.CONNECTED) {
            setIceConnectionState(IceConnectionState.CONNECTED);
            observer.onIceConnectionReceivingChange(true);
        }
    }

    /**
     * Starts the check rounds once there are local sockets, a remote description and remote
     * candidates, unless checks already run or ICE is connected.
     */
    private void startChecksIfReady() {
        if (remoteDescription == null || transports.isEmpty() || remoteCandidates.isEmpty()
                || iceConnectionState == IceConnectionState.CONNECTED) {
            return;
        }
        synchronized (this) {
            if (checkTimer != null) {
                return;
            }
            checkRounds = 0;
            checkTimer = new Timer("ice_checks");
            checkTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            checkRound();
                        }
                    });
                }
            }, 0, CHECK_INTERVAL_MS);
        }
        setIceConnectionState(IceConnectionState.CHECKING);
    }

    private void checkRound() {
        if (iceConnectionState != IceConnectionState.CHECKING) {
            return;
        }
        if (++checkRounds > MAX_CHECK_ROUNDS) {
            synchronized (this) {
                if (checkTimer != null) {
                    checkTimer.cancel();
                    checkTimer = null;
                }
            }
            setIceConnectionState(IceConnectionState.FAILED);
            return;
        }
        for (IceCandidate candidate : remoteCandidates) {
            String[] fields = candidate.sdp.replaceFirst("^a=", "").split(" ");
            if (fields.length < 6 || !"udp".equalsIgnoreCase(fields[2])) {
                continue;
            }
            Transport transport = transportFor(candidate);
            if (transport == null) {
                continue;
            }
            try {
                send(transport, PROBE + " PING " + remoteUfrag + " " + localUfrag,
                        new InetSocketAddress(fields[4], Integer.parseInt(fields[5])));
            } catch (IllegalArgumentException e) {
                Logging.d(TAG, "Bad remote candidate: " + candidate.sdp);
            }
        }
    }

    private Transport transportFor(IceCandidate candidate) {
        for (Transport transport : transports) {
            if (transport.mid.equals(candidate.sdpMid) || transport.mLineIndex == candidate.sdpMLineIndex) {
                return transport;
            }
        }
        // Bundled: every m-line shares the one transport.
        return transports.size() == 1 ? transports.get(0) : null;
    }

    private static void send(Transport transport, String text, SocketAddress to) {
        byte[] data = text.getBytes(UTF8);
        try {
            transport.socket.send(new DatagramPacket(data, data.length, to));
        } catch (IOException e) {
            Logging.d(TAG, "Check to " + to + " failed: " + e);
        }
    }

    // ---------------------------------------------------------------- stats

    private StatsReport[] buildStats() {
        List<StatsReport> reports = new ArrayList<StatsReport>();
        double now = System.currentTimeMillis();
        SessionDescription negotiated = localDescription != null && localDescription.type == SessionDescription.Type.ANSWER
                ? localDescription : (remoteDescription != null ? remoteDescription : localDescription);
        ParsedSdp parsed = negotiated == null ? new ParsedSdp() : parse(negotiated.description);
        for (MediaStream stream : localStreams) {
            List<MediaStreamTrack> tracks = new ArrayList<MediaStreamTrack>(stream.audioTracks);
            tracks.addAll(stream.videoTracks);
            for (MediaStreamTrack track : tracks) {
                long ssrc = ssrcFor(track.id());
                reports.add(new StatsReport("ssrc_" + ssrc + "_send", "ssrc", now, new StatsReport.Value[]{
                        new StatsReport.Value("ssrc", String.valueOf(ssrc)),
                        new StatsReport.Value("googTrackId", track.id()),
                        new StatsReport.Value("mediaType", track.kind()),
                        new StatsReport.Value("googCodecName", codecName(parsed, track.kind())),
                        new StatsReport.Value("bytesSent", "0"),
                        new StatsReport.Value("packetsSent", "0"),
                        new StatsReport.Value("packetsLost", "0")}));
            }
        }
        ParsedSdp remote = remoteDescription == null ? new ParsedSdp() : parse(remoteDescription.description);
        for (Section section : remote.sections) {
            if (section.port == 0 || !("sendrecv".equals(section.direction) || "sendonly".equals(section.direction))) {
                continue;
            }
            for (String[] msid : section.msids) {
                String id = msid[2] != null ? msid[2] : msid[1];
                reports.add(new StatsReport("ssrc_" + id + "_recv", "ssrc", now, new StatsReport.Value[]{
                        new StatsReport.Value("ssrc", id),
                        new StatsReport.Value("googTrackId", msid[1]),
                        new StatsReport.Value("mediaType", section.kind),
                        new StatsReport.Value("googCodecName", codecName(parsed, section.kind)),
                        new StatsReport.Value("bytesReceived", "0"),
                        new StatsReport.Value("packetsReceived", "0"),
                        new StatsReport.Value("packetsLost", "0")}));
            }
        }
        return reports.toArray(new StatsReport[reports.size()]);
    }

    private static String codecName(ParsedSdp parsed, String kind) {
        for (Section section : parsed.sections) {
            if (kind.equals(section.kind) && !section.payloads.isEmpty()) {
                String rtpmap = section.rtpmaps.get(section.payloads.get(0));
                return rtpmap == null ? "" : rtpmap.split("/")[0];
            }
        }
        return "";
    }

    private String randomString(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
