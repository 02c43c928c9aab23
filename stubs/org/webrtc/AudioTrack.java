/*
 * Stand-in of Google WebRTC for Android (org.webrtc), written for this build because the library
 * and its native code are not available. It is not a media engine: no audio or video is encoded,
 * sent or decoded. It only keeps the API the Blink engine calls, so the project code runs.
 */
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    final AudioSource source;

    /**
     * source is null for tracks announced by the remote side.
     */
    AudioTrack(String id, AudioSource source) {
        super(id, AUDIO_TRACK_KIND);
        this.source = source;
    }
}
