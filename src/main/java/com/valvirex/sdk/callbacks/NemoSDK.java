package com.valvirex.sdk.callbacks;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.log.L;
import android.text.TextUtils;
import android.util.SparseArray;

import com.valvirex.module.call.data.CallInfo;
import com.valvirex.module.call.data.CallSession;
import com.valvirex.module.call.data.LayoutChange;
import com.valvirex.module.call.data.RemoteUri;
import com.valvirex.module.call.data.SDKLayoutInfo;
import com.valvirex.msg.Msg;
import com.valvirex.msg.Rxbus;
import com.valvirex.sdk.module.CallManager;
import com.valvirex.sdk.module.NetworkManager;
import com.valvirex.sdk.module.config.SoftAudioConfig;
import com.valvirex.sdk.util.SdkLogger;
import com.valvirex.util.Booleans;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Front of the meeting-call SDK. {@link #init(Context)} builds the call module (bus, CallManager,
 * NetworkManager, SDK log) on the SDK thread; the call methods turn into bus messages that
 * CallManager handles on its call module thread, and the call module's messages come back as
 * {@link NemoSDKListener} events.
 */
public class NemoSDK {
    private static final String TAG = "NemoSDK";

    private static NemoSDK instance;

    private final AtomicInteger threadCount = new AtomicInteger();
    // single SDK thread: start runs first, then every queued request in order
    private final ExecutorService executor = Executors.newSingleThreadExecutor(NemoThreadFactory.create(this));
    private final Queue<Msg> pendingMsgs = new ConcurrentLinkedQueue<>();
    // incoming call requests (3094) waiting for answerCall, by call index
    private final SparseArray<CallInfo> incomingCalls = new SparseArray<>();

    private volatile NemoSDKListener listener;
    private Context context;
    private Rxbus rxbus;
    private CallManager callManager;
    private NetworkManager networkManager;

    private NemoSDK() {
    }

    public static synchronized NemoSDK getInstance() {
        if (instance == null) {
            instance = new NemoSDK();
        }
        return instance;
    }

    /**
     * Starts the SDK once; later calls are ignored. Calls made before it are sent when the SDK
     * has started.
     */
    public void init(Context context) {
        if (this.context != null) {
            return;
        }
        this.context = context.getApplicationContext();
        Runtime.getRuntime().addShutdownHook(createThread(SdkShutdownTask.getInstance()));
        executor.execute(SdkStartTask.create(this));
    }

    public void setNemoSDKListener(NemoSDKListener listener) {
        this.listener = listener;
    }

    /**
     * Joins the meeting with the given number; the password, if any, travels in the address
     * ("number:password@CONFERENCE").
     */
    public void makeCall(String number, String password) {
        String prefix = number == null ? "" : number;
        if (!TextUtils.isEmpty(password)) {
            prefix = prefix + ":" + password;
        }
        send(Msg.obtain(3000, RemoteUri.generateUri(prefix, "CONFERENCE")));
    }

    /**
     * Ends every call of the device.
     */
    public void hangup() {
        send(Msg.obtain(3085, "CANCEL"));
    }

    /**
     * @param mute true mutes the microphone of the current call, false unmutes it
     */
    public void enableMic(boolean mute) {
        send(Msg.obtain(5000, Booleans.b2i(mute), "MeidaType_Audio"));
    }

    public void switchCamera(boolean front) {
        send(Msg.obtain(4160, Booleans.b2i(front)));
    }

    /**
     * @param audioOnly true for audio only, false for audio and video
     */
    public void switchCallMode(boolean audioOnly) {
        send(Msg.obtain(3091, Booleans.b2i(audioOnly)));
    }

    /**
     * Answers or declines an incoming call reported with the given index.
     */
    public void answerCall(int callIndex, boolean accept) {
        CallInfo callInfo;
        synchronized (incomingCalls) {
            callInfo = incomingCalls.get(callIndex);
            incomingCalls.remove(callIndex);
        }
        send(Msg.obtain(3095, callIndex, Booleans.b2i(accept), callInfo));
    }

    private void send(Msg msg) {
        pendingMsgs.add(msg);
        executor.execute(SdkActionTask.create(this));
    }

    // ------------------ SDK thread ------------------

    final void start() {
        String version = appVersion();
        rxbus = new Rxbus.Builder().build();
        SdkLogger.getInstance().initSdk(version);
        L.setSdkLog(SdkLogger.getInstance());

        callManager = new CallManager(context, rxbus, new SoftAudioConfig(context, version));
        callManager.setCallObserver(ModuleEventForwarder.create(this)::onModuleEvent);

        // interests must be sorted (binary search in Rxbus)
        rxbus.register(new Integer[]{3004}, ConsumeMsgAction.create(this));
        rxbus.register(new Integer[]{3025}, DispatchMsgAction.create(this));
        rxbus.register(new Integer[]{3097, 3098}, ForwardMsgAction.create(this));
        rxbus.register(new Integer[]{3099}, HandleMsgAction.create(this));
        rxbus.register(new Integer[]{3094}, ProcessMsgAction.create(this));
        rxbus.register(new Integer[]{3031}, ReceiveMsgAction.create(this));

        networkManager = new NetworkManager(context, rxbus);
        // There is no separate push channel: the call engine may use the network whenever there
        // is one.
        rxbus.post(Msg.obtain(2000, 1));
        rxbus.post(Msg.obtain(4000));
        L.i(TAG, "started, version " + version);
        performTask();
    }

    /**
     * Sends the queued requests to the call module, in order. Before start they stay queued.
     */
    final void performTask() {
        if (rxbus == null) {
            return;
        }
        Msg msg;
        while ((msg = pendingMsgs.poll()) != null) {
            rxbus.post(msg);
        }
    }

    final Thread createThread(Runnable runnable) {
        return new Thread(runnable, "NemoSDK-" + threadCount.incrementAndGet());
    }

    /**
     * Run when the process exits: stops the SDK thread and the bus.
     */
    static synchronized void shutdown() {
        NemoSDK sdk = instance;
        if (sdk == null) {
            return;
        }
        instance = null;
        L.setSdkLog(null);
        sdk.executor.shutdownNow();
        if (sdk.rxbus != null) {
            sdk.rxbus.destroy();
        }
    }

    private String appVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    // ------------------ call module messages (bus threads) ------------------

    /**
     * 3004: call state of a session.
     */
    final void consumeMsg(Msg msg) {
        CallSession session = (CallSession) msg.obj();
        NemoSDKListener l = listener;
        L.i(TAG, "call state " + session.state() + ", reason " + session.getReason());
        if (l == null) {
            return;
        }
        String reason = session.getReason();
        if ("CALL_STATE_CONNECTING".equals(session.state())) {
            l.onCallStateChange(NemoSDKListener.CallState.CONNECTING, toReason(reason));
        } else if ("CALL_STATE_CONNECTED".equals(session.state())) {
            l.onCallStateChange(NemoSDKListener.CallState.CONNECTED, toReason(reason));
        } else if ("CALL_STATE_DISCONNECTED".equals(session.state())) {
            int errorCode = toErrorCode(reason);
            if (errorCode != 0) {
                l.onCallFailed(errorCode);
            } else {
                l.onCallStateChange(NemoSDKListener.CallState.DISCONNECTED, toReason(reason));
            }
        }
    }

    /**
     * 3025: layout change, reported as the list of videos to show.
     */
    final void dispatchMsg(Msg msg) {
        LayoutChange layoutChange = (LayoutChange) msg.obj();
        List<VideoInfo> videoInfos = new ArrayList<>();
        if (layoutChange.getLayoutInfos() != null) {
            for (SDKLayoutInfo layoutInfo : layoutChange.getLayoutInfos()) {
                videoInfos.add(new VideoInfo(layoutInfo));
            }
        }
        NemoSDKListener l = listener;
        if (l != null) {
            l.onVideoDataSourceChange(videoInfos);
        }
    }

    /**
     * 3097 / 3098: content sharing started / stopped.
     */
    final void forwardMsg(Msg msg) {
        NemoSDKListener l = listener;
        if (l != null) {
            l.onContentStateChanged(msg.what() == 3097
                    ? NemoSDKListener.ContentState.ON_START : NemoSDKListener.ContentState.ON_STOP);
        }
    }

    /**
     * 3099: a new content picture.
     */
    final void handleMsg(Msg msg) {
        NemoSDKListener l = listener;
        if (l != null) {
            l.onNewContentReceive((Bitmap) msg.obj());
        }
    }

    /**
     * 3094: an incoming call passed the checks; kept for answerCall (arg2 is the call index).
     */
    final void processMsg(Msg msg) {
        L.i(TAG, "incoming call " + msg.arg2() + ": " + msg.obj());
        synchronized (incomingCalls) {
            incomingCalls.put(msg.arg2(), (CallInfo) msg.obj());
        }
    }

    /**
     * 3031: incoming calls ended before they were answered.
     */
    final void receiveMsg(Msg msg) {
        L.i(TAG, "incoming call missed");
        synchronized (incomingCalls) {
            incomingCalls.clear();
        }
    }

    /**
     * Session list changed: incoming calls whose session is gone can no longer be answered.
     */
    final void onModuleEvent(SparseArray sessions) {
        synchronized (incomingCalls) {
            for (int i = incomingCalls.size() - 1; i >= 0; i--) {
                if (sessions.get(incomingCalls.keyAt(i)) == null) {
                    incomingCalls.removeAt(i);
                }
            }
        }
    }

    private static NemoSDKListener.Reason toReason(String reason) {
        if (TextUtils.isEmpty(reason)) {
            return null;
        }
        return "BUSY".equalsIgnoreCase(reason) ? NemoSDKListener.Reason.BUSY : NemoSDKListener.Reason.CANCEL;
    }

    /**
     * @return the {@link NemoSDKErrorCode} for a failure reason, 0 for a normal end
     */
    private static int toErrorCode(String reason) {
        if (reason == null) {
            return 0;
        }
        switch (reason) {
            case "WRONG_PASSWORD":
                return NemoSDKErrorCode.WRONG_PASSWORD;
            case "INVALID_PARAM":
                return NemoSDKErrorCode.INVALID_PARAM;
            case "NETWORK_UNAVAILABLE":
                return NemoSDKErrorCode.NETWORK_UNAVAILABLE;
            case "HOST_ERROR":
                return NemoSDKErrorCode.HOST_ERROR;
            default:
                return 0;
        }
    }
}
