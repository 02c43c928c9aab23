/*
 * Stand-in of Google WebRTC for Android (org.webrtc), written for this build because the library
 * and its native code are not available. It is not a media engine: no audio or video is encoded,
 * sent or decoded. It only keeps the API the Blink engine calls, so the project code runs.
 */
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

/**
 * A video track and the renderers attached to it. The stand-in decodes nothing, so renderers get
 * no frames from remote tracks.
 */
public class VideoTrack extends MediaStreamTrack {
    final VideoSource source;
    private final List<VideoRenderer> renderers = new ArrayList<VideoRenderer>();

    /**
     * source is null for tracks announced by the remote side.
     */
    VideoTrack(String id, VideoSource source) {
        super(id, VIDEO_TRACK_KIND);
        this.source = source;
    }

    public synchronized void addRenderer(VideoRenderer renderer) {
        renderers.add(renderer);
    }

    public synchronized void removeRenderer(VideoRenderer renderer) {
        if (renderers.remove(renderer)) {
            renderer.dispose();
        }
    }

    @Override
    public synchronized void dispose() {
        for (VideoRenderer renderer : renderers) {
            renderer.dispose();
        }
        renderers.clear();
        super.dispose();
    }
}
