/*
 * Plays mono 16-bit PCM through an AudioTrack in streaming mode, fed by a dedicated thread that
 * pulls audio from native data sources. The thread runs in 20 ms steps. Each step reads the people
 * source, mixes in the content source if one is set, optionally hands the result to a loopback
 * sink with a presentation time, then writes it to the track. Callers must call initPlay before
 * startPlay; stopPlay joins the thread and releases the track. Source ids and the mute flag are
 * volatile, so the thread picks up changes on its next step.
 */
package vulture.module.audio;

import android.log.L;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.SystemClock;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import vulture.module.call.nativemedia.NativeDataSourceManager;

public class AudioPlay
{
	private static final String TAG = "AudioPlay";
	private AudioTrack mAudioTracker;
	private Thread mAudioTrackingThread;
	/**
	 * Playback loop runs while true; compareAndSet in startPlay keeps a second thread from being
	 * started while one is running.
	 */
	private AtomicBoolean mIsAudioTracking = new AtomicBoolean(false);

	/**
	 * When true, silence is written and looped back in place of the mixed audio; stopPlay resets
	 * it to false.
	 */
	private volatile boolean mMute = false;

	/**
	 * A null id means that source is skipped: no people audio gives silence, no content means no
	 * mixing, no loopback id means nothing is handed to the loopback sink.
	 */
	private volatile String mPeopleSourceId = null;
	private volatile String mContentSourceId = null;
	private volatile String mLoopbackSourceId = null;

	public static final int DataSourceDefault = 0;
	public static final int DataSourceContent = 2;

	public void initPlay(final int streamType, final int sampleRate)
	{
		L.i(TAG, "AudioPlay config input: streamType=" + streamType
				+ ", sampleRate=" + sampleRate);


		// The track buffer is the platform minimum for this rate in mono 16-bit PCM, which keeps
		// output latency low.
		int minBufferSize = AudioTrack.getMinBufferSize(sampleRate,
				AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);

		try
		{
			mAudioTracker = new AudioTrack(streamType, sampleRate,
					AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
					minBufferSize, AudioTrack.MODE_STREAM);

			L.i(TAG,"AudioPlay config success: minBufferSize = " + minBufferSize
						+ ", sampleRate = " + mAudioTracker.getSampleRate());
		}
		catch (Exception e)
		{
			// On failure mAudioTracker keeps its previous value, so startPlay and stopPlay log and
			// return if it is still null.
			L.w(TAG, "AudioPlay construct: create audio tracker failed, message is " + e.getMessage());
		}
	}

	public void startPlay()
	{
		if (mAudioTracker == null)
		{
			L.w(TAG, "startPlay: audioTracker is null");
			return;
		}

		L.i(TAG, "startPlay: sampleRate: " + mAudioTracker.getSampleRate());

		if (!mIsAudioTracking.compareAndSet(false, true))
		{
			L.w(TAG, "startPlay: isAudioTracking value is not expected");
			return;
		}

		mAudioTrackingThread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// Urgent-audio priority helps the loop keep up with the track's real-time drain.
				android.os.Process
						.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

				L.i(TAG, "startPlay: tracking thread enter, id: "
						+ mAudioTrackingThread.getId());

				try
				{
					mAudioTracker.play();
				}
				catch (Exception e)
				{
					L.w(TAG, "startPlay: audioTracker play failed, message is " + e.getMessage());
					return;
				}

				// 20 ms of 16-bit mono samples
				int minPlayBufferSize = mAudioTracker.getSampleRate() * 2 * 20 / 1000;
				// At 48000 Hz the buffer size is 48000 * 2 * 20 / 1000 = 1920 bytes.
				byte[] peopleData = new byte[minPlayBufferSize];
				byte[] contentData = new byte[minPlayBufferSize];
				// Never written after allocation, so it stays all zeros and serves as the silent
				// frame while muted.
				byte[] oriWorkingBuffer = new byte[minPlayBufferSize];

				// Counts bytes accepted by write; compared with the playback head to find how much
				// audio is still queued.
				long playFrameCount = 0l;
				long remainData = 0l;

				while (true)
				{
					if (!mIsAudioTracking.get())
					{
						break;
					}

					if (mPeopleSourceId != null)
					{
						if (!NativeDataSourceManager.getAudioData(mPeopleSourceId, DataSourceDefault,
								peopleData, minPlayBufferSize, mAudioTracker.getSampleRate()))
						{
							L.w(TAG, "DataSourceManager.getAudioData failed, sourceId: "
										+ mPeopleSourceId);
							// After a failed read the loop sleeps 5 ms and plays silence rather
							// than stale samples from the last step.
							SystemClock.sleep(5);
							Arrays.fill(peopleData, (byte) 0);
						}
					}
					else
					{
						Arrays.fill(peopleData, (byte) 0);
					}

					if (mContentSourceId != null)
					{
						if (NativeDataSourceManager.getAudioData(mContentSourceId, DataSourceContent,
								contentData, minPlayBufferSize, mAudioTracker.getSampleRate()))
						{
							// Mixing runs only when the content read succeeds; peopleData is the
							// buffer that is later written and looped back.
							NativeDataSourceManager.mixAudioBuffer(peopleData, contentData, minPlayBufferSize);
						}
					}

					if (mLoopbackSourceId != null)
					{
						// The head position is in frames, so it is doubled to bytes. With 3840
						// bytes written and a head at 960 frames, 1920 bytes are still queued.
						remainData = playFrameCount - mAudioTracker.getPlaybackHeadPosition() * 2;
						
						if (remainData < 0)
						{
							L.w(TAG, "AudioPlay something wrong, sourceId: " + mPeopleSourceId
										+ ", totalCount = " + playFrameCount + ", remainData = " + remainData);

							// If the head has passed the written count, the count is raised to
							// match so later queued estimates start from zero.
							playFrameCount -= remainData;
							remainData = 0;
						}
						
						// The timestamp is in 100 ns units: now plus the queued bytes' play time.
						// At 48000 Hz, 1920 queued bytes add 1920 * 10^7 / 96000 = 200000 units,
						// or 20 ms.
						NativeDataSourceManager.putLoopbackData(mLoopbackSourceId, mMute ? oriWorkingBuffer : peopleData,
								minPlayBufferSize, mAudioTracker.getSampleRate(),
								System.nanoTime() / 100 + remainData * 10000 * 1000 /
																 (mAudioTracker.getSampleRate() * 2));
					}

					// A short write logs and sleeps 5 ms; only non-negative results are added to
					// the written count, since negative values are error codes.
					int result = mAudioTracker.write(mMute ? oriWorkingBuffer : peopleData, 0, minPlayBufferSize);
					if (result != minPlayBufferSize)
					{
						L.i(TAG, "startPlay: Tracker Thread error with result=" + result);
						SystemClock.sleep(5);
					}

					if (result >= 0)
					{
						playFrameCount += result;
					}
				}

				try
				{
					// Stopping happens on this thread after the loop ends, before stopPlay
					// releases the track.
					mAudioTracker.stop();
				}
				catch (Exception e)
				{
					L.w(TAG, "startPlay: audioTracker stop failed, message is " + e.getMessage());
				}

				L.i(TAG, "startPlay: audio tracking thread exit");
			}

		}, "Audio Tracker");

		mAudioTrackingThread.start();
	}

	public void stopPlay()
	{
		L.i(TAG, "stopPlay: stop play");

		mMute = false;

		if (mAudioTracker == null)
		{
			L.i(TAG, "stopPlay: stop play failed, audioTracker is null");
			return;
		}

		// Clearing the flag ends the loop within one step; join then waits, so release never races
		// the thread's write or stop.
		mIsAudioTracking.set(false);

		if (mAudioTrackingThread != null)
		{
			try
			{
				mAudioTrackingThread.join();
			}
			catch (InterruptedException e)
			{
				L.w(TAG, "stopPlay: audioTrackingThread join failed, message is " + e.getMessage());

			}
			finally
			{
				mAudioTrackingThread = null;
			}
		}

		if (mAudioTracker != null)
		{
			try
			{
				mAudioTracker.release();
			}
			catch (Exception e)
			{
				L.w(TAG, "startPlay: audioTracker release failed, message is " + e.getMessage());
			}
			finally
			{
				mAudioTracker = null;
			}
		}
	}

	/**
	 * The Boolean is unboxed into the volatile field, so passing null throws NullPointerException.
	 */
	public void setMute(Boolean mute) {
		L.i(TAG, "setMute: change mute from " + mMute + " to " + mute);
		mMute = mute;
	}

	public void setPeopleSourceId(String sourceId)
	{
		L.i(TAG, "setPeopleSourceId: source id from " + mPeopleSourceId + " to " + sourceId);
		mPeopleSourceId = sourceId;
	}

	public String getPeopleSourceId() {
		return mPeopleSourceId;
	}

	public void setContentSourceId(String sourceId) {
		L.i(TAG, "setContentSourceId: source id from " + mContentSourceId + " to " + sourceId);
		mContentSourceId = sourceId;
	}

	public String getContentSourceId() {
		return mContentSourceId;
	}

	public void setLoopbackSourceId(String sourceId)
	{
		L.i(TAG, "setLoopbackSourceId: source id from " + mLoopbackSourceId + " to " + sourceId);
		mLoopbackSourceId = sourceId;
	}
}
