/*
 * Pairs a SurfaceTexture with an atomic in-use flag that starts out false.
 */
package vulture.home.call.media.omap;

import android.graphics.SurfaceTexture;

import java.util.concurrent.atomic.AtomicBoolean;

class NemoSurfaceTexture {
    public AtomicBoolean isUsed = new AtomicBoolean(false);
    public SurfaceTexture texture;
}
