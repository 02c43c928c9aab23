package com.zalritix.videoplus.client.widget;

import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * 按住说话按钮：按下开始录音（16kHz单声道WAV），松开结束，上滑松开取消；
 * 录音同时做语音识别（系统SpeechRecognizer，Android 13及以上可识别录音数据），
 * 结束后回调时长、录音文件路径和识别出的文字（无法识别时为空串）。
 */
public class RecordButton extends Button {

    private static final int    SAMPLE_RATE   = 16000;

    private static final int    MIN_SECONDS   = 1;

    private static final int    MAX_SECONDS   = 60;

    /** 上滑超过该距离松开即取消 */
    private static final int    CANCEL_OFFSET = 100;

    private RecordListener      mListener;

    private final Handler       handler       = new Handler(Looper.getMainLooper());

    private volatile boolean    recording     = false;

    private boolean             willCancel    = false;

    private long                startTime;

    private File                audioFile;

    private Thread              recordThread;

    private SpeechRecognizer    recognizer;

    private ParcelFileDescriptor[] pipe;

    private ResultListener      resultListener;

    private int                 pendingSeconds;

    private String              pendingPath;

    private final Runnable      maxTimeTask   = new Runnable() {
        @Override
        public void run() {
            finishRecording(false);
        }
    };

    public RecordButton(Context context) {
        this(context, null);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("按住 说话");
    }

    public void setmListener(RecordListener listener) {
        this.mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                willCancel = false;
                setText("松开 结束");
                startRecording();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (recording) {
                    willCancel = event.getY() < -CANCEL_OFFSET;
                    setText(willCancel ? "松开手指，取消发送" : "松开 结束");
                }
                return true;
            case MotionEvent.ACTION_UP:
                finishRecording(willCancel);
                return true;
            case MotionEvent.ACTION_CANCEL:
                finishRecording(true);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void startRecording() {
        if (recording) {
            return;
        }
        final int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord audioRecord;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        } catch (SecurityException e) {
            // 没有录音权限
            Toast.makeText(getContext(), "请先开启录音权限", Toast.LENGTH_SHORT).show();
            setText("按住 说话");
            return;
        }
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            Toast.makeText(getContext(), "请先开启录音权限", Toast.LENGTH_SHORT).show();
            setText("按住 说话");
            return;
        }
        File dir = new File(getContext().getCacheDir(), "voice");
        dir.mkdirs();
        audioFile = new File(dir, System.currentTimeMillis() + ".wav");
        final OutputStream recognizerInput = startRecognizer();
        recording = true;
        startTime = System.currentTimeMillis();
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                writeAudio(audioRecord, bufferSize, audioFile, recognizerInput);
            }
        });
        audioRecord.startRecording();
        recordThread.start();
        handler.postDelayed(maxTimeTask, MAX_SECONDS * 1000L);
    }

    /**
     * 录音数据写入WAV文件，同时送给语音识别
     */
    private void writeAudio(AudioRecord audioRecord, int bufferSize, File file, OutputStream recognizerInput) {
        byte[] buffer = new byte[bufferSize];
        long dataLength = 0;
        RandomAccessFile out = null;
        try {
            out = new RandomAccessFile(file, "rw");
            out.write(new byte[44]);
            while (recording) {
                int len = audioRecord.read(buffer, 0, buffer.length);
                if (len <= 0) {
                    continue;
                }
                out.write(buffer, 0, len);
                dataLength += len;
                if (recognizerInput != null) {
                    try {
                        recognizerInput.write(buffer, 0, len);
                    } catch (IOException e) {
                        recognizerInput = null;
                    }
                }
            }
            out.seek(0);
            out.write(wavHeader(dataLength));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            audioRecord.stop();
            audioRecord.release();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (recognizerInput != null) {
                try {
                    // 关闭输入后识别服务给出结果
                    recognizerInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 启动语音识别，返回写入录音数据的输出流；系统不支持外部音频输入时返回null
     */
    private OutputStream startRecognizer() {
        recognizer = null;
        pipe = null;
        if (Build.VERSION.SDK_INT < 33 || !SpeechRecognizer.isRecognitionAvailable(getContext())) {
            return null;
        }
        try {
            pipe = ParcelFileDescriptor.createPipe();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        intent.putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE, pipe[0]);
        intent.putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE_CHANNEL_COUNT, 1);
        intent.putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE_ENCODING, AudioFormat.ENCODING_PCM_16BIT);
        intent.putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE_SAMPLING_RATE, SAMPLE_RATE);
        recognizer = SpeechRecognizer.createSpeechRecognizer(getContext());
        resultListener = new ResultListener(recognizer);
        recognizer.setRecognitionListener(resultListener);
        recognizer.startListening(intent);
        return new ParcelFileDescriptor.AutoCloseOutputStream(pipe[1]);
    }

    private void finishRecording(boolean cancel) {
        handler.removeCallbacks(maxTimeTask);
        setText("按住 说话");
        if (!recording) {
            return;
        }
        recording = false;
        try {
            recordThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
        if (!cancel && seconds < MIN_SECONDS) {
            Toast.makeText(getContext(), "说话时间太短", Toast.LENGTH_SHORT).show();
            cancel = true;
        }
        if (cancel) {
            audioFile.delete();
            if (recognizer != null) {
                releaseRecognizer(recognizer);
            }
            return;
        }
        pendingSeconds = seconds;
        pendingPath = audioFile.getPath();
        if (recognizer == null) {
            deliver("");
        } else {
            resultListener.seconds = seconds;
            resultListener.path = pendingPath;
            pendingPath = null;
        }
        // 否则等识别结果回来再回调
    }

    private void deliver(String text) {
        if (mListener != null && pendingPath != null) {
            mListener.onVoiceRecorded(pendingSeconds, pendingPath, text);
        }
        pendingPath = null;
    }

    private void releaseRecognizer(SpeechRecognizer speechRecognizer) {
        speechRecognizer.destroy();
        recognizer = null;
        if (pipe != null) {
            try {
                pipe[0].close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            pipe = null;
        }
    }

    private static byte[] wavHeader(long dataLength) {
        long byteRate = SAMPLE_RATE * 2;
        long chunkSize = dataLength + 36;
        return new byte[]{
                'R', 'I', 'F', 'F',
                (byte) (chunkSize & 0xff), (byte) ((chunkSize >> 8) & 0xff), (byte) ((chunkSize >> 16) & 0xff), (byte) ((chunkSize >> 24) & 0xff),
                'W', 'A', 'V', 'E', 'f', 'm', 't', ' ',
                16, 0, 0, 0,
                1, 0, 1, 0,
                (byte) (SAMPLE_RATE & 0xff), (byte) ((SAMPLE_RATE >> 8) & 0xff), 0, 0,
                (byte) (byteRate & 0xff), (byte) ((byteRate >> 8) & 0xff), (byte) ((byteRate >> 16) & 0xff), 0,
                2, 0, 16, 0,
                'd', 'a', 't', 'a',
                (byte) (dataLength & 0xff), (byte) ((dataLength >> 8) & 0xff), (byte) ((dataLength >> 16) & 0xff), (byte) ((dataLength >> 24) & 0xff)
        };
    }

    /**
     * 识别结果：取第一条候选文字回调
     */
    private final class ResultListener implements RecognitionListener {

        private final SpeechRecognizer owner;

        private final ParcelFileDescriptor source = pipe[0];

        private int seconds;

        private String path;

        ResultListener(SpeechRecognizer owner) {
            this.owner = owner;
        }

        @Override
        public void onResults(Bundle results) {
            ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            finish(texts == null || texts.isEmpty() ? "" : texts.get(0));
        }

        @Override
        public void onError(int error) {
            finish("");
        }

        private void finish(String text) {
            if (recognizer == owner) {
                releaseRecognizer(owner);
            } else {
                owner.destroy();
                try {
                    source.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (mListener != null && path != null) {
                mListener.onVoiceRecorded(seconds, path, text);
            }
        }

        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    }

    public interface RecordListener {

        void onVoiceRecorded(int seconds, String filePath, String text);
    }
}
