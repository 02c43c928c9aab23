/*
 * Thin wrapper around one AudioHandler built at construction; most public methods forward straight
 * to it. Releasing an audio stream also closes the handler, which tears down capture, playback,
 * headset registration and focus. sendAudioReadyMessage is a protected hook that does nothing here
 * and runs before a requested stream is wired up.
 */
package vulture.module.audio;

import android.content.Context;
import android.log.L;

import vulture.module.audio.AudioConst.AudioAEFeatures;

public class AudioModule {
    private static final String TAG = "AudioModule";
    private AudioHandler mAudioHandler;
    private Context mContext;
    private final IAudioConfig mConfig;

    public AudioModule(Context context, final IAudioConfig config) {
        mContext = context;
        mConfig = config;
        mAudioHandler = new AudioHandler(mContext, mConfig);
    }

    public void setSpeakerMute(boolean mute) {
        mAudioHandler.setSpeakerMute(mute);
    }

    public void setMicMute(boolean mute) {
        mAudioHandler.setMicmute(mute);
    }

    public void resumeAudioState() {
        mAudioHandler.resumeAudioState();
    }

    public boolean checkMicEnable() {
        return mAudioHandler.isAudioEnable();
    }

    public boolean headsetOrBtConnected() {
        return mAudioHandler.isHeadsetOrBtConnected();
    }

    public void handlerCallStateChanged(String state) {
        mAudioHandler.handleCallStateChanged(state);
    }

    /**
     * The base mask is AGC, voice detect, DRC, howling detect and stream alignment,
     * 2+16+64+128+256 = 466. With AEC enabled, noise suppression and post clip are added, giving
     * 466+4+8 = 478.
     */
    private int getAudioFeature() {
        int audioFeature = AudioAEFeatures.AUDIO_AE_AGC | AudioAEFeatures.AUDIO_AE_VOICE_DETECT |
                AudioAEFeatures.AUDIO_AE_DRC | AudioAEFeatures.AUDIO_AE_HOWLING_DETECT |
                AudioAEFeatures.AUDIO_AE_STREAM_ALIGNMENT;

        if (mConfig.isEnableAEC()) {
            audioFeature = AudioAEFeatures.AUDIO_AE_AGC | AudioAEFeatures.AUDIO_AE_POST_CLIP |
                    AudioAEFeatures.AUDIO_AE_NS | AudioAEFeatures.AUDIO_AE_VOICE_DETECT |
                    AudioAEFeatures.AUDIO_AE_DRC | AudioAEFeatures.AUDIO_AE_HOWLING_DETECT |
                    AudioAEFeatures.AUDIO_AE_STREAM_ALIGNMENT;
        }

        L.i(TAG, "AudioModule.getAudioFeature audioFeature = " + audioFeature);
        return audioFeature;
    }


    /**
     * Empty hook called before a requested stream is passed on; subclasses can override it.
     */
    protected void sendAudioReadyMessage() {

    }

    protected void closeAudioHandler() {
        mAudioHandler.close();
    }

    public void onAudioStreamRequested(String sourceId) {
        // The hook runs before the capture and loopback ids are set.
        sendAudioReadyMessage();
        mAudioHandler.handleAudioStreamRequested(sourceId);
    }

    public void onAudioStreamReleased(String sourceId) {
        mAudioHandler.handleAudioStreamReleased(sourceId);
        // After a release the handler is fully closed; only a later connected call state brings
        // capture and playback back.
        closeAudioHandler();
    }

    public void onAudioStreamReceived(String sourceId, int sourceKey) {
        mAudioHandler.handleAudioStreamReceived(sourceId, sourceKey);
    }

    public void onAudioStreamRemoved(String sourceId, int sourceKey) {
        mAudioHandler.handleAudioStreamRemoved(sourceId, sourceKey);
    }
}
