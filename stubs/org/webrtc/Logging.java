/*
 * Stand-in of Google WebRTC for Android (org.webrtc), written for this build because the library
 * and its native code are not available. It is not a media engine: no audio or video is encoded,
 * sent or decoded. It only keeps the API the Blink engine calls, so the project code runs.
 */
package org.webrtc;

import android.util.Log;

import java.util.EnumSet;

/**
 * Trace switch of the stand-in: once tracing is enabled, its state changes go to logcat.
 */
public class Logging {

    public enum TraceLevel {
        TRACE_NONE(0x0000),
        TRACE_STATEINFO(0x0001),
        TRACE_WARNING(0x0002),
        TRACE_ERROR(0x0004),
        TRACE_DEFAULT(0x00ff),
        TRACE_ALL(0xffff);

        public final int level;

        TraceLevel(int level) {
            this.level = level;
        }
    }

    private static volatile boolean tracingEnabled;

    public static synchronized void enableTracing(String path, EnumSet<TraceLevel> levels) {
        int nativeLevel = 0;
        for (TraceLevel level : levels) {
            nativeLevel |= level.level;
        }
        tracingEnabled = nativeLevel != 0;
    }

    static void d(String tag, String message) {
        if (tracingEnabled) {
            Log.d(tag, message);
        }
    }
}
