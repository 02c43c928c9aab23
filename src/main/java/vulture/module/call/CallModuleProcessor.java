/*
 * Connects the app's call flow to the call SDK. Public methods forward requests to the SDK
 * wrapper: dialing, answering, dropping, muting, mode switches, and network and provision updates.
 * The SDK observer callbacks turn SDK events into Rxbus messages. Sessions live in a SparseArray
 * keyed by SDK call index: each created session calls openCamera, removing the last one closes the
 * camera, and several paths post the array as sticky message 3080. Network state is gated by
 * push-channel activity before it reaches the SDK, and methods that call checkThread throw when
 * the optional validator rejects the current thread.
 */
package vulture.module.call;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.log.L;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.NetworkState;
import android.util.Pair;
import android.util.SparseArray;

import com.valvirex.module.call.camera.CameraHolder;
import com.valvirex.module.call.data.CallInfo;
import com.valvirex.module.call.data.CallSession;
import com.valvirex.module.call.data.CdrEvent;
import com.valvirex.module.call.data.ContentStateInfo;
import com.valvirex.module.call.data.LayoutChange;
import com.valvirex.module.call.data.Provision;
import com.valvirex.module.call.data.SDKLayoutInfo;
import com.valvirex.module.call.model.CallReplaceEvent;
import com.valvirex.msg.Msg;
import com.valvirex.msg.Rxbus;
import com.valvirex.util.Booleans;
import com.valvirex.util.JsonUtil;
import com.valvirex.util.Optionals;

import java.net.InetAddress;
import java.util.ArrayList;

import rx.Observable;
import rx.schedulers.Schedulers;

import vulture.module.audio.AudioModule;
import vulture.module.audio.IAudioConfig;
import vulture.module.call.sdk.CallSdkImpl;
import vulture.module.call.sdk.ICallSdk;
import vulture.module.call.sdk.ICallSdkObserver;

public class CallModuleProcessor implements ICallSdkObserver {

    /**
     * Passed as the second argument of setAudioFeature in initAudioModule.
     */
    public static final int AUDIO_FEATURE = 0x15E;
    /**
     * Entries are added only by onSessionCreated and removed only by onSessionRemove, and this
     * same instance is what notifyCallSessionChanged hands to Msg.obtain.
     */
    private final SparseArray<CallSession> sessions = new SparseArray<CallSession>();

    private static final String TAG = "CallModuleProcessor";

    private ICallSdk mSdkWrap;

    /**
     * Optional; when null, checkThread accepts every thread.
     */
    private ThreadValidator mValidator;

    private Rxbus mBus;

    /**
     * While false, adjustNotifyNetworkChange reports NO_NETWORK whatever mNetworkState holds.
     */
    private boolean mPushActive;
    /**
     * Set by onNetworkStateChanged and possibly rebuilt by onPushStateChanged with a different
     * local address but the same type and MAC.
     */
    private NetworkState mNetworkState;
    private Provision mProvision;

    private Callback mCallback;

    private Context mContext;

    private IAudioConfig audioConfig;

    /**
     * Layout list from the previous onLayoutChanged, null before the first; onLayoutChanged
     * compares against it to detect leaving an all-observing layout.
     */
    private ArrayList<SDKLayoutInfo> mLayoutInfos = null;
    private CameraHolder mCameraHolder;
    private AudioModule mAudioProcessor;


    /**
     * Builds its own SDK wrapper, audio module and camera holder, then subscribes to three bus
     * codes whose int arguments are converted with Booleans.i2b before being forwarded.
     */
    public CallModuleProcessor(Context context, Rxbus bus, @Nullable ThreadValidator validator, IAudioConfig
            audioConfig, Callback callback) {
        mContext = context;
        mSdkWrap = new CallSdkImpl();
        mBus = bus;
        mValidator = validator;
        this.audioConfig = audioConfig;
        mAudioProcessor = new AudioModule(context, audioConfig);
        mCameraHolder = new CameraHolder();
        mCallback = callback;

        mBus.observe(3078).subscribe(s -> {
            // arg1 of message 3078, as a boolean, is passed on as the content-support flag.
            boolean error = Booleans.i2b(s.arg1());
            setContentSupport(error);
        });

        mBus.observe(4120).subscribe(s -> {
            // arg1 carries the success flag and arg2 the call index.
            handleSendCDRResult(Booleans.i2b(s.arg1()), s.arg2());
        });

        mBus.observe(4160).subscribe(s -> {
            L.e(TAG, "try to switch camera");
            // arg1, as a boolean, is the argument given to switchCamera.
            mCameraHolder.switchCamera(Booleans.i2b(s.arg1()));
        });
    }

    public void initSdk() {
        checkThread();
        // Selects the layout mode on the SDK; like the other setup calls it first passes
        // checkThread.
        mSdkWrap.setLayoutConfig("kLayoutModeNemoApp");
    }

    /**
     * 关闭AI模块。
     */
    public void disableAiModule() {
        checkThread();
        mSdkWrap.setAIModuleConfig(0x0);
    }

    public void initSurfaceTexture() {
        checkThread();
    }

    public void initAudioModule() {
        // Unlike its neighbours this performs no thread check.
        mSdkWrap.setAudioFeature(1 ,AUDIO_FEATURE, 0);
    }

    public void heartbeat(long version) {
        checkThread();
        mSdkWrap.heartbeat(version);
    }

    /**
     * request media mute or not.
     */
    public void requestMediaMute(final int callIndex, boolean mute, String mediaType) {
        // An unknown call index is logged and ignored rather than thrown on.
        CallSession session = sessions.get(callIndex);

        if (session == null) {
            L.e(TAG, "ignore requestMediaMute: session is null, callIndex: " + callIndex);
            return;
        }
        // Media type is matched as an exact string, spelling included; any other value reaches the
        // default branch and nothing is muted, and a null mediaType makes the switch throw
        // NullPointerException.
        switch (mediaType) {
            case "MeidaType_Audio":
                // Audio path order: session flag, local audio module, SDK audio event text, SDK
                // mute, then bus message 3084 with the mute flag as an int and the media type.
                session.setMicMute(mute);

                mAudioProcessor.setMicMute(mute);
                L.i(TAG, "request audio mute call, mute == " + mute);
                String event = mute ? "microphone mute" : "microphone unmute";
                mSdkWrap.setAudioEvent(event);
                mSdkWrap.mute(callIndex, mediaType, mute);
                mBus.post(Msg.obtain(3084, Booleans.b2i(mute), mediaType));
                break;
            case "MeidaType_PeopleVideo":
                L.i(TAG, "request video mute call, mute == " + mute);
                // The video path toggles the camera holder instead of the audio module and sends
                // no audio event text.
                if (mute) {
                    mCameraHolder.mute();
                } else {
                    mCameraHolder.unmute();
                }
                session.setVideoMute(mute);
                mSdkWrap.mute(callIndex, mediaType, mute);
                mBus.post(Msg.obtain(3084, Booleans.b2i(mute), mediaType));
                break;
            default:
                L.i(TAG, "requestMediaMute: unknown media type: " + mediaType);
                break;
        }
    }


    public int makeCall(String remoteUri, String vcNumber) {
        checkThread();
        // The index from prepareCall is registered as a session with direction 0 before makeCall,
        // so state callbacks for it find a session instead of being ignored.
        int ret = mSdkWrap.prepareCall();
        onSessionCreated(ret, 0, "CallMode_AudioVideo", remoteUri);
        mSdkWrap.makeCall(ret, remoteUri, null, "PeerType_Peer", "CallMode_AudioVideo", vcNumber,
                "app_contact");
        notifyCallSessionChanged();
        return ret;
    }

    public void dropCall(int callIndex, String reason) {
        L.i(TAG, "user drop call index == " + callIndex);
        // The session is removed locally right away; if it was the last one the camera closes, and
        // no session list is posted here.
        mSdkWrap.dropCall(callIndex, reason);
        onSessionRemove(callIndex);
    }

    public void changeCallModule(int callIndex, boolean isAudioMode) {
        // Expects a session at callIndex; its current mode decides whether anything happens.
        CallSession session = sessions.get(callIndex);
        String callMode = session.callMode();
        String changeTo = "";
        // Video mute
        if (isAudioMode) {
            // Requests for the mode already in force return early; otherwise the camera is muted
            // or unmuted before the SDK is told.
            if ("CallMode_AudioOnly".equals(callMode)) {
                L.e(TAG, "ignore this request because is already in audioMode and callMode is " + callMode);
                return;
            }
            changeTo = "CallMode_AudioOnly";
            mCameraHolder.mute();
        } else {
            if ("CallMode_AudioVideo".equals(callMode)) {
                L.e(TAG, "ignore this request because is already in videoMode and callMode is " + callMode);
                return;
            }
            changeTo = "CallMode_AudioVideo";
            mCameraHolder.unmute();
        }
        mSdkWrap.changeCallMode(callIndex, changeTo);
        // The local mode is updated only after the SDK call.
        session.setCallMode(changeTo);
    }

    public void dropCurrentCall(final String reason) {

        // Size is read once because each removal shrinks the array, so the loop runs exactly the
        // initial number of times.
        int size = sessions.size();

        L.i(TAG, "sessions size == " + size);

        // each removal shifts the remaining sessions down to index 0
        for (int i = 0; i < size; i++) {
            int callIndex = sessions.keyAt(0);
            mSdkWrap.dropCall(callIndex, reason);
            onSessionRemove(callIndex);
            L.e(TAG, "drop call at index:" + callIndex);
        }
    }

    public void answerCall(int callIndex, CallInfo callInfo) {
        // Creates no session; an incoming session is expected to exist from
        // addIncomingCallSession.
        mSdkWrap.answerCall(callIndex, callInfo.getRemoteURI(), callInfo.getPeerType(), callInfo.getCallMode(),
                false);
    }

    /**
     * add session when receive incoming call request.
     */
    public void addIncomingCallSession(final int callIndex, CallInfo callInfo) {
        checkThread();
        L.i(TAG, "add incoming call session");

        // A repeated call index throws IllegalStateException instead of replacing the existing
        // session.
        if (sessions.get(callIndex) != null) {
            throw new IllegalStateException("call index is duplicated: " + callIndex);
        } else {
            L.i(TAG, "add incoming call session");
            // Direction 1 marks the session incoming (makeCall uses 0) and, as with any new
            // session, opens the camera.
            onSessionCreated(callIndex, 1, callInfo.getCallMode(), callInfo
                    .getRemoteURI());
        }
    }

    public String getStatisticsInfo() {
        // The SDK is queried twice, once for the log and once for the return value.
        L.i(TAG, "getStatisticsInfo, info is " + mSdkWrap.getStatisticsInfo());
        return mSdkWrap.getStatisticsInfo();
    }

    public void onUnbind() {
        // Clears the sticky session list and layout messages, then sends the SDK a provision with
        // null fields and -1 values, serialized to JSON.
        mBus.removeSticky(3080);
        mBus.removeSticky(3025);
        onProvisionChanged(new Provision(null, null, -1L, -1L));
    }

    public void onNetworkStateChanged(NetworkState networkState) {
        checkThread();
        mNetworkState = networkState;
        adjustNotifyNetworkChange();
    }

    public void setLayoutForceTarget(int peoplId) {
        L.i(TAG, "set layout force target, id = " + peoplId);
        mSdkWrap.setLayoutForceTarget(peoplId);
    }
    

    public void onPushStateChanged(boolean active, InetAddress localAddress) {
        checkThread();

        mPushActive = active;
        // The stored address is replaced only when push is active, both addresses exist and their
        // host strings differ ignoring case; mNetworkState.mAddress must be non-null here.
        if (mPushActive && localAddress != null && mNetworkState != null && !localAddress.getHostAddress().equalsIgnoreCase(mNetworkState.mAddress.getHostAddress())) {
            L.i(TAG, "onPushStateChanged: reset localAddress according to websocket callback. original is "+mNetworkState.mAddress.getHostAddress()
                    +", current is "+ localAddress.getHostAddress());
            mNetworkState = new NetworkState(mNetworkState.mType, localAddress, mNetworkState.mMac);
        }
        adjustNotifyNetworkChange();
    }

    public void adjustNotifyNetworkChange() {
        // Example: push inactive while Wi-Fi state is stored gives NO_NETWORK; push active before
        // any onNetworkStateChanged passes null.
        NetworkState adjustState = mPushActive ? mNetworkState : NetworkState.NO_NETWORK;
        mSdkWrap.notifyNetworkChanged(adjustState);
    }

    public void setContentSupport(boolean support) {
        mSdkWrap.setContentSupport(support);
    }

    public void handleSendCDRResult(boolean success, int callIndex) {
        mSdkWrap.notifyCDRResult(success, callIndex);
    }

    public void setAudioFlowControl(int value) {
        mSdkWrap.setAudioConfig("enableNewFc", value);
    }

    public boolean isOutgoing() {
        // True as soon as any non-null session reports itself outgoing.
        int size = sessions.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                CallSession session = sessions.valueAt(i);
                if (session != null && session.isOutgoing()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isInMutualCall() {
        int size = sessions.size();
        for (int i = 0; i < size; i++) {
            // Connected means the exact state string CALL_STATE_CONNECTED on any session.
            if ("CALL_STATE_CONNECTED".equals(sessions.valueAt(i).state())) {
                return true;
            }
        }
        return  false;
    }

    public boolean isOnReceivingIncomingCall() {
        int size = sessions.size();
        for (int i = 0; i < size; i++) {
            CallSession session = sessions.valueAt(i);
            // Incoming sessions whose state is still null count: added by addIncomingCallSession
            // but not yet reported on by the SDK.
            if (1 == session.direction) {
                if (session.state() == null) {
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean isAllRemoteObserverMode(@NonNull ArrayList<SDKLayoutInfo> layoutInfos) {
        // Iterates over a copy; an empty list returns true.
        ArrayList<SDKLayoutInfo> infos = new ArrayList<>(layoutInfos);
        for (SDKLayoutInfo info : infos) {
            if (!"kLayoutStateObserving".equals(info.getLayoutVideoState())) {
                return false;
            }
        }
        return true;
    }



    // ------------------ Listeners ------------------

    @Override
    public void onCallException(int callIndex, String[] lostChannels, String lostType) {
        checkThread();
        CallSession session = sessions.get(callIndex);
        // NO_MEDIA_EXCEPTION is only logged; any other type removes the session and posts the
        // updated list.
        if ("NO_MEDIA_EXCEPTION".equalsIgnoreCase(lostType)) {
            L.i(TAG, "CMP, handleCallException, NO_MEDIA_EXCEPTION");
            return;
        }
        onSessionRemove(callIndex);
        notifyCallSessionChanged();
    }
    



    @Override
    public void onCallStateChanged(int callIndex, String state, String reason, String meetingId, String remoteUri, String uriType) {
        checkThread();

        L.i(TAG, "onCallStateChanged: callIndex: " + callIndex + ", state:" + state + ", reason:" + reason +", , meetingId:" + meetingId +", remoteURI:" + remoteUri + ", vcnumber:" + uriType);
        L.i(TAG, "current call state == " + state + " reason == " + reason);
        // The audio module sees every state change, even for unknown call indexes.
        mAudioProcessor.handlerCallStateChanged(state);
        L.e(TAG, "current thread is " + Thread.currentThread().getName());
        CallSession session = sessions.get(callIndex);

        if (session != null) {
            String oldState = session.state();
            // An incoming session becomes accepted once OFFERING or CONNECTED is seen; nothing
            // here clears the flag.
            if(session.direction == 1 && ("CALL_STATE_OFFERING".equals(state) || "CALL_STATE_CONNECTED".equals(state))) {
                session.setAccepted(true);
            }
            session.setReason(reason);
            session.setMeetingId(meetingId);
            session.setState(state);
            // Example: an incoming call with null state gets DISCONNECTED before being accepted,
            // with no outgoing or connected session, so plain 3031 is posted instead of sticky
            // 3004. The checks include this session, since its removal happens below.
            if ("CALL_STATE_DISCONNECTED".equals(state) && !isOutgoing() && !isInMutualCall() && !session.isAccepted() && 1 == session.direction) {
                mBus.post(Msg.obtain(3031));
            } else {
                Log.i(TAG, "not incoming call out " + session.toString());
                mBus.postSticky(Msg.obtain(3004, session));
            }
            // Removal happens after posting, so the message above still carried the session.
            if ("CALL_STATE_DISCONNECTED".equals(state)) {
                onCallDisconnect(callIndex, reason, session);
                L.i(TAG, "onCallStateChanged: session size " + sessions.size());
            }
            notifyCallSessionChanged();
        } else {
            // handle disconnect state
            if ("CALL_STATE_DISCONNECTED".equals(state)) {
                // Placeholder session with index -1 so subscribers to 3004 still receive the
                // disconnect reason and state.
                session = new CallSession(-1, "", 0, "");
                session.setReason(reason);
                session.setState(state);
                mBus.postSticky(Msg.obtain(3004, session));
            } else {
                L.e(TAG, "onCallStateChanged: ignore since session is null and not disconnected state");
            }

        }
    }

    private void onCallDisconnect(int callIndex, String reason, CallSession session) {
        onSessionRemove(callIndex);
    }

    private void onSessionCreated(int callIndex, int direction, String callMode, String remoteUri) {
        // SparseArray.put replaces any entry at the same index, and openCamera runs for each
        // created session.
        sessions.put(callIndex, new CallSession(callIndex, remoteUri, direction, callMode));
        mCameraHolder.openCamera();
        L.i(TAG, "onSessionCreated: session size " + sessions.size());
    }

    private void onSessionRemove(int callIndex) {
        sessions.remove(callIndex);
        // The camera closes only when the last session is gone.
        if (sessions.size() == 0) {
            mCameraHolder.closeCamera();
        }
    }

    private void notifyCallSessionChanged() {
        // Sticky so later subscribers get the latest session array.
        mBus.postSticky(Msg.obtain(3080, sessions));
    }

    @Override
    public void onConfereeStateChanged(String xml, boolean needUpdate, String call_id) {
        mBus.post(Msg.obtain(3006, Booleans.b2i(needUpdate), xml));
    }

    @Override
    public void onConfCall(int callIndex, CallInfo callInfo) {
        // arg2 is 1 here, while onIncommingCall posts 0.
        mBus.post(Msg.obtain(3059, callIndex, 1, callInfo));
    }

    @Override
    public void onCallReplace(CallReplaceEvent event) {
        mBus.post(Msg.obtain(3076, event));
    }

    @Override
    public void onIncommingCall(int callIndex, CallInfo callInfo) {
        mBus.post(Msg.obtain(3003, callIndex, 0, callInfo));
    }

    @Override
    public void onConfMgmtStateChanged(int callIndex, String state) {

        mBus.post(Msg.obtain(3075, callIndex, state));
    }


    @Override
    public void onVideoStreamRequested(String s, int width, int height, float fps) {
        // fps is not forwarded.
        mCameraHolder.requestVideoStream(s, width, height);
    }

    @Override
    public void onVideoStreamReleased(String s) {
        mCameraHolder.releaseVideoStream(s);
    }

    @Override
    public void onAudioStreamRequested(String streamId) {
        mAudioProcessor.onAudioStreamRequested(streamId);
    }

    @Override
    public void onAudioStreamReleased(String streamId) {
        mAudioProcessor.onAudioStreamReleased(streamId);
    }

    @Override
    public void onAudioStreamReceived(String streamId, int data) {
        mAudioProcessor.onAudioStreamReceived(streamId, data);
    }

    @Override
    public void onAudioStreamRemoved(String streamId, int data) {
        mAudioProcessor.onAudioStreamRemoved(streamId, data);
    }

    @Override
    public void onCDRReport(CdrEvent cdrEvent) {
        mBus.post(Msg.obtain(3008, cdrEvent));
    }

    @Override
    public void onLayoutChanged(final boolean needUpdate, boolean isDraw, boolean callDrop, int maxVisibleCount, ArrayList<SDKLayoutInfo> layoutInfo) {
        // The observer-mode transition is checked only for a non-empty new list.
        if (!Optionals.isEmtpy(layoutInfo)) {
            boolean previousAllRemote = false;
            if (!Optionals.isEmtpy(mLayoutInfos) && isAllRemoteObserverMode(mLayoutInfos)) {
                previousAllRemote = true;
            }

            boolean currentAllRemote = isAllRemoteObserverMode(layoutInfo);
            // On leaving an all-observing layout, the first connected session in CallMode_Observed
            // is switched locally to AudioVideo with no SDK call; the list and 3083 with its index
            // are posted, and the loop stops after that one.
            if (previousAllRemote && !currentAllRemote) {
                for (int i = 0; i < sessions.size(); i++) {
                    CallSession session = sessions.valueAt(i);
                    if ("CALL_STATE_CONNECTED".equals(session.state())) {
                        if ("CallMode_Observed".equals(session.callMode())) {
                            session.setCallMode("CallMode_AudioVideo");
                            notifyCallSessionChanged();
                            mBus.post(Msg.obtain(3083, session.callIndex));
                            break;
                        }
                    }
                }
            }


        }
		// Stored even when empty or null; a later non-empty list then starts with
		// previousAllRemote false.
		mLayoutInfos = layoutInfo;
        Log.i(TAG, "layout info is " + layoutInfo);

        Observable<ArrayList<SDKLayoutInfo>> observable = Observable.just(mLayoutInfos);

        // The sticky 3025 post is moved to the io scheduler; the LayoutChange is built from the
        // captured arguments, not from the emitted list.
        observable.observeOn(Schedulers.io()).subscribe(list -> {
            mBus.postSticky(Msg.obtain(3025, new LayoutChange(needUpdate, isDraw, callDrop, maxVisibleCount, layoutInfo)));
        });
    }


    @Override
    public void onVideoStatusChange(int i) {
        mBus.post(Msg.obtain(3074, i));
    }

    @Override
    public void onEventReport(String eventName) {
        mBus.post(Msg.obtain(3029, eventName));
    }

    @Override
    public void onCallEventReport(int callIndex, String eventType, String value) {
        // Event type and value travel together as one Pair object.
        mBus.post(Msg.obtain(3034, callIndex, Pair.create(eventType, value)));
    }

    @Override
    public void onContentStateChanged(ContentStateInfo info) {
        // info must be non-null, since toString is called on it.
        L.e(TAG, "content info = " + info.toString());
        mBus.post(Msg.obtain(3067, info));
    }

    public void onSignaling(String xml) {
        // Incoming signaling XML is handed to the SDK unchanged.
        mSdkWrap.notifyCallMsgReceived(xml);
    }

    public void onProvisionChanged(Provision provision) {
        // The provision is serialized to JSON and passed to the SDK as its config.
        mSdkWrap.setConfig(JsonUtil.toJson(provision));
    }
    

    private void checkThread() {
        // Throws IllegalArgumentException only when a validator exists and invalidate returns
        // true.
        if (mValidator != null && mValidator.invalidate()) {
            throw new IllegalArgumentException("Method must be called in process handler thread");
        }
    }

    /**
     * Host hooks: avatar lookup by id and a handler that receives a session map.
     */
    public interface Callback {

        Drawable getContactAvatar(String id);

        void handleObserverChanged(SparseArray<CallSession> observers);
    }
}
