/*
 * Stand-in of Google WebRTC for Android (org.webrtc), written for this build because the library
 * and its native code are not available. It is not a media engine: no audio or video is encoded,
 * sent or decoded. It only keeps the API the Blink engine calls, so the project code runs.
 */
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * A plain SurfaceView that accepts frames from a VideoTrack. It draws nothing; it reports the
 * first frame and size changes to its RendererEvents.
 */
public class SurfaceViewRenderer extends SurfaceView implements VideoRenderer.Callbacks {
    private EglBase.Context sharedContext;
    private RendererCommon.RendererEvents rendererEvents;
    private boolean mirror;
    private boolean firstFrameRendered;
    private int frameWidth;
    private int frameHeight;
    private int frameRotation;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        this.sharedContext = sharedContext;
        this.rendererEvents = rendererEvents;
        firstFrameRendered = false;
    }

    public void release() {
        sharedContext = null;
        rendererEvents = null;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    @Override
    public void renderFrame(VideoRenderer.I420Frame frame) {
        if (rendererEvents != null) {
            if (!firstFrameRendered) {
                firstFrameRendered = true;
                rendererEvents.onFirstFrameRendered();
            }
            if (frame.width != frameWidth || frame.height != frameHeight || frame.rotationDegree != frameRotation) {
                frameWidth = frame.width;
                frameHeight = frame.height;
                frameRotation = frame.rotationDegree;
                rendererEvents.onFrameResolutionChanged(frameWidth, frameHeight, frameRotation);
            }
        }
        VideoRenderer.renderFrameDone(frame);
    }
}
