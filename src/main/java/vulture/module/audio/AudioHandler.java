/*
 * Coordinates capture, playback, routing and focus for a call. It owns an AudioCapture and an
 * AudioPlay, drives them from call-state and stream events, and listens to both the headset and
 * focus managers. A connected call sets routing, restarts capture and playback with settings from
 * IAudioConfig, and takes focus; a disconnect or close tears these down. Losing focus mutes the
 * speaker and remembers the earlier mute, so regaining focus restores it. Routing prefers a
 * Bluetooth headset, then a wired headset, then the speakerphone.
 */
package vulture.module.audio;

import android.content.Context;
import android.log.L;
import android.media.AudioManager;

public class AudioHandler implements AudioFocusManager.AudioFocusChangeListener,
        HeadsetManager.HeadsetChangeListener {
    private static final String TAG = "AudioHandler";
    /**
     * Action that AudioCapture broadcasts when microphone capture fails.
     */
    public static final String CALL_AUDIO = "com.dragoon.android.broadcast.audio";
    private boolean mMuteInput = false;
    private boolean mMuteOutput = false;
    /**
     * Speaker mute state saved at the first focus loss; on regaining focus it decides whether to
     * unmute.
     */
    private boolean mAudioMuteBeforeFocusLoss = false;
    /**
     * Keeps a second loss from overwriting the saved mute state, and lets only a gain after a loss
     * restore audio.
     */
    private boolean mFocusLoss = false;

    private Context mContext;
    private AudioPlay mPlayer;
    private AudioCapture mCapture;
    private AudioManager mAudioManager;
    private IAudioConfig mConfig;
    private HeadsetManager mHeadsetManager;
    private AudioFocusManager mAudioFocusManager;

    /**
     * @param context Context
     */
    public AudioHandler(Context context, final IAudioConfig config) {
        mContext = context;
        mCapture = new AudioCapture(context);
        mPlayer = new AudioPlay();
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mConfig = config;
        L.i(TAG, "AudioHandler Constructor: manufacture = " + android.os.Build.MANUFACTURER +
                ", model = " + android.os.Build.MODEL + ", version = " + android.os.Build.VERSION.RELEASE);
        mHeadsetManager = HeadsetManager.getInstance(context);
        // Both managers are singletons, so the listener set here replaces any listener set by an
        // earlier AudioHandler.
        mHeadsetManager.setBluetoothChangeListener(this);
        mAudioFocusManager = AudioFocusManager.getInstance(context);
        mAudioFocusManager.setAudioFocusChangeListener(this);
    }

    /**
     * close.
     */
    public void close() {
        L.i(TAG, "AudioHandler close");
        mAudioManager.setMode(AudioManager.MODE_NORMAL);
        mCapture.stopCapture();
        mPlayer.stopPlay();
        mHeadsetManager.unregister();
        mAudioFocusManager.releaseFocus();
        // With the flag set, a later loss callback does not overwrite the saved mute state.
        mFocusLoss = true;
    }

    /**
     * @param callStatus call status
     */
    public void handleCallStateChanged(String callStatus) {
        // callStatus must be non-null; any value other than these two states is ignored.
        if (callStatus.equals("CALL_STATE_CONNECTED")) {
            // Routing is applied before capture and playback restart.
            resumeAudioState();
            // Stopping first releases any earlier recorder, because initRecorder replaces
            // mRecorder.
            mCapture.stopCapture();
            // The platform echo canceler is attached only when the configuration's own AEC is off.
            mCapture.initRecorder(mConfig.getCapAudioSource(), mConfig.getCapSampleRate(), !mConfig.isEnableAEC());
            // With an empty id, frames are read but dropped until handleAudioStreamRequested
            // supplies one.
            mCapture.setSourceId("");
            mCapture.startCapture();

            mPlayer.setLoopbackSourceId(null);
            mAudioManager.setMode(mConfig.getAudioMode());
            mHeadsetManager.register();
            mAudioFocusManager.requestFocus();
            mFocusLoss = false;
            // Stopping before init keeps playback restart safe when a player is already running.
            mPlayer.stopPlay();
            mPlayer.initPlay(mConfig.getPlayStreamType(), mConfig.getPlaySampleRate());
            mPlayer.startPlay();
        } else if (callStatus.equals("CALL_STATE_DISCONNECTED")) {
            // All stream ids are cleared before stopping, so nothing is routed to the player
            // during teardown.
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            mPlayer.setLoopbackSourceId(null);
            mPlayer.setContentSourceId(null);
            mPlayer.setPeopleSourceId(null);
            mPlayer.stopPlay();

            mCapture.setSourceId("");
            mCapture.stopCapture();
            if (mPlayer.getPeopleSourceId() == null && mPlayer.getContentSourceId() == null) {
                //release resource
                mPlayer.stopPlay();
                mAudioFocusManager.releaseFocus();
                mFocusLoss = true;
                mMuteOutput = false;
            }
        }
    }

    /**
     * @param sourceId loop back source id
     */
    public void handleAudioStreamRequested(String sourceId) {
        L.i(TAG, "AudioHandler handleAudioStreamRequested sourceId=" + sourceId);
        // Capture and loopback playback share the same source id.
        mCapture.setSourceId(sourceId);
        mPlayer.setLoopbackSourceId(sourceId);
    }

    /**
     * @param sourceId loop back source id
     */
    public void handleAudioStreamReleased(String sourceId) {
        L.i(TAG, "AudioHandler handleAudioStreamReleased sourceId = " + sourceId);
        mPlayer.setLoopbackSourceId(null);
        // stopCapture releases the recorder, so capture resumes only after another connected call
        // state.
        mCapture.stopCapture();
    }

    /**
     * @param sourceId received source id
     */
    public void handleAudioStreamReceived(String sourceId, int sourceKey) {
        L.i(TAG, "AudioHandler handleAudioStreamReceived sourceId = " + sourceId
                + ", sourceKey = " + sourceKey);

        // source key 2 identifies the content stream
        if (sourceKey == 2) {
            mPlayer.setContentSourceId(sourceId);
        } else {
            mPlayer.setPeopleSourceId(sourceId);
        }
    }

    public void handleAudioStreamRemoved(String sourceId, int sourceKey) {
        L.i(TAG, "AudioHandler handleAudioStreamRemoved sourceId = " + sourceId);
        // Uses the same key mapping as handleAudioStreamReceived: key 2 clears the content id and
        // any other key clears the people id.
        if (sourceKey == 2) {
            mPlayer.setContentSourceId(null);
        } else {
            mPlayer.setPeopleSourceId(null);
        }
    }

    /**
     * mute speaker
     *
     * @param mute is mute speaker
     */
    public void setSpeakerMute(boolean mute) {
        // Recorded even when no player exists, so the focus handler can save and restore it.
        mMuteOutput = mute;
        if (null != mPlayer) {
            mPlayer.setMute(mute);
        }
    }

    /**
     * set mute mic
     *
     * @param mute mute mic
     */
    public void setMicmute(boolean mute) {
        // stopCapture resets this mute, so it must be set again after capture restarts.
        mCapture.setMute(mute);
    }

    public boolean isMuteOutput() {
        return mMuteOutput;
    }

    /**
     * Synchronized because call-state, headset and focus callbacks all call it and each runs
     * several mode and speaker steps. A2DP is logged but plays no part in the routing choice.
     */
    public synchronized void resumeAudioState() {
        L.i(TAG, "resumeAudioState: bluetooth: " + mHeadsetManager.isBTHeadsetConnected()
                + ", a2dp: " + mHeadsetManager.isBTA2DPConnected()
                + ", wired headset: " + mHeadsetManager.isWiredHeadsetConnected());
        L.i(TAG, "resumeAudioState: before setMode, mode: " + mAudioManager.getMode());
        if (mHeadsetManager.isBTHeadsetConnected()) {
            // Bluetooth branch: normal mode, then SCO on and speakerphone off.
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            L.i(TAG, "resumeAudioState: before setBluetoothOn, bluetoothScoOn: "
                    + mAudioManager.isBluetoothScoOn());
            mHeadsetManager.setBluetoothOn(true);
            L.i(TAG, "resumeAudioState: before setSpeakerphoneOn, speakerOn: "
                    + mAudioManager.isSpeakerphoneOn());
            mAudioManager.setSpeakerphoneOn(false);
        } else {
            // Without a Bluetooth headset, SCO is turned off and the speakerphone is used unless a
            // wired headset is plugged in, then the configured mode is applied.
            mHeadsetManager.setBluetoothOn(false);
            L.i(TAG, "resumeAudioState: before setSpeakerphoneOn, speakerOn: "
                    + mAudioManager.isSpeakerphoneOn());
            if (mHeadsetManager.isWiredHeadsetConnected()) {
                mAudioManager.setSpeakerphoneOn(false);
            } else {
                mAudioManager.setSpeakerphoneOn(true);
            }
            L.i(TAG, "resumeAudioState: before setMode, mode: " + mAudioManager.getMode());
            mAudioManager.setMode(mConfig.getAudioMode());
        }
        L.i(TAG, "resumeAudioState: after setMode, mode: " + mAudioManager.getMode());
    }

    public boolean isAudioEnable() {
        return mCapture.isAudioEnable();
    }

    public boolean isHeadsetOrBtConnected() {
        return mHeadsetManager.isBTHeadsetConnected() || mHeadsetManager.isWiredHeadsetConnected();
    }

    @Override
    public void onHeadsetStateChanged(int type, int state) {
        L.i(TAG, "onHeadsetStateChanged type: " + type + ", state: " + state);
        resumeAudioState();
    }

    @Override
    public void onAudioFocusStateChanged(int focusChange) {
        // Transient and permanent loss are handled the same way: the first loss saves the speaker
        // mute and mutes. Ducking is ignored.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            L.i(TAG, "onAudioFocusChange: loss transient!");
            if (!mFocusLoss) {
                mFocusLoss = true;
                mAudioMuteBeforeFocusLoss = isMuteOutput();
                setSpeakerMute(true);
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            L.i(TAG, "onAudioFocusChange: loss transient can duck! do nothing");
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            L.i(TAG, "onAudioFocusChange: gain focus!");
            // Only a gain that follows a loss acts: it unmutes if the speaker was unmuted before
            // the loss, then reapplies routing.
            if (mFocusLoss) {
                mFocusLoss = false;
                if (!mAudioMuteBeforeFocusLoss) {
                    setSpeakerMute(false);
                }
                resumeAudioState();
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            L.i(TAG, "onAudioFocusChange: loss focus!");
            if (!mFocusLoss) {
                mFocusLoss = true;
                mAudioMuteBeforeFocusLoss = isMuteOutput();
                setSpeakerMute(true);
            }
        }
        L.i(TAG, "onAudioFocusChange: done! mFocusLoss is " + mFocusLoss);
    }
}
