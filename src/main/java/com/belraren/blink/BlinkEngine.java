/*
 * Gives an app one entry point to an audio/video calling engine. A lazily created singleton passes
 * calls on to the shared BlinkContext, its signal manager, its audio/video client and the video
 * view manager. Most settings are static fields in BlinkContext.ConfigParameter, written here and
 * read elsewhere. init should come first: it starts the looper executor, queues context setup on
 * the main thread when no application context exists, and stores the two server addresses. Most
 * call-control methods skip their work while the audio/video client or the signal manager is null.
 */
package com.belraren.blink;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.belraren.blink.engine.binstack.util.LooperExecutor;
import com.belraren.blink.engine.context.BlinkContext;
import com.belraren.blink.engine.signal.SignalSnifferManager;
import com.belraren.blink.engine.signal.SignalTransferManager;
import com.belraren.blink.engine.view.BlinkVideoView;
import com.belraren.blink.engine.view.BlinkVideoViewManager;

import java.util.Iterator;
import java.util.Map;

public class BlinkEngine {

    private static String TAG = "BlinkEngine";
    private static BlinkEngine instance = null;
    /**
     * Shared by all static and instance methods; requestStart is called at the top of getInstance
     * and init, before anything is posted through executeInMainThread.
     */
    private static LooperExecutor looperExecutor = new LooperExecutor();

    /**
     * Stays null until setBlinkEngineEventHandler is called; this class only stores it and returns
     * it.
     */
    private BlinkEngineEventHandler handler = null;

    private BlinkEngine() {
    }

    /**
     * Starts the looper executor on every call, then creates the singleton on first use. The
     * instance holds only the event handler, so the other engine state lives in static fields and
     * in BlinkContext.
     */
    public static BlinkEngine getInstance() {
        looperExecutor.requestStart();
        if (instance == null) {
            instance = new BlinkEngine();
        }
        return instance;
    }

    public static synchronized BlinkEngine init(final Context context, final String cmpServerUrl, final String snifferServerUrl) {
        looperExecutor.requestStart();
        // Context setup is queued only when BlinkContext has no instance or no application
        // context, so a repeated init does not set it up again.
        if (BlinkContext.getInstance() == null || BlinkContext.getInstance().appContext == null) {
            looperExecutor.executeInMainThread(new Runnable() {
                public final void run() {
                    BlinkContext.getInstance().initial(context);
                }
            });
        }
        // The server addresses are written on every call, directly on the calling thread.
        setVOIPServerAddress(cmpServerUrl, snifferServerUrl);
        return getInstance();
    }

    /**
     * Overwrites the static URL fields of the two signal managers without any checks, so a null is
     * stored as it is.
     */
    public static void setVOIPServerAddress(String serverUrl, String snifferServerUrl) {
        SignalTransferManager.cmpServerUrl = serverUrl;
        SignalSnifferManager.snifferServerUrl = snifferServerUrl;
    }

    public void setBlinkEngineEventHandler(BlinkEngineEventHandler handler) {
        this.handler = handler;
    }

    public BlinkEngineEventHandler getBlinkEngineEventHandler() {
        return this.handler;
    }

    /**
     * Applies each recognised key to ConfigParameter and ignores unknown keys. Each entry has its
     * own try block. A value of the wrong type (ClassCastException) or a null boolean or int
     * (NullPointerException on unboxing) is printed and skipped, and the remaining entries are
     * still applied. A null map throws before the loop starts.
     */
    public void setVideoParameters(Map<String, Object> parameters) {
        Iterator<Map.Entry<String, Object>> iterator = parameters.entrySet().iterator();

        while (iterator.hasNext()) {
            try {
                Map.Entry<String, Object> entry = iterator.next();
                if (ParameterKey.KEY_IS_AUDIO_ONLY.equals(entry.getKey())) {
                    BlinkContext.ConfigParameter.isAudioOnly = (boolean) entry.getValue();
                } else if (ParameterKey.KEY_VIDEO_PROFILE.equals(entry.getKey())) {
                    // One profile sets width, height and fps together. The constructor takes width
                    // first, so BLINK_VIDEO_PROFILE_480P_30f stores width 480, height 640 and fps
                    // 30. A null profile throws here and leaves all three unchanged.
                    BlinkVideoProfile blinkVideoProfile = (BlinkVideoProfile) entry.getValue();
                    BlinkContext.ConfigParameter.videoWidth = blinkVideoProfile.getVideoWidth();
                    BlinkContext.ConfigParameter.videoHeight = blinkVideoProfile.getVideoHeight();
                    BlinkContext.ConfigParameter.videoFps = blinkVideoProfile.getVideoFps();
                } else if (ParameterKey.KEY_VIDEO_MAX_RATE.equals(entry.getKey())) {
                    BlinkContext.ConfigParameter.maxRate = (int) entry.getValue();
                } else if (ParameterKey.KEY_VIDEO_MIN_RATE.equals(entry.getKey())) {
                    BlinkContext.ConfigParameter.minRate = (int) entry.getValue();
                } else if (ParameterKey.KEY_USER_TYPE.equals(entry.getKey())) {
                    BlinkContext.ConfigParameter.userType = (UserType) entry.getValue();
                } else if (ParameterKey.KEY_VIDEO_CODECS.equals(entry.getKey())) {
                    BlinkVideoCodecs codecs = (BlinkVideoCodecs) entry.getValue();
                    // Any value other than VP8, including null, selects the string H264.
                    if (codecs == BlinkVideoCodecs.VP8) {
                        BlinkContext.ConfigParameter.connectionCodecs = "VP8";
                    } else {
                        BlinkContext.ConfigParameter.connectionCodecs = "H264";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getSDKVersion() {
        return "";
    }

    /**
     * Joins as userId with the token of the token server. The channel sent is the configured
     * connection mode followed by channelId. The audio/video client (its local stream named
     * userId) is created only for a non-empty channelId, and the join is sent only if a signal
     * manager exists.
     */
    public void joinChannel(String userId, String token, String channelId) {
        // The channel string is built even for an empty channelId; a null channelId is
        // concatenated as the text null.
        String connectionParam = BlinkContext.ConfigParameter.connectionMode + channelId;
        if (!TextUtils.isEmpty(channelId)) {
            BlinkContext.getInstance().initialAudioVideoClient(userId);
        }
        if (BlinkContext.getInstance().getSingleManager() != null) {
            BlinkContext.getInstance().getSingleManager().joinChannel(userId, token, connectionParam);
        }
    }

    /**
     * Tears down in a fixed order: the signal manager leaves, all renders are released, the client
     * hangs up, and then BlinkContext releases it. releaseAudioVideoClient is called even when no
     * client exists.
     */
    public void leaveChannel() {
        if (BlinkContext.getInstance().getSingleManager() != null) {
            BlinkContext.getInstance().getSingleManager().leaveChannel();
        }

        if (BlinkVideoViewManager.getInstance() != null) {
            BlinkVideoViewManager.getInstance().releaseAllRenders();
        }

        if (BlinkContext.getInstance().getAudioVideoClient() != null) {
            BlinkContext.getInstance().getAudioVideoClient().hangup();
        }

        BlinkContext.getInstance().releaseAudioVideoClient();
    }

    public void switchCamera() {
        if (BlinkContext.getInstance().getAudioVideoClient() != null) {
            BlinkContext.getInstance().getAudioVideoClient().switchCamera();
        }
    }

    /**
     * The audio-only flag is stored even when no client exists. When a client does exist, this
     * also mutes its video and asks the signal manager to update the talk type.
     */
    public void closeLocalVideo(boolean close) {
        BlinkContext.ConfigParameter.isAudioOnly = close;
        if (BlinkContext.getInstance().getAudioVideoClient() != null) {
            BlinkContext.getInstance().getAudioVideoClient().muteVideo(close);
            BlinkContext.getInstance().getSingleManager().updateTalkType();
        }
    }

    public void muteMicrophone(boolean close) {
        if (BlinkContext.getInstance().getAudioVideoClient() != null) {
            BlinkContext.getInstance().getAudioVideoClient().muteAudio(close);
        }
    }

    /**
     * Views that are not BlinkVideoView are ignored without notice; registration with the view
     * manager is handed to executeInMainThread and not done on the calling thread.
     */
    public void setLocalVideoView(final SurfaceView localVideo) {
        if (localVideo instanceof BlinkVideoView) {
            looperExecutor.executeInMainThread(new Runnable() {
                public void run() {
                    BlinkVideoViewManager.getInstance().setLocalRender((BlinkVideoView) localVideo);
                }
            });
        }
    }

    /**
     * Works like setLocalVideoView, but the render is registered under userId.
     */
    public void setRemoteVideoView(final SurfaceView remoteVideo, final String userId) {
        if (remoteVideo instanceof BlinkVideoView) {
            looperExecutor.executeInMainThread(new Runnable() {
                public void run() {
                    BlinkVideoViewManager.getInstance().setRemoteRender((BlinkVideoView) remoteVideo, userId);
                }
            });
        }
    }

    public void requestWhiteBoardURL() {
        if (BlinkContext.getInstance().getSingleManager() != null) {
            BlinkContext.getInstance().getSingleManager().requestWhiteBoardURL();
        }
    }

    /**
     * Static and needs no init; the returned view is the type that setLocalVideoView and
     * setRemoteVideoView accept.
     */
    public static BlinkVideoView createVideoView(Context context) {
        return new BlinkVideoView(context);
    }

    public void startCapture() {
        if (BlinkContext.getInstance().getAudioVideoClient() != null) {
            BlinkContext.getInstance().getAudioVideoClient().startCapture();
        }
    }

    public void stopCapture() {
        if (BlinkContext.getInstance().getAudioVideoClient() != null) {
            BlinkContext.getInstance().getAudioVideoClient().stopCapture();
        }
    }

    /**
     * Returns null until BlinkContext holds an application context, which init arranges; the
     * system service is looked up again on each call.
     */
    protected AudioManager getAudioManager() {
        if (BlinkContext.getInstance().appContext == null) {
            return null;
        }
        AudioManager mAudioManager = (AudioManager) BlinkContext.getInstance().appContext.getSystemService(Context.AUDIO_SERVICE);

        return mAudioManager;
    }

    /**
     * Does nothing while getAudioManager returns null, for example before init has completed.
     */
    public void setEnableSpeakerphone(boolean enableSpeaker) {
        AudioManager audioManager = getAudioManager();
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(enableSpeaker);
        }
    }

    /**
     * Only records the flag in ConfigParameter.
     */
    public void enableSendLostReport(boolean enableSendLostReport) {
        if (enableSendLostReport) {
            BlinkContext.ConfigParameter.enableSendLostReport = true;
        } else {
            BlinkContext.ConfigParameter.enableSendLostReport = false;
        }
    }

    /**
     * Keys read by setVideoParameters. An entry must use these exact strings, and each value must
     * match the type cast there: Boolean, BlinkVideoProfile, Integer, Integer, UserType and
     * BlinkVideoCodecs in that order.
     */
    public static class ParameterKey {
        public static final String KEY_IS_AUDIO_ONLY = "IS_AUDIO_ONLY";
        public static final String KEY_VIDEO_PROFILE = "VIDEO_PROFILE";
        public static final String KEY_VIDEO_MAX_RATE = "VIDEO_MAX_RATE";
        public static final String KEY_VIDEO_MIN_RATE = "VIDEO_MIN_RAT";
        public static final String KEY_USER_TYPE = "KEY_USER_TYPE";
        public static final String KEY_VIDEO_CODECS = "KEY_VIDEO_CODECS";
    }

    public enum UserType {
        Blink_User_Normal,
        Blink_User_Observer
    }

    public enum ConnectionState {
        CONNECTED,
        DISCONNECTED
    }

    /**
     * Each profile fixes the three values that setVideoParameters copies into ConfigParameter;
     * INVALID gives zero for all three.
     */
    public enum BlinkVideoProfile {
        BLINK_VIDEO_PROFILE_INVALID(0, 0, 0),

        BLINK_VIDEO_PROFILE_288P_15f(288, 352, 15),
        BLINK_VIDEO_PROFILE_288P_24f(288, 352, 24),
        BLINK_VIDEO_PROFILE_288P_30f(288, 352, 30),

        BLINK_VIDEO_PROFILE_480P_15f(480, 640, 15),
        BLINK_VIDEO_PROFILE_480P_24f(480, 640, 24),
        BLINK_VIDEO_PROFILE_480P_30f(480, 640, 30),

        BLINK_VIDEO_PROFILE_720P_15f(720, 1280, 15),
        BLINK_VIDEO_PROFILE_720P_24f(720, 1280, 24),
        BLINK_VIDEO_PROFILE_720P_30f(720, 1280, 30);

        private int videoHeight;
        private int videoWidth;
        private int videoFps;

        BlinkVideoProfile(int videoWidth, int videoHeight, int videoFps) {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            this.videoFps = videoFps;
        }

        public final int getVideoHeight() {
            return videoHeight;
        }

        public final int getVideoFps() {
            return videoFps;
        }

        public final int getVideoWidth() {
            return videoWidth;
        }
    }

    public enum BlinkVideoCodecs {
        VP8,
        H264
    }
}
