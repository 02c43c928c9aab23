/*
 * Process-wide singleton that requests and abandons transient audio focus on the voice call stream
 * and forwards each focus change to one listener. The mIsFocused flag makes requestFocus and
 * releaseFocus one-shot: a repeat request is ignored until a release succeeds, and a repeat
 * release is ignored until a request succeeds. The media button receiver is registered and
 * unregistered together with the focus request and release.
 */
package vulture.module.audio;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.log.L;
import android.media.AudioManager;

public class AudioFocusManager {
    private static final String TAG = "AudioFocusManager";
    /**
     * Created on the first getInstance call; the context passed in later calls is ignored.
     */
    private static AudioFocusManager mInstance = null;
    private AudioFocusChangeListener mAudioFocusChangesListener = null;
    private ComponentName headsetButtonReceiver = null;
    private AudioManager mAudioManager = null;
    /**
     * Set only when the system grants the request and cleared only when abandoning returns
     * granted.
     */
    private boolean mIsFocused = false;

    /**
     * AudioFocusChangeListener.
     *
     */
    public interface AudioFocusChangeListener {
        void onAudioFocusStateChanged(int focusChange);
    }

    /**
     * The same listener object is passed to both request and abandon, which is how the system
     * matches the two calls.
     */
    private AudioManager.OnAudioFocusChangeListener focusChangedListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            L.i(TAG, "audio focus changed to " + focusChange);
            if (mAudioFocusChangesListener != null) {
                mAudioFocusChangesListener.onAudioFocusStateChanged(focusChange);
            }
        }
    };

    private AudioFocusManager(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        headsetButtonReceiver = new ComponentName(context.getPackageName(), BroadcastReceiver.class.getName());
    }

    public static AudioFocusManager getInstance(Context context) {
        if (null == mInstance) {
            mInstance = new AudioFocusManager(context);
        }
        return mInstance;
    }

    public void setAudioFocusChangeListener(AudioFocusChangeListener listener) {
        mAudioFocusChangesListener = listener;
    }

    public void requestFocus() {
        if (mIsFocused) {
            L.w(TAG, "requestFocus, current state is focused");
            return;
        }
        // Registered before the request even if the request is denied. The flag stays false, so
        // the next requestFocus registers again.
        mAudioManager.registerMediaButtonEventReceiver(headsetButtonReceiver);
        if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED ==
                mAudioManager.requestAudioFocus(focusChangedListener, AudioManager.STREAM_VOICE_CALL,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)) {
            L.i(TAG, "requestFocus, request focus success");
            mIsFocused = true;
        } else {
            L.i(TAG, "requestFocus, request focus failed");
        }
    }

    public void releaseFocus() {
        if (!mIsFocused) {
            L.w(TAG, "releaseFocus, current state isn't focused");
            return;
        }
        // Unregistered before abandoning; if abandoning fails, the flag stays true and a later
        // release repeats both steps.
        mAudioManager.unregisterMediaButtonEventReceiver(headsetButtonReceiver);
        if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED ==
                mAudioManager.abandonAudioFocus(focusChangedListener)) {
            L.i(TAG, "releaseFocus, request focus success");
            mIsFocused = false;
        } else {
            L.i(TAG, "releaseFocus, request focus failed");
        }
    }
}
