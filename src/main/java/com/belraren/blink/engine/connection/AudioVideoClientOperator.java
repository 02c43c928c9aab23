/*
 * Declares the call controls a client offers: hang up, look up a peer connection, switch camera,
 * set speaker, and mute audio or video.
 */
package com.belraren.blink.engine.connection;

public interface AudioVideoClientOperator {

    void hangup();

    PeerConnectionClient getPeerConnection(String userId);

    void switchCamera();

    void switchSpeaker(boolean speakerOn);

    void muteAudio(boolean mute);

    void muteVideo(boolean mute);
}
