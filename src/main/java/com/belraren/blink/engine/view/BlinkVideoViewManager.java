package com.belraren.blink.engine.view;

import com.belraren.blink.engine.binstack.util.FinLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.webrtc.EglBase;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoTrack;

/**
 * Pairs render views with video tracks by user id. A view and a track may arrive in either order;
 * they are joined as soon as both are known. The local view is kept under localUserId.
 */
public class BlinkVideoViewManager {
    private static final String TAG = "BlinkVideoViewManager";

    private static BlinkVideoViewManager instance;
    private static EglBase rootEglBase;
    /**
     * Shared EGL context of all renders, also given to the factory for hardware codecs.
     */
    public static EglBase.Context baseContext;

    public String localUserId = "local";

    private final HashMap<String, BlinkVideoView> renders = new HashMap<>();
    private final HashMap<String, VideoTrack> videoTracks = new HashMap<>();
    private final HashMap<String, VideoRenderer> renderers = new HashMap<>();

    private BlinkVideoViewManager() {
        rootEglBase = EglBase.create();
        baseContext = rootEglBase.getEglBaseContext();
    }

    public static synchronized BlinkVideoViewManager getInstance() {
        if (instance == null) {
            instance = new BlinkVideoViewManager();
        }
        return instance;
    }

    /**
     * The local view starts mirrored, as the front camera is used first.
     */
    public synchronized void setLocalRender(BlinkVideoView videoView) {
        videoView.setMirror(true);
        setRender(localUserId, videoView);
    }

    public synchronized void setRemoteRender(BlinkVideoView videoView, String userId) {
        setRender(userId, videoView);
    }

    public synchronized BlinkVideoView getLocalRender() {
        return renders.get(localUserId);
    }

    public synchronized void setVideoTrack(String userId, VideoTrack videoTrack) {
        detach(userId);
        videoTracks.put(userId, videoTrack);
        attach(userId);
    }

    /**
     * Detaches and releases the view of the user and forgets its track.
     */
    public synchronized void releaseRender(String userId) {
        detach(userId);
        videoTracks.remove(userId);
        BlinkVideoView videoView = renders.remove(userId);
        if (videoView != null) {
            videoView.release();
        }
        FinLog.d(TAG, "release render: " + userId);
    }

    public synchronized void releaseAllRenders() {
        Iterator<String> iterator = new HashMap<>(renders).keySet().iterator();
        while (iterator.hasNext()) {
            releaseRender(iterator.next());
        }
        videoTracks.clear();
    }

    private void setRender(String userId, BlinkVideoView videoView) {
        detach(userId);
        BlinkVideoView old = renders.put(userId, videoView);
        if (old != null && old != videoView) {
            old.release();
        }
        if (old != videoView) {
            videoView.init(baseContext, null);
        }
        attach(userId);
    }

    private void attach(String userId) {
        BlinkVideoView videoView = renders.get(userId);
        VideoTrack videoTrack = videoTracks.get(userId);
        if (videoView != null && videoTrack != null && !renderers.containsKey(userId)) {
            VideoRenderer renderer = new VideoRenderer(videoView);
            videoTrack.addRenderer(renderer);
            renderers.put(userId, renderer);
            FinLog.d(TAG, "render attached: " + userId);
        }
    }

    private void detach(String userId) {
        VideoRenderer renderer = renderers.remove(userId);
        VideoTrack videoTrack = videoTracks.get(userId);
        if (renderer != null && videoTrack != null) {
            videoTrack.removeRenderer(renderer);
        }
    }
}
