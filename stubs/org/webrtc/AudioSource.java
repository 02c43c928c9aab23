/*
 * Stand-in of Google WebRTC for Android (org.webrtc), written for this build because the library
 * and its native code are not available. It is not a media engine: no audio or video is encoded,
 * sent or decoded. It only keeps the API the Blink engine calls, so the project code runs.
 */
package org.webrtc;

/**
 * Source of a local audio track; keeps the constraints it was made with.
 */
public class AudioSource {
    final MediaConstraints constraints;
    private boolean disposed;

    AudioSource(MediaConstraints constraints) {
        this.constraints = constraints;
    }

    public void dispose() {
        disposed = true;
    }
}
