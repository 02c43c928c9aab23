package vulture.module.call.sdk;

import android.util.ThreadedHandler;

import com.valvirex.module.call.data.CallConst;
import com.valvirex.module.call.data.CallInfo;
import com.valvirex.module.call.data.CdrEvent;
import com.valvirex.module.call.data.ContentStateInfo;
import com.valvirex.module.call.data.SDKLayoutInfo;
import com.valvirex.module.call.model.CallReplaceEvent;
import com.valvirex.msg.Msg;
import com.valvirex.msg.Rxbus;
import com.valvirex.util.Booleans;

import java.util.ArrayList;

import vulture.module.call.CallModuleProcessor;

/**
 * Receives the native SDK's events, which arrive on native threads. Call, media and layout events
 * are handed to {@link CallModuleProcessor} on the call module thread; incoming calls and the
 * conference events the processor does not handle go to the bus (the Event codes), where
 * CallManager and the UI pick them up.
 */
public class CallSdkJniListener implements ICallSdkObserver {

    private final ThreadedHandler mHandler;
    private final CallModuleProcessor mProcessor;
    private final Rxbus mBus;

    public CallSdkJniListener(ThreadedHandler handler, CallModuleProcessor processor, Rxbus bus) {
        mHandler = handler;
        mProcessor = processor;
        mBus = bus;
        CallSdkJni.setObserver(this);
    }

    @Override
    public void onCallException(final int callIndex, final String[] lostChannels, final String lostType) {
        mHandler.post(() -> mProcessor.onCallException(callIndex, lostChannels, lostType));
    }

    @Override
    public void onCallStateChanged(final int callIndex, final String state, final String reason,
                                   final String meetingId, final String remoteUri, final String uriType) {
        mHandler.post(() -> mProcessor.onCallStateChanged(callIndex, state, reason, meetingId, remoteUri, uriType));
    }

    @Override
    public void onConfereeStateChanged(String xml, boolean needUpdate, String callId) {
        Msg msg = Msg.obtain(3006, Booleans.b2i(needUpdate), xml);
        msg.data().putString(CallConst.KEY_CALL_ID, callId);
        mBus.post(msg);
    }

    @Override
    public void onConfMgmtStateChanged(int callIndex, String state) {
        mBus.post(Msg.obtain(3075, callIndex, state));
    }

    /**
     * arg2 1 marks a conference invite (see CallManager.handleIncomingCall).
     */
    @Override
    public void onConfCall(int callIndex, CallInfo callInfo) {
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
    public void onVideoStreamRequested(final String sourceId, final int width, final int height, final float fps) {
        mHandler.post(() -> mProcessor.onVideoStreamRequested(sourceId, width, height, fps));
    }

    @Override
    public void onVideoStreamReleased(final String sourceId) {
        mHandler.post(() -> mProcessor.onVideoStreamReleased(sourceId));
    }

    @Override
    public void onAudioStreamRequested(final String sourceId) {
        mHandler.post(() -> mProcessor.onAudioStreamRequested(sourceId));
    }

    @Override
    public void onAudioStreamReleased(final String sourceId) {
        mHandler.post(() -> mProcessor.onAudioStreamReleased(sourceId));
    }

    @Override
    public void onAudioStreamReceived(final String sourceId, final int sourceKey) {
        mHandler.post(() -> mProcessor.onAudioStreamReceived(sourceId, sourceKey));
    }

    @Override
    public void onAudioStreamRemoved(final String sourceId, final int sourceKey) {
        mHandler.post(() -> mProcessor.onAudioStreamRemoved(sourceId, sourceKey));
    }

    @Override
    public void onCDRReport(final CdrEvent cdrEvent) {
        mHandler.post(() -> mProcessor.onCDRReport(cdrEvent));
    }

    @Override
    public void onLayoutChanged(final boolean needUpdate, final boolean isDraw, final boolean callDrop,
                                final int maxVisibleCount, final ArrayList<SDKLayoutInfo> layoutInfo) {
        mHandler.post(() -> mProcessor.onLayoutChanged(needUpdate, isDraw, callDrop, maxVisibleCount, layoutInfo));
    }

    @Override
    public void onVideoStatusChange(int status) {
        mBus.post(Msg.obtain(3074, status));
    }

    @Override
    public void onEventReport(final String eventName) {
        mHandler.post(() -> mProcessor.onEventReport(eventName));
    }

    @Override
    public void onCallEventReport(int callIndex, String eventType, String value) {
        Msg msg = Msg.obtain(3034, callIndex, value);
        msg.data().putString(CallConst.KEY_CALL_EVENT_TYPE, eventType);
        mBus.post(msg);
    }

    @Override
    public void onContentStateChanged(final ContentStateInfo info) {
        mHandler.post(() -> mProcessor.onContentStateChanged(info));
    }
}
