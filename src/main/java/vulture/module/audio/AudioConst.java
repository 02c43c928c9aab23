/*
 * Holds constants for the audio module: single-bit flags for audio enhancement features that are
 * ORed into a feature mask, plus event name strings.
 */
package vulture.module.audio;

public final class AudioConst {

    private AudioConst() {
    }

    /**
     * Each value is a distinct power of two, so any set of features combines with bitwise OR
     * without overlap.
     */
    public static final class AudioAEFeatures {
        public static final int AUDIO_AE_AGC = 2;
        public static final int AUDIO_AE_NS = 4;
        public static final int AUDIO_AE_POST_CLIP = 8;
        public static final int AUDIO_AE_NOISE_CONTROL = 32;
        public static final int AUDIO_AE_VOICE_DETECT = 16;
        public static final int AUDIO_AE_DRC = 64;
        public static final int AUDIO_AE_HOWLING_DETECT = 128;
        public static final int AUDIO_AE_STREAM_ALIGNMENT = 256;

        private AudioAEFeatures() {
        }
    }

    /**
     * the audio event
     */
    public static final class AudioEvent {
        public static final String AUDIO_SPEAKER_ON = "speaker on";
        public static final String AUDIO_HEADSET_ON = "headset on";
        public static final String INPUT_MUTE = "microphone mute";
        public static final String INPUT_UNMUTE = "microphone unmute";

        private AudioEvent() {
        }
    }
}
