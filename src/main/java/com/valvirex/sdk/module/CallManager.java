/*
 * Bridges bus messages to the call processor on one dedicated worker thread. The constructor
 * creates the thread, registers handleMessage2 for the codes from getHandledWhats on a scheduler
 * bound to it, and queues SDK and audio initialisation there, so all handling runs one message at
 * a time on that thread. Incoming calls are screened against outgoing mode, the stranger setting
 * and the current call state, then either dropped or reported on the bus for an answer decision.
 * callIndex is shared state: outgoing and answered calls set it, and the mute, mode and drop
 * messages read it. Content state changes and rendered frames become sticky bus posts.
 */
package com.valvirex.sdk.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.log.L;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.NetworkState;
import android.util.SparseArray;
import android.util.ThreadedHandler;

import com.valvirex.module.call.data.CallInfo;
import com.valvirex.module.call.data.CallSession;
import com.valvirex.module.call.data.ContentStateInfo;
import com.valvirex.module.call.data.Provision;
import com.valvirex.module.call.data.RemoteUri;
import com.valvirex.msg.Msg;
import com.valvirex.msg.Rxbus;
import com.valvirex.sdk.listener.ConferenceListener;
import com.valvirex.sdk.module.config.AudioConfig;
import com.valvirex.sdk.module.content.ContentBitmapCache;
import com.valvirex.sdk.module.content.ContentFrame;
import com.valvirex.sdk.module.content.ContentManager;
import com.valvirex.util.Booleans;
import com.valvirex.util.JsonUtil;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.android.schedulers.HandlerScheduler;

import vulture.module.call.CallModuleProcessor;
import vulture.module.call.ThreadValidator;
import vulture.module.call.sdk.CallSdkJniListener;

/**
 * Handles call module messages from the bus on a dedicated thread and forwards them to
 * {@link CallModuleProcessor}.
 *
 * @see CallSdkJniListener
 */
public class CallManager implements ContentManager.ContentCallback, CallModuleProcessor.Callback {

    /**
     * Receives call session updates from handleObserverChanged; while it is null, those updates
     * are discarded.
     */
    private CallSessionObserver callObserver;
    private boolean initialized = false;
    private Context context;
    private Rxbus rxBus;

    /**
     * Injected, but setConferenceListener can replace it; showConferenceActivity does nothing
     * while it is null.
     */
    @Inject ConferenceListener conferenceListener;

    private CallModuleProcessor processor;

    private ContentManager contentManager;

    private final AudioConfig config;

    protected CallSdkJniListener jniListener; // Integrate with JNI

    private boolean threadCheckEnabled;
    private ThreadedHandler callHandler; //Single thread to process received message sequentially

    /**
     * Index of the current call. An outgoing call (3000) or an accepted answer (3095) sets it, and
     * mute (5000), call-mode change (3091) and drop (3082) use it as their target.
     */
    private int callIndex;
    private ContentBitmapCache contentBitmapCache;
    /**
     * Scheduler bound to callHandler's looper; the bus registration uses it so every registered
     * message is handled on the call thread.
     */
    private final HandlerScheduler subscription;

    @Inject public CallManager(Context context, Rxbus rxBus, AudioConfig config) {
        this.context = context;
        this.config = config;
        this.rxBus = rxBus;

        // The dedicated thread. Everything registered on the bus and everything posted through
        // callHandler runs here, one task at a time.
        callHandler = ThreadedHandler.create("CallModuleThread", 10);

        // When a validator is present, it reports whether the caller is off the call thread; with
        // checking disabled, the processor gets null instead.
        ThreadValidator threadValidator = threadCheckEnabled ? CallManager.this::isOffCallThread : null;

        processor = new CallModuleProcessor(this.context, rxBus, threadValidator, config, this);
        contentManager = new ContentManager(this);
        // JNI events get the same handler and processor, so they are also processed on the call
        // thread.
        jniListener = new CallSdkJniListener(callHandler, processor, rxBus);

        contentBitmapCache = new ContentBitmapCache();

        subscription = HandlerScheduler.from(callHandler);
        // Only codes returned by getHandledWhats reach handleMessage2, so a new case added there
        // also needs its code added to that list.
        rxBus.register(getHandledWhats(), msg -> handleMessage2(msg), subscription);
        // Posted rather than called directly, so SDK and audio set-up run on the call thread after
        // the constructor returns.
        callHandler.post(CallManager.this::initModules);
    }
    //Runs on the call module thread
    final void initModules() {
        processor.initSdk();
        processor.initAudioModule();
    }

    public void setContentTimestamp(long timestamp) {
        contentManager.setTimestamp(timestamp);
    }

    public void setCallObserver(CallSessionObserver observer) {
        callObserver = observer;
    }

    public String getStatisticsInfo() {
        return processor.getStatisticsInfo();
    }

    public void setConferenceListener(ConferenceListener conferenceListener) {
        this.conferenceListener = conferenceListener;
    }

    /**
     * If enabled, check whether will handling all messages in working thread for {@link CallSdkJniListener}
     *
     * @param enabled true to enable the check
     */
    public void setThreadCheckEnabled(boolean enabled) {
        threadCheckEnabled = enabled;
    }

    /**
     * Returns a new array on each call. Every code listed has a case in handleMessage2; 3081 is
     * accepted but does nothing.
     */
    @NonNull public static Integer[] getHandledWhats() {
        return new Integer[]{
                1000,
                2000,
                2005,
                3000,
                3003,
                3059,
                3067,
                3078,
                3080,
                3081,
                3082,
                3083,
                3085,
                3091,
                3095,
                3096,
                4000,
                4005,
                4006,
                4125,
                5000
        };
    }

    /**
     * Runs on the call thread for each registered code, dispatching on msg.what and casting obj to
     * the type that code carries. Codes without a case fall to the default branch and are only
     * logged.
     */
    public void handleMessage2(Msg msg) {
        switch (msg.what()) {
            case 1000:
                processor.onNetworkStateChanged((NetworkState) msg.obj());
                break;
            case 2000:
                // arg1 is read as a boolean flag; a null obj is passed on as a null address.
                processor.onPushStateChanged(
                        Booleans.i2b(msg.arg1()),
                        msg.obj() != null ? (InetAddress) msg.obj() : null);
                break;
            case 2005:
                processor.onSignaling(msg.obj().toString());
                break;
            case 3000:
                // Builds the JSON parameters for an outgoing call, where obj is the address to
                // dial.
                Map<String, String> paramMap = new HashMap<>();
                String addr = (String) msg.obj();
                String number = config.getDeviceNumber();
                int index = number.indexOf("-");
                L.i("CallModule","caller number is " + config.getDeviceNumber());
                // Keeps the part after the first hyphen: device number 12-3456 gives 3456. A
                // number with no hyphen gives index -1, so the whole number is used.
                paramMap.put("caller_number", number.substring(index + 1));
                // The returned index becomes the current call that later mute, mode and drop
                // messages act on.
                this.callIndex = processor.makeCall(addr, JsonUtil.toJson(paramMap));
                break;
            case 3081:
                break;
            case 5000:
                processor.requestMediaMute(callIndex, Booleans.i2b(msg.arg1()), (String) msg.obj());
                break;
            case 3091:
                processor.changeCallModule(callIndex, Booleans.i2b(msg.arg1()));
                break;
            case 3082:
                processor.dropCall(callIndex, (String) msg.obj());
                break;
            case 3085:
                processor.dropCurrentCall((String) msg.obj());
                break;
            case 3078:
                processor.setContentSupport(Booleans.i2b(msg.arg1()));
                break;
            case 3096:
                processor.setLayoutForceTarget(msg.arg1());
                break;
            case 4000:
                updateProvision();
                break;
            case 4005:
                processor.onUnbind();
               break;
            case 4006:
                updateProvision();
                break;
            case 3003:
            case 3059:
                handleIncomingCall(msg);
                break;
            case 3095:
                handleAnswerDecision((CallInfo) msg.obj(), msg.arg1(), Booleans.i2b(msg.arg2()));
                break;
            case 3083:
                showConferenceActivity(msg.arg1());
                break;
            case 4125:
                processor.setAudioFlowControl(msg.arg1());
                break;
            case 3080:
                // The session array is handed to handleObserverChanged on an io scheduler thread,
                // so the observer is called off the call thread.
                Observable.just((SparseArray<CallSession>)msg.obj()).observeOn(Schedulers.io())
                        .subscribe(callSessionSparseArray -> handleObserverChanged(callSessionSparseArray));
                break;
            case 3067:
                handleContentState(msg);
                // falls through to the default log
            default:
                L.d("CallModule","unHandle msg = " + msg.what());
                break;
        }
    }

    private void handleContentState(Msg msg) {
        ContentStateInfo contentStateInfo = ((ContentStateInfo)msg.obj());
        // An idle state posts the sticky 3098 message, a receiving state posts 3097, and any other
        // state posts nothing. In every case the state is then passed to the content manager.
        if ("CONTENT_STATE_IDLE".equals(contentStateInfo.getState())) {
            L.i("CallModule","on content share stop");
            rxBus.postSticky(Msg.obtain(3098));
        } else if ("CONTENT_STATE_RECEIVING".equals(contentStateInfo.getState())) {
            L.i("CallModule","on receiving content");
            rxBus.postSticky(Msg.obtain(3097));
        } else{
            L.i("CallModule","ignore other content state, state is " + contentStateInfo.getState());
        }
        contentManager.onContentState(contentStateInfo);
    }

    /**
     * Builds a Provision from the current config and hands it to the processor; both 4000 and 4006
     * trigger it.
     */
    private void updateProvision() {
        String localUri = config.getDeviceUri();
        String localDisplayName = config.getDeviceDisplayName();
        long localAdminId = config.getAdminId();
        long areaId = config.getDeviceId();

        Provision provision = new Provision(localUri,
                localDisplayName,
                localAdminId,
                areaId);
        provision.setDeviceType(config.getType());
        L.i("CallModule","updateProvision, device model:" + Build.MODEL);
        if (TextUtils.equals(Build.MODEL, "B860AV1.1")) {// lower video limits for this device model
            provision.setMaxResolutionTx("640_360");
            provision.setMaxRecvVideo(1);
        }

        // Frame-rate, resolution, ICE, Opus and multi-720P limits are read from config again on
        // every update.
        provision.setMaxFrameRateTx(config.getTxFrameRate());
        provision.setMaxResolutionTx(config.getTxResolution());
        provision.setMaxFrameRateRx(config.getRxFrameRate());
        provision.setMaxResolutionRx(config.getRxResolution());
        provision.setEnableIce(config.isEnableIce());
        provision.setEnableOpus(config.isEnableOpus());
        provision.setEnableMulti720P(config.isEnableMulit720P());


        processor.onProvisionChanged(provision);
    }

    @Override
    public void handleObserverChanged(SparseArray<CallSession> callSessionSparseArray) {
        // With no observer set, the session update is discarded.
        if (callObserver != null) {
           callObserver.onObserverChanged(callSessionSparseArray);
        }
    }

    @Override
    public Drawable getContactAvatar(String uri) {
        context.getResources();
        return null;
    }

    @Override
    public void onFrameReceived(ContentFrame contentFrame,Bitmap[][] bitmapsFrame) {
        // The frame is rendered into the cache first, so the sticky 3099 post carries the cache's
        // bitmap for this frame.
        contentBitmapCache.render(contentFrame,bitmapsFrame);
        rxBus.postSticky(Msg.obtain(3099,contentBitmapCache.getBitmap()));
        L.i("CallModule","on content bitmap ready, frame is " + " " + contentFrame.toString());
        L.i("CallModule","bit map matrix size is " + bitmapsFrame.length);
    }

    @Override
    public void onContentTypeUnsupported() {
        L.i("CallModule","content type unsupported, content receiving stopped");
        // Posts the same sticky 3098 message as an idle content state, so listeners see
        // unsupported content the same way they see content stopping.
        rxBus.postSticky(Msg.obtain(3098));
    }

    public void onProcessorIdle() {
    }

    /**
     * Screens an incoming call for codes 3003 and 3059: arg1 is the call index, arg2 the invite
     * flag and obj the CallInfo.
     */
    private void handleIncomingCall(Msg data) {
        if (data == null) {
            return;
        }
        int callIndex = data.arg1();
        boolean isInviteCall = Booleans.i2b(data.arg2());
        CallInfo callInfo = (CallInfo) data.obj();
        String remoteURI = callInfo.getRemoteURI();

        // The session is registered before any screening. This and each drop below are queued on
        // the call handler, so they run after the current message returns, in the order they were
        // queued.
        Observable.just(data).observeOn(HandlerScheduler.from(callHandler))
                .subscribe(msg -> addIncomingCallSession(msg));

        L.e("CallModule","on incoming call info == " + callInfo);


        RemoteUri remoteUri = new RemoteUri(remoteURI);
        boolean overlap = processor.isInMutualCall();
        boolean outgoingMode = processor.isOutgoing();
        boolean enableAllowStranger = config.isEnableAllowStranger();
        boolean isObserverCall = "CallMode_Observed".equals(callInfo.getCallMode());
        boolean isContentOnlyCall = "CallMode_ContentOnly".equals(callInfo.getCallMode());

        L.i("CallModule","handleIncomingCallCheckResult status, "
                + "callIndex:" + callIndex
                + ", isConferenceInvite:" + isInviteCall
                + ", checkContact:" + false
                + ", checkPrivcacy:" + false
                + ", isOutgoingMode:" + outgoingMode
                + ", allowStranger:" + enableAllowStranger
                + ", isObserverCall:" + isObserverCall
                + ", isAlreadyIncall:" + overlap
                + ", CallMode:" + callInfo.getCallMode());

        // In outgoing mode the call is dropped as busy and no further handling follows.
        if (outgoingMode) {
            Observable.just(data.arg1()).observeOn(HandlerScheduler.from(callHandler))
                    .subscribe(callIndex2 -> dropBusyCall(callIndex2));
            L.i("CallModule","handleIncomingCallCheckResult drop call because of isOutgoingMode.");
            return;
        }

        // An invite that arrives while already in a call is reported if strangers are allowed;
        // otherwise it is dropped with AUTHENTICATION_ERROR. For example, invite true, in call
        // true and allowStranger false drops the call.
        if (isInviteCall && overlap) {
            if (enableAllowStranger) {
                postIncomingCallResult(callIndex, callInfo, isInviteCall);
            } else {
                Observable.just(data.arg1()).observeOn(HandlerScheduler.from(callHandler))
                        .subscribe(callIndex2 -> dropAuthErrorCall(callIndex2));
                L.i("CallModule","handleIncomingCallCheckResult drop  conference invite call, because of Authentication Error. "
                        + "check result:" + false + ", CallMode:" + callInfo.getCallMode());
            }
        } else {
            // Any other call is rejected first if strangers are disallowed, then rejected as BUSY
            // if another incoming call is already being received, and only otherwise reported.
            if (!enableAllowStranger) {
                Observable.just(data.arg1()).observeOn(HandlerScheduler.from(callHandler))
                        .subscribe(callIndex2 -> rejectAuthError(callIndex2));
                //Drop the call when strangers are not allowed
                L.i("CallModule","handleIncomingCallCheckResult drop call because of Authentication Error. "
                        + "check result:" + false + ", CallMode:" + callInfo.getCallMode());
                return;
            }

            if (processor.isOnReceivingIncomingCall()) {
                Observable.just(data.arg1()).observeOn(HandlerScheduler.from(callHandler))
                        .subscribe(callIndex2 -> rejectBusy(callIndex2));
                L.i("CallModule","handleIncomingCall drop call because is receiving a incoming call");
                return;
            }

            postIncomingCallResult(callIndex, callInfo, isInviteCall);
        }
    }

    /**
     * Runs on the call thread through the queue in handleIncomingCall and registers the session
     * under the message's call index.
     */
    final void addIncomingCallSession(Msg data) {
        processor.addIncomingCallSession(data.arg1(), (CallInfo) data.obj());
    }

    /**
     * Drop reasons go to the processor as the strings shown; the reject helpers below send the
     * same reasons.
     */
    private void dropBusyCall(Integer callIndex) {
        processor.dropCall(callIndex, "BUSY");
    }

    private void dropAuthErrorCall(Integer callIndex) {
        processor.dropCall(callIndex, "AUTHENTICATION_ERROR");
    }

    private void answerIncomingCall(Msg data) {
        processor.answerCall(data.arg1(), (CallInfo) data.obj());
    }

    private void rejectAuthError(Integer callIndex) {
        processor.dropCall(callIndex, "AUTHENTICATION_ERROR");
    }

    private void rejectBusy(Integer callIndex) {
        processor.dropCall(callIndex, "BUSY");
    }

    /**
     * Posted sticky as code 3094 with the invite flag as an int, the call index and the CallInfo;
     * handleAnswerDecision takes the resulting decision from code 3095.
     */
    private void postIncomingCallResult(int callIndex, CallInfo callInfo, boolean isInviteCall) {
        rxBus.postSticky(Msg.obtain(3094,
                Booleans.b2i(isInviteCall), callIndex, callInfo));
    }

    /**
     * Accepting makes this index the current call before answering. Declining drops the call with
     * reason busy and leaves the current call unchanged.
     */
    private void handleAnswerDecision(CallInfo callInfo, int callIndex, boolean accept) {
        if (accept) {
            this.callIndex = callIndex;
            processor.answerCall(callIndex, callInfo);
        } else {
            processor.dropCall(callIndex, "busy");
        }
    }

    private void showConferenceActivity(int callIndex) {
        L.i("CallModule","showConferenceActivity for " + callIndex);
        if (conferenceListener != null) {
            conferenceListener.showConference(callIndex);
        }
    }

    /**
     * True when the caller is on any thread other than the one behind callHandler's looper; this
     * is the check handed to the processor as its thread validator.
     */
    public boolean isOffCallThread() {
        return Thread.currentThread() != callHandler.getLooper().getThread();
    }
}
