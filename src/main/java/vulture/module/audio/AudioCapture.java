/*
 * Captures mono 16-bit PCM from the microphone in 20 ms frames on a dedicated thread and pushes
 * each frame to NativeDataSourceManager under the current source id. initRecorder must run before
 * startCapture: it builds the AudioRecord and, when asked, attaches the platform echo canceler to
 * the recorder's session. startCapture spawns the thread, and an atomic flag stops a second one
 * from starting while the first runs. stopCapture clears the flag, joins the thread, and releases
 * the recorder and canceler, so capturing again needs a new initRecorder. Zero or failed reads
 * clear the audio-enabled flag and broadcast the CALL_AUDIO action.
 */
package vulture.module.audio;

import android.content.Context;
import android.content.Intent;
import android.log.L;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.audiofx.AcousticEchoCanceler;
import android.os.SystemClock;
import android.utils.BaseUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import vulture.module.call.nativemedia.NativeDataSourceManager;

public class AudioCapture {

    private static final String TAG = "AudioCapture";
    private AudioRecord mRecorder = null;
    private AcousticEchoCanceler mAEC = null;
    private int mFrameBufferSize;
    /**
     * Read by the capture thread on every frame; while null or empty, frames are still read but
     * not forwarded.
     */
    private volatile String mSourceId;
    private Thread mRecordingThread;
    /**
     * Loop condition of the capture thread: set by startCapture, cleared by stopCapture.
     */
    private AtomicBoolean mIsRecording = new AtomicBoolean(false);
    private Context mContext;

    /**
     * Volatile because the capture thread reads it per frame; it replaces frames with silence only
     * when the embedded echo canceler is in use.
     */
    private volatile boolean mMute = false;
    private boolean mUsingEmbedAEC = false;

    public AudioCapture(Context context) {
        mContext = context;
    }

    /**
     * If the recorder cannot be built, mRecorder stays null and a later startCapture only
     * broadcasts the disabled action. The echo canceler is attached only when requested and only
     * once the recorder exists.
     */
    public void initRecorder(int audioSource, int sampleRate, boolean usingEmbedAEC) {
        mUsingEmbedAEC = usingEmbedAEC;
        L.i(TAG, "AudioCapture setConfig: audioSource=" + audioSource
                + ", sampleRate=" + sampleRate
                + ", usingEmbedAEC=" + usingEmbedAEC);
        mRecorder = getAudioRecord(audioSource, sampleRate);
        if (null == mRecorder) {
            L.i(TAG, "AudioCapture getAudioRecord failed");
            return;
        }
        if (mUsingEmbedAEC) {
            int audioSession = mRecorder.getAudioSessionId();
            initAEC(audioSession);
        }
    }

    public boolean isMute() {
        return mMute;
    }

    public void setMute(boolean mute) {
        L.i(TAG, "AudioCapture.setMute from " + mMute + " to " + mute);
        mMute = mute;
    }

    /**
     * start capture.
     */
    public void startCapture() {
        if (null == mRecorder) {
            sendAudioDisabled();
            L.w(TAG, "AudioCapture.startCapture failed: recorder is null");
            return;
        }
        L.i(TAG, "AudioCapture.startCapture: sourceId: " + mSourceId +
                ", state: " + mRecorder.getState() +
                ", sampleRate: " + mRecorder.getSampleRate() +
                ", audioSource: " + mRecorder.getAudioSource());
        // Rejects the call while a capture thread is already flagged as running.
        if (!mIsRecording.compareAndSet(false, true)) {
            L.w(TAG, "AudioCapture.startCapture: isRecording value is not expected");
            return;
        }
        mRecordingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                L.i(TAG, "AudioCapture.startCapture: Recorder Thread Enter, id: " +
                        mRecordingThread.getId());
                // Urgent-audio priority keeps the 20 ms reads from falling behind under load.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
                try {
                    // When start fails, the thread exits but the recording flag stays set, so a
                    // later startCapture is rejected until stopCapture runs.
                    mRecorder.startRecording();
                } catch (Exception e) {
                    L.w(TAG, "AudioCapture.startCapture: startRecording failed, message is " +
                            e.getMessage());
                    setAudioEnable(false);
                    sendAudioDisabled();
                    return;
                }
                L.i(TAG, "AudioCapture.startCapture: recoder is started");

                // mFrameBufferSize was set by getAudioRecord, so each read asks for exactly one 20
                // ms frame.
                byte[] buffer = new byte[mFrameBufferSize];
                // silent frame sent instead of captured data while muted with embedded AEC
                byte[] tempBuf = new byte[mFrameBufferSize];
                while (mIsRecording.get()) {
                    int ret = mRecorder.read(buffer, 0, mFrameBufferSize);
                    // Runs on every read, so each failed read clears the enabled flag and sends
                    // another broadcast, about every 5 ms while failures last.
                    checkEnable(ret);
                    // Back off 5 ms on zero or any error code so the loop does not spin on a
                    // failing recorder.
                    if (ret <= 0) {
                        L.i(TAG, "AudioCapture.startCapture: Recording Thread read data error, ret=" + ret);
                        SystemClock.sleep(5);
                        continue;
                    }
                    if (BaseUtils.isNotEmpty(mSourceId)) {
                        // The timestamp is in 100 ns units, e.g. 1,000,000 ns becomes 10,000. The
                        // recorder's actual sample rate is passed, not the requested one.
                        NativeDataSourceManager.putAudioData(mSourceId,
                                mMute && mUsingEmbedAEC ? tempBuf : buffer, mFrameBufferSize,
                                mRecorder.getSampleRate(), System.nanoTime() / 100, -1);
                    }
                }
                try {
                    // The recorder is stopped on this thread after the loop exits; stopCapture's
                    // join waits for this before releasing it.
                    mRecorder.stop();
                } catch (Exception e) {
                    L.w(TAG, "AudioCapture.startCapture: stop recoder failed");
                }
                L.i(TAG, "AudioCapture.startCapture: Recorder Thread Exit");
            }
        }, "Audio Recorder");
        mRecordingThread.start();
    }

    /**
     * A positive read count marks audio as enabled; zero or a negative error code marks it
     * disabled and broadcasts.
     */
    private boolean checkEnable(int ret) {
        boolean isEnable = false;
        if (ret > 0) {
            isEnable = true;
        }
        setAudioEnable(isEnable);
        if (!isEnable) {
            sendAudioDisabled();
        }
        return isEnable;
    }

    /**
     * The broadcast carries only the action and no extras.
     */
    private void sendAudioDisabled() {
        Intent intent = new Intent();
        intent.setAction(AudioHandler.CALL_AUDIO);
        mContext.sendBroadcast(intent);
    }

    /**
     * stop capture.
     */
    public void stopCapture() {
        L.i(TAG, "AudioCapture.stopCapture enter");
        // Mute is reset so the next capture session starts unmuted.
        mMute = false;

        if (null == mRecorder) {
            L.w(TAG, "AudioCapture.stopCapture failed: recorder is null");
            return;
        }
        // The flag must be cleared before join, or the loop never ends and join blocks forever.
        mIsRecording.set(false);
        if (null != mRecordingThread) {
            try {
                mRecordingThread.join();
            } catch (InterruptedException e) {
                L.w(TAG, "AudioCapture.stopCapture: recordingThread join failed, message is " +
                        e.getMessage());
            } finally {
                mRecordingThread = null;
            }
        }

        if (null != mRecorder) {
            try {
                mRecorder.release();
            } catch (Exception e) {
                L.w(TAG, "AudioCapture.startCapture: release recoder failed, message is " +
                        e.getMessage());
            } finally {
                mRecorder = null;
            }
        }
        // Reached only when a recorder existed; the canceler is released after the recorder.
        releaseAEC();
        L.i(TAG, "AudioCapture.stopCapture exit");
    }

    /**
     * getAudioRecord
     *
     * @param audioSource audio source
     * @param sampleRate sample rate
     * @return AudioRecord
     */
    private AudioRecord getAudioRecord(int audioSource, int sampleRate) {
        AudioRecord recorder;

        try {
            int minBufferSize =
                    AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            // Only ERROR_BAD_VALUE is checked here. Construction failures are caught by the state
            // check and the catch below.
            if (minBufferSize == AudioRecord.ERROR_BAD_VALUE) {
                L.w(TAG, "AudioRecord.getAudioRecord: getMinBufferSize failed, audioSource=" +
                        audioSource + ", sampleRate = " + sampleRate);
                return null;
            }

            // need 20ms length buffer
            int frameBufferSize = sampleRate * 2 * 20 / 1000;
            mFrameBufferSize = frameBufferSize;
            // The internal buffer is the minimum plus one frame, or twice the minimum when a frame
            // fits in it. For example, a minimum of 1280 and a frame of 640 give 2560.
            if (frameBufferSize > minBufferSize) {
                minBufferSize += frameBufferSize;
            } else {
                minBufferSize *= 2;
            }
            recorder =
                    new AudioRecord(audioSource, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                            AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
            // A recorder that did not initialize is released at once and null is returned.
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                L.w(TAG, "AudioRecord.getAudioRecord: try audioSource (" + audioSource
                        + "),  sampleRate (" + sampleRate + ") failed.");
                recorder.release();
                recorder = null;
            } else {
                L.i(TAG, "AudioCapture.getAudioRecord successful, sampleRate = " + sampleRate +
                        ", audioSource = " + audioSource + ", bufferSize = " + minBufferSize);
                // Also stored here; initRecorder assigns the same object again from the return
                // value.
                mRecorder = recorder;
            }
        } catch (Exception e) {
            L.w(TAG, "AudioCapture.getAudioRecord failed, sampleRate = " + sampleRate + ", audioSource = " + audioSource
                    + ", error: " + e.getMessage());
            recorder = null;
        }
        return recorder;
    }

    /**
     * Returns whether the canceler ended up enabled; initRecorder ignores the result. A negative
     * session, an unavailable effect, or a null or throwing create leaves mAEC unenabled and
     * returns false.
     */
    private boolean initAEC(int audioSession) {
        boolean enable = false;
        if (audioSession < 0) {
            L.w(TAG, "AudioCapture.initAEC: bad audioSession " + audioSession);
            return enable;
        }
        if (!AcousticEchoCanceler.isAvailable()) {
            L.w(TAG, "AudioCapture.initAEC: AcousticEchoCanceler.isAvailable() false");
            return enable;
        }
        try {
            mAEC = AcousticEchoCanceler.create(audioSession);
            if (mAEC == null) {
                L.w(TAG, "AudioCapture.initAEC: canceler create fail");
                return enable;
            }
        } catch (Exception e) {
            L.w(TAG, "AudioCapture.initAEC: create aec exception, " + e.getMessage());
            return enable;
        }
        mAEC.setEnabled(true);
        L.i(TAG, "AudioCapture.initAEC: canceler Enabled = " + mAEC.getEnabled());
        enable = mAEC.getEnabled();
        return enable;
    }

    /**
     * Returns true only when a canceler existed and was disabled and released.
     */
    private boolean releaseAEC() {
        boolean bRet = false;
        if (mAEC != null) {
            L.i(TAG, "AudioCapture.releaseAEC");
            mAEC.setEnabled(false);
            mAEC.release();
            mAEC = null;
            bRet = true;
        }
        return bRet;
    }

    public boolean isAudioEnable() {
        return audioEnable;
    }

    public void setAudioEnable(boolean audioEnable) {
        this.audioEnable = audioEnable;
    }

    /**
     * Starts true and then reflects the most recent read result or start failure.
     */
    private volatile boolean audioEnable = true;

    public void setSourceId(String sourceId) {
        mSourceId = sourceId;
    }
}
