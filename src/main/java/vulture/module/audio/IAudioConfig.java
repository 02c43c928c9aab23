package vulture.module.audio;

/**
 * Defines recording and playback behaviors.
 *
 */

public interface IAudioConfig
{
	/**
	 * Fixed default rates in Hz; the 16 kHz and 48 kHz constants are the choices implementations
	 * return from the getters.
	 */
	public static final int CAPTRUE_SAMPLE_RATE = 48000;
	public static final int PLAY_SAMPLE_RATE = 48000;
	public static final int SAMPLE_RATE_16K = 16000;
	public static final int SAMPLE_RATE_48K = 48000;

	int getAudioMode();

	int getPlaySampleRate(); //return play sample rate;

	int getPlayStreamType();

	int getCapSampleRate(); //return capture sample rate;

	int getCapAudioSource();

	/**
	 * True when acoustic echo cancellation should be applied during capture.
	 */
	boolean isEnableAEC();
}
