/*
 * Stand-in of the Nemo native call engine behind ICallSdk (a JNI class whose .so is not shipped),
 * written for this build. There is no network or server behind it: it runs an offline echo
 * meeting on its own thread and answers with the events CallModuleProcessor waits for, through
 * the observer registered with CallSdkJni:
 * - makeCall: CALL_STATE_CONNECTING at once, CALL_STATE_CONNECTED after a short set-up time;
 *   an address without a meeting number ends with reason INVALID_PARAM, a call made or held
 *   while the network is NO_NETWORK ends with NETWORK_UNAVAILABLE;
 * - when connected it asks for the local audio stream and, unless audio-only, the local video
 *   stream (1280x720); the far end is the device itself: the layout shows one participant
 *   whose video source is the local video stream and whose mute state follows the local one;
 *   the far-end audio source is open but silent;
 * - dropCall / network loss release the streams, send an empty layout and CALL_STATE_DISCONNECTED.
 * Settings (layout, audio feature, provision, signalling ...) are kept and shown in
 * getStatisticsInfo together with the media counters of NativeDataSourceManager.
 */
package vulture.module.call.sdk;

import android.util.Log;
import android.util.NetworkState;

import com.valvirex.module.call.data.SDKLayoutInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import vulture.module.call.nativemedia.NativeDataSourceManager;

public class CallSdkImpl implements ICallSdk {
    private static final String TAG = "CallSdkImpl";

    private static final String STATE_CONNECTING = "CALL_STATE_CONNECTING";
    private static final String STATE_CONNECTED = "CALL_STATE_CONNECTED";
    private static final String STATE_DISCONNECTED = "CALL_STATE_DISCONNECTED";
    private static final String MODE_AUDIO_ONLY = "CallMode_AudioOnly";

    private static final long CONNECT_DELAY_MS = 500;

    private final ScheduledExecutorService mEngine = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "CallSdkEngine");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final AtomicInteger mNextCallIndex = new AtomicInteger(1);

    // engine thread only
    private final Map<Integer, EngineCall> mCalls = new LinkedHashMap<>();
    private final Map<String, Object> mSettings = new LinkedHashMap<>();
    private NetworkState mNetworkState;

    private static final class EngineCall {
        final int index;
        final String remoteUri;
        final String meetingId;
        String callMode;
        String state;
        boolean audioMute;
        boolean videoMute;
        ScheduledFuture<?> connect;

        EngineCall(int index, String remoteUri, String meetingId, String callMode) {
            this.index = index;
            this.remoteUri = remoteUri;
            this.meetingId = meetingId;
            this.callMode = callMode;
        }

        String localAudio() {
            return "LocalAudio" + index;
        }

        String localVideo() {
            return "LocalVideo" + index;
        }

        String remoteAudio() {
            return "RemoteAudio" + index;
        }

        boolean isAudioOnly() {
            return MODE_AUDIO_ONLY.equals(callMode);
        }
    }

    public CallSdkImpl() {
    }

    @Override
    public void setLayoutConfig(final String layoutMode) {
        putSetting("layoutConfig", layoutMode);
    }

    @Override
    public void setAIModuleConfig(int config) {
        putSetting("aiModuleConfig", config);
    }

    @Override
    public void setAudioFeature(int type, int feature, int value) {
        putSetting("audioFeature", type + "/" + feature + "/" + value);
    }

    @Override
    public void heartbeat(long version) {
        putSetting("heartbeat", version);
    }

    @Override
    public void setAudioEvent(String event) {
        putSetting("audioEvent", event);
    }

    @Override
    public void mute(final int callIndex, final String mediaType, final boolean mute) {
        mEngine.execute(new Runnable() {
            @Override
            public void run() {
                EngineCall call = mCalls.get(callIndex);
                if (call == null) {
                    return;
                }
                if ("MeidaType_Audio".equals(mediaType)) {
                    call.audioMute = mute;
                } else if ("MeidaType_PeopleVideo".equals(mediaType)) {
                    call.videoMute = mute;
                }
                if (STATE_CONNECTED.equals(call.state)) {
                    sendLayout(call);
                }
            }
        });
    }

    @Override
    public int prepareCall() {
        return mNextCallIndex.getAndIncrement();
    }

    @Override
    public void makeCall(final int callIndex, final String remoteUri, String displayName, String peerType,
                         final String callMode, String callerParams, String callType) {
        mEngine.execute(new Runnable() {
            @Override
            public void run() {
                String number = meetingNumber(remoteUri);
                if (number.isEmpty()) {
                    stateChanged(callIndex, STATE_DISCONNECTED, "INVALID_PARAM", "", remoteUri);
                    return;
                }
                if (NetworkState.NO_NETWORK.equals(mNetworkState)) {
                    stateChanged(callIndex, STATE_DISCONNECTED, "NETWORK_UNAVAILABLE", number, remoteUri);
                    return;
                }
                final EngineCall call = new EngineCall(callIndex, remoteUri, number, callMode);
                mCalls.put(callIndex, call);
                call.state = STATE_CONNECTING;
                stateChanged(callIndex, STATE_CONNECTING, "", number, remoteUri);
                call.connect = mEngine.schedule(new Runnable() {
                    @Override
                    public void run() {
                        if (mCalls.get(callIndex) == call) {
                            connect(call);
                        }
                    }
                }, CONNECT_DELAY_MS, TimeUnit.MILLISECONDS);
            }
        });
    }

    @Override
    public void dropCall(final int callIndex, final String reason) {
        mEngine.execute(new Runnable() {
            @Override
            public void run() {
                EngineCall call = mCalls.remove(callIndex);
                if (call != null) {
                    end(call, reason);
                }
            }
        });
    }

    @Override
    public void changeCallMode(final int callIndex, final String callMode) {
        mEngine.execute(new Runnable() {
            @Override
            public void run() {
                EngineCall call = mCalls.get(callIndex);
                if (call == null) {
                    return;
                }
                boolean wasAudioOnly = call.isAudioOnly();
                call.callMode = callMode;
                if (!STATE_CONNECTED.equals(call.state)) {
                    return;
                }
                ICallSdkObserver observer = CallSdkJni.getObserver();
                if (observer != null) {
                    if (!wasAudioOnly && call.isAudioOnly()) {
                        observer.onVideoStreamReleased(call.localVideo());
                    } else if (wasAudioOnly && !call.isAudioOnly()) {
                        observer.onVideoStreamRequested(call.localVideo(), 1280, 720, 30f);
                    }
                }
                sendLayout(call);
            }
        });
    }

    @Override
    public void answerCall(final int callIndex, final String remoteUri, String peerType, final String callMode,
                           boolean isReplace) {
        mEngine.execute(new Runnable() {
            @Override
            public void run() {
                EngineCall call = new EngineCall(callIndex, remoteUri, meetingNumber(remoteUri), callMode);
                mCalls.put(callIndex, call);
                connect(call);
            }
        });
    }

    @Override
    public String getStatisticsInfo() {
        try {
            return mEngine.submit(() -> {
                JSONObject info = new JSONObject();
                JSONArray calls = new JSONArray();
                for (EngineCall call : mCalls.values()) {
                    JSONObject item = new JSONObject();
                    item.put("callIndex", call.index);
                    item.put("meetingId", call.meetingId);
                    item.put("state", call.state);
                    item.put("callMode", call.callMode);
                    item.put("audioMute", call.audioMute);
                    item.put("videoMute", call.videoMute);
                    calls.put(item);
                }
                info.put("calls", calls);
                info.put("media", new JSONObject(NativeDataSourceManager.getCounters()));
                info.put("settings", new JSONObject(mSettings));
                info.put("network", String.valueOf(mNetworkState));
                return info.toString();
            }).get();
        } catch (Exception e) {
            Log.w(TAG, "getStatisticsInfo failed", e);
            return "{}";
        }
    }

    @Override
    public void setLayoutForceTarget(int participantId) {
        putSetting("layoutForceTarget", participantId);
    }

    @Override
    public void notifyNetworkChanged(final NetworkState networkState) {
        mEngine.execute(new Runnable() {
            @Override
            public void run() {
                mNetworkState = networkState;
                if (NetworkState.NO_NETWORK.equals(networkState)) {
                    ArrayList<EngineCall> calls = new ArrayList<>(mCalls.values());
                    mCalls.clear();
                    for (EngineCall call : calls) {
                        end(call, "NETWORK_UNAVAILABLE");
                    }
                }
            }
        });
    }

    @Override
    public void setContentSupport(boolean support) {
        putSetting("contentSupport", support);
    }

    @Override
    public void notifyCDRResult(boolean success, int callIndex) {
        putSetting("cdrResult." + callIndex, success);
    }

    @Override
    public void setAudioConfig(String key, int value) {
        putSetting("audio." + key, value);
    }

    /**
     * Signalling from the push channel. There is no far end to act on it offline; the latest
     * message is kept.
     */
    @Override
    public void notifyCallMsgReceived(String msg) {
        putSetting("lastCallMsg", msg);
    }

    @Override
    public void setConfig(String config) {
        try {
            putSetting("provision", config != null ? new JSONObject(config) : null);
        } catch (JSONException e) {
            putSetting("provision", config);
        }
    }

    private void putSetting(final String key, final Object value) {
        mEngine.execute(new Runnable() {
            @Override
            public void run() {
                mSettings.put(key, value);
            }
        });
    }

    /**
     * The meeting number of "number@type" or "number:password@type" (a plain number works too).
     */
    private static String meetingNumber(String remoteUri) {
        if (remoteUri == null) {
            return "";
        }
        String prefix = remoteUri;
        int at = prefix.indexOf('@');
        if (at >= 0) {
            prefix = prefix.substring(0, at);
        }
        int colon = prefix.indexOf(':');
        if (colon >= 0) {
            prefix = prefix.substring(0, colon);
        }
        return prefix.trim();
    }

    private void connect(EngineCall call) {
        call.state = STATE_CONNECTED;
        stateChanged(call.index, STATE_CONNECTED, "", call.meetingId, call.remoteUri);
        ICallSdkObserver observer = CallSdkJni.getObserver();
        if (observer == null) {
            return;
        }
        observer.onAudioStreamRequested(call.localAudio());
        if (!call.isAudioOnly()) {
            observer.onVideoStreamRequested(call.localVideo(), 1280, 720, 30f);
        }
        NativeDataSourceManager.openAudioSource(call.remoteAudio());
        observer.onAudioStreamReceived(call.remoteAudio(), 0);
        sendLayout(call);
    }

    private void end(EngineCall call, String reason) {
        if (call.connect != null) {
            call.connect.cancel(false);
        }
        ICallSdkObserver observer = CallSdkJni.getObserver();
        if (STATE_CONNECTED.equals(call.state) && observer != null) {
            if (!call.isAudioOnly()) {
                observer.onVideoStreamReleased(call.localVideo());
            }
            observer.onAudioStreamRemoved(call.remoteAudio(), 0);
            observer.onAudioStreamReleased(call.localAudio());
            observer.onLayoutChanged(true, false, true, 0, new ArrayList<SDKLayoutInfo>());
        }
        NativeDataSourceManager.closeAudioSource(call.remoteAudio());
        call.state = STATE_DISCONNECTED;
        stateChanged(call.index, STATE_DISCONNECTED, reason, call.meetingId, call.remoteUri);
    }

    /**
     * One cell: the far end, which echoes the local video stream and the local mute state.
     */
    private void sendLayout(EngineCall call) {
        ICallSdkObserver observer = CallSdkJni.getObserver();
        if (observer == null) {
            return;
        }
        ArrayList<SDKLayoutInfo> layout = new ArrayList<>();
        String videoState = call.isAudioOnly() || call.videoMute ? "kLayoutStateMute" : "kLayoutStateReceived";
        layout.add(new SDKLayoutInfo(call.localVideo(), videoState, call.audioMute));
        observer.onLayoutChanged(true, true, false, 1, layout);
    }

    private void stateChanged(int callIndex, String state, String reason, String meetingId, String remoteUri) {
        Log.i(TAG, "call " + callIndex + " " + state + " " + reason);
        ICallSdkObserver observer = CallSdkJni.getObserver();
        if (observer != null) {
            observer.onCallStateChanged(callIndex, state, reason, meetingId, remoteUri, "");
        }
    }
}
