/*
 * Stand-in of the Nemo native media engine's data-source manager (a JNI class whose .so is not
 * shipped), written for this build. It is an in-memory media switch with no network behind it:
 * - video: the latest frame put under each source id is kept (NV21), for the renderer to draw;
 * - audio: sources the engine opens (the far end) get a jitter queue; captured audio and the
 *   playback loopback are only counted, since nothing encodes or sends them;
 * - a read from an open source with too little queued audio is padded with silence, as a jitter
 *   buffer conceals an underrun.
 */
package vulture.module.call.nativemedia;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class NativeDataSourceManager {

    /**
     * Audio bytes kept per open source, at most one second of 48 kHz 16-bit mono.
     */
    private static final int MAX_QUEUED_AUDIO = 48000 * 2;

    private static final Map<String, VideoFrame> sVideoFrames = new HashMap<>();
    private static final Map<String, AudioQueue> sAudioQueues = new HashMap<>();
    private static final Map<String, Long> sCounters = new LinkedHashMap<>();

    /**
     * The latest NV21 frame of one source. Read and written under the manager's lock.
     */
    public static final class VideoFrame {
        public byte[] data;
        public int width;
        public int height;
        public int rotation;
        public boolean mirror;
        public long sequence;
    }

    private static final class AudioQueue {
        final byte[] buffer = new byte[MAX_QUEUED_AUDIO];
        int start;
        int size;
    }

    /**
     * @param rotation quarter turns clockwise (degrees / 90)
     * @param mirror   true for the front camera
     */
    public static void putVideoData(String sourceId, byte[] data, int length, int width, int height, int rotation,
                                    boolean mirror) {
        synchronized (NativeDataSourceManager.class) {
            VideoFrame frame = sVideoFrames.get(sourceId);
            if (frame == null) {
                frame = new VideoFrame();
                sVideoFrames.put(sourceId, frame);
            }
            if (frame.data == null || frame.data.length != length) {
                frame.data = new byte[length];
            }
            System.arraycopy(data, 0, frame.data, 0, length);
            frame.width = width;
            frame.height = height;
            frame.rotation = rotation;
            frame.mirror = mirror;
            frame.sequence++;
            count("video." + sourceId, 1);
        }
    }

    /**
     * The frame is only valid while the caller holds the lock on NativeDataSourceManager.class.
     */
    public static VideoFrame getVideoFrame(String sourceId) {
        return sVideoFrames.get(sourceId);
    }

    public static void putAudioData(String sourceId, byte[] data, int length, int sampleRate, long timestamp,
                                    int sourceKey) {
        synchronized (NativeDataSourceManager.class) {
            AudioQueue queue = sAudioQueues.get(sourceId);
            if (queue != null) {
                enqueue(queue, data, length);
            }
            count("audio." + sourceId, length);
        }
    }

    /**
     * @return false when the source is not open; otherwise the queued audio, padded with silence
     */
    public static boolean getAudioData(String sourceId, int sourceKey, byte[] out, int length, int sampleRate) {
        synchronized (NativeDataSourceManager.class) {
            AudioQueue queue = sAudioQueues.get(sourceId);
            if (queue == null) {
                return false;
            }
            int read = Math.min(length, queue.size);
            for (int i = 0; i < read; i++) {
                out[i] = queue.buffer[(queue.start + i) % MAX_QUEUED_AUDIO];
            }
            queue.start = (queue.start + read) % MAX_QUEUED_AUDIO;
            queue.size -= read;
            for (int i = read; i < length; i++) {
                out[i] = 0;
            }
            count("played." + sourceId, length);
            return true;
        }
    }

    /**
     * The playback reference for echo cancelling. There is no canceller here, so it is counted.
     */
    public static void putLoopbackData(String sourceId, byte[] data, int length, int sampleRate, long timestamp) {
        synchronized (NativeDataSourceManager.class) {
            count("loopback." + sourceId, length);
        }
    }

    /**
     * Adds the 16-bit little-endian samples of mix into target, clipping to the 16-bit range.
     */
    public static void mixAudioBuffer(byte[] target, byte[] mix, int length) {
        for (int i = 0; i + 1 < length; i += 2) {
            int a = (short) ((target[i] & 0xff) | (target[i + 1] << 8));
            int b = (short) ((mix[i] & 0xff) | (mix[i + 1] << 8));
            int sum = a + b;
            if (sum > Short.MAX_VALUE) {
                sum = Short.MAX_VALUE;
            } else if (sum < Short.MIN_VALUE) {
                sum = Short.MIN_VALUE;
            }
            target[i] = (byte) sum;
            target[i + 1] = (byte) (sum >> 8);
        }
    }

    /**
     * Opens a receiving audio source, as the engine does when a far-end stream arrives.
     */
    public static void openAudioSource(String sourceId) {
        synchronized (NativeDataSourceManager.class) {
            if (!sAudioQueues.containsKey(sourceId)) {
                sAudioQueues.put(sourceId, new AudioQueue());
            }
        }
    }

    public static void closeAudioSource(String sourceId) {
        synchronized (NativeDataSourceManager.class) {
            sAudioQueues.remove(sourceId);
        }
    }

    /**
     * Frame and byte counts per source since start, for the engine's statistics.
     */
    public static Map<String, Long> getCounters() {
        synchronized (NativeDataSourceManager.class) {
            return new LinkedHashMap<>(sCounters);
        }
    }

    private static void enqueue(AudioQueue queue, byte[] data, int length) {
        for (int i = 0; i < length; i++) {
            if (queue.size == MAX_QUEUED_AUDIO) {
                // full: the oldest byte is dropped
                queue.start = (queue.start + 1) % MAX_QUEUED_AUDIO;
                queue.size--;
            }
            queue.buffer[(queue.start + queue.size) % MAX_QUEUED_AUDIO] = data[i];
            queue.size++;
        }
    }

    private static void count(String key, long amount) {
        Long value = sCounters.get(key);
        sCounters.put(key, value == null ? amount : value + amount);
    }
}
