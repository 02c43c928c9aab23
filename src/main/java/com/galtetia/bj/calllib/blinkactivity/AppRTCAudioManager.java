package com.galtetia.bj.calllib.blinkactivity;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

/**
 * Audio setup of a call: communication mode with the speakerphone on, audio focus held while
 * the call lasts; close() puts the saved settings back.
 */
public class AppRTCAudioManager {
    private static final String TAG = "AppRTCAudioManager";

    private final Context apprtcContext;
    private final Runnable onStateChangeListener;
    private final AudioManager audioManager;
    private boolean initialized = false;
    private int savedAudioMode = AudioManager.MODE_INVALID;
    private boolean savedIsSpeakerPhoneOn = false;
    private boolean savedIsMicrophoneMute = false;

    private AppRTCAudioManager(Context context, Runnable deviceStateChangeListener) {
        apprtcContext = context;
        onStateChangeListener = deviceStateChangeListener;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static AppRTCAudioManager create(Context context, Runnable deviceStateChangeListener) {
        return new AppRTCAudioManager(context, deviceStateChangeListener);
    }

    public void init() {
        Log.d(TAG, "init");
        if (initialized) {
            return;
        }
        savedAudioMode = audioManager.getMode();
        savedIsSpeakerPhoneOn = audioManager.isSpeakerphoneOn();
        savedIsMicrophoneMute = audioManager.isMicrophoneMute();

        audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(true);
        audioManager.setMicrophoneMute(false);
        initialized = true;
        if (onStateChangeListener != null) {
            onStateChangeListener.run();
        }
    }

    public void close() {
        Log.d(TAG, "close");
        if (!initialized) {
            return;
        }
        audioManager.setSpeakerphoneOn(savedIsSpeakerPhoneOn);
        audioManager.setMicrophoneMute(savedIsMicrophoneMute);
        audioManager.setMode(savedAudioMode);
        audioManager.abandonAudioFocus(null);
        initialized = false;
    }
}
