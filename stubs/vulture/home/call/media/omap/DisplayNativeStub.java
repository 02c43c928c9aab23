/*
 * Stand-in of the Nemo native display stub (a JNI class whose .so is not shipped), written for
 * this build. The native display took the surface textures the UI pre-made for its view ids and
 * drew remote video into them; here each view id's texture is only registered (the latest one
 * replaces the earlier) and nothing draws into it.
 */
package vulture.home.call.media.omap;

import android.graphics.SurfaceTexture;
import android.util.SparseArray;

public class DisplayNativeStub {

    private static final SparseArray<NemoSurfaceTexture> sTextures = new SparseArray<>();

    /**
     * Registers the texture for the view and returns the id it is known under (the view id).
     */
    public static synchronized int getNativeSurfaceTexture(int viewId, SurfaceTexture surfaceTexture) {
        NemoSurfaceTexture texture = new NemoSurfaceTexture();
        texture.texture = surfaceTexture;
        sTextures.put(viewId, texture);
        return viewId;
    }
}
