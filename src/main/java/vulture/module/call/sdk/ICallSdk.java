package vulture.module.call.sdk;

import android.util.NetworkState;

/**
 * Requests to the native call SDK. Call indexes come from {@link #prepareCall()} or from an
 * incoming call; string constants (call modes, media types, reasons) are the SDK's own.
 */
public interface ICallSdk {

    void setLayoutConfig(String layoutMode);

    void setAIModuleConfig(int config);

    void setAudioFeature(int type, int feature, int value);

    void heartbeat(long version);

    void setAudioEvent(String event);

    void mute(int callIndex, String mediaType, boolean mute);

    int prepareCall();

    void makeCall(int callIndex, String remoteUri, String displayName, String peerType, String callMode,
                  String callerParams, String callType);

    void dropCall(int callIndex, String reason);

    void changeCallMode(int callIndex, String callMode);

    void answerCall(int callIndex, String remoteUri, String peerType, String callMode, boolean isReplace);

    String getStatisticsInfo();

    void setLayoutForceTarget(int participantId);

    void notifyNetworkChanged(NetworkState networkState);

    void setContentSupport(boolean support);

    void notifyCDRResult(boolean success, int callIndex);

    void setAudioConfig(String key, int value);

    void notifyCallMsgReceived(String msg);

    void setConfig(String config);
}
