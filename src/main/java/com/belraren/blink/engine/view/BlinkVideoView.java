package com.belraren.blink.engine.view;

import android.content.Context;

import org.webrtc.SurfaceViewRenderer;

/**
 * Render view handed to the app by BlinkEngine.createVideoView; BlinkVideoViewManager ties it to
 * a user's video track.
 */
public class BlinkVideoView extends SurfaceViewRenderer {

    public BlinkVideoView(Context context) {
        super(context);
    }
}
