package vulture.module.call.surfacetexture;

import android.graphics.SurfaceTexture;

/**
 * A surface texture and the id the native display side gave it.
 */
public class SurfaceTextureInfo {

    public final int surfaceId;
    public final SurfaceTexture surface;

    public SurfaceTextureInfo(int surfaceId, SurfaceTexture surface) {
        this.surfaceId = surfaceId;
        this.surface = surface;
    }

    public void release() {
        surface.release();
    }

    @Override
    public String toString() {
        return "SurfaceTextureInfo{surfaceId=" + surfaceId + ", surface=" + surface + "}";
    }
}
