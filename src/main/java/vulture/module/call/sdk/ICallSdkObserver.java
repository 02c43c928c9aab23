package vulture.module.call.sdk;

import com.valvirex.module.call.data.CallInfo;
import com.valvirex.module.call.data.CdrEvent;
import com.valvirex.module.call.data.ContentStateInfo;
import com.valvirex.module.call.data.SDKLayoutInfo;
import com.valvirex.module.call.model.CallReplaceEvent;

import java.util.ArrayList;

/**
 * Events of the native call SDK.
 */
public interface ICallSdkObserver {

    void onCallException(int callIndex, String[] lostChannels, String lostType);

    void onCallStateChanged(int callIndex, String state, String reason, String meetingId, String remoteUri,
                            String uriType);

    void onConfereeStateChanged(String xml, boolean needUpdate, String callId);

    void onConfMgmtStateChanged(int callIndex, String state);

    void onConfCall(int callIndex, CallInfo callInfo);

    void onCallReplace(CallReplaceEvent event);

    void onIncommingCall(int callIndex, CallInfo callInfo);

    void onVideoStreamRequested(String sourceId, int width, int height, float fps);

    void onVideoStreamReleased(String sourceId);

    void onAudioStreamRequested(String sourceId);

    void onAudioStreamReleased(String sourceId);

    void onAudioStreamReceived(String sourceId, int sourceKey);

    void onAudioStreamRemoved(String sourceId, int sourceKey);

    void onCDRReport(CdrEvent cdrEvent);

    void onLayoutChanged(boolean needUpdate, boolean isDraw, boolean callDrop, int maxVisibleCount,
                         ArrayList<SDKLayoutInfo> layoutInfo);

    void onVideoStatusChange(int status);

    void onEventReport(String eventName);

    void onCallEventReport(int callIndex, String eventType, String value);

    void onContentStateChanged(ContentStateInfo info);
}
