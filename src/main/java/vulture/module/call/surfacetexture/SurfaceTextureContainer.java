/*
 * Keeps a single process-wide pool of detached SurfaceTextures, each registered with the native
 * display layer under a view id. initInstance must run first, since it creates the instance and
 * fills the pool, and getInstance returns null until then. getSurfaceTexture hands a texture out
 * and drops it from the pool, or marks the view id as pending when none is held. release puts a
 * texture back, optionally replacing it with a fresh one, and registers it natively again. destroy
 * calls release on each held entry and empties both collections.
 */
package vulture.module.call.surfacetexture;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.util.SparseArray;

import com.valvirex.module.call.data.UILayoutResource;

import java.util.ArrayList;
import java.util.logging.Logger;

import vulture.home.call.media.omap.DisplayNativeStub;

/**
 * surface texture container, holding pre-created surface textures keyed by view id
 *
 */
public class SurfaceTextureContainer {
    private final static Logger LOGGER = Logger.getLogger(SurfaceTextureContainer.class.getName());

    public static final int SURFACE_TEXTURE_COUNT = 5;

    /**
     * Holds an entry for a view id only while its texture sits in the pool; a handed-out texture
     * has no entry until release returns it.
     */
    private SparseArray<SurfaceTextureInfo> mSurfaceTextureMap;

    /**
     * View ids that asked for a texture while none was held, each recorded once.
     */
    private ArrayList<Integer> mSurfacePendingArray = new ArrayList();

    private static SurfaceTextureContainer mSurfaceTextureContainer = null;

    private SurfaceTextureContainer() { }

    public static synchronized SurfaceTextureContainer getInstance() {
        return mSurfaceTextureContainer;
    }

    /**
     * A count of zero or below returns null and leaves any existing instance alone. Ids run upward
     * from 10001, so a count of 3 yields 10001, 10002 and 10003, and the returned resources list
     * them in that order.
     */
    public static ArrayList<UILayoutResource> initInstance(int count) {
        LOGGER.info( "init, initInstance:"+count);
        if (count <= 0) {
            return null;
        }

        mSurfaceTextureContainer = new SurfaceTextureContainer();

        ArrayList<UILayoutResource> names = new ArrayList<UILayoutResource>(count);
        mSurfaceTextureContainer.mSurfaceTextureMap = new SparseArray(count);
        int viewId = 10000;
        for (int i = 0; i < count; i++) {
            viewId = viewId + 1;
            SurfaceTexture surface = createSurfaceTexture();
            // The id from the native stub is stored with the texture so both travel together in
            // the map.
            int surfaceId = getNativeSurfaceTexture(viewId, surface);
            names.add(new UILayoutResource(viewId));
            mSurfaceTextureContainer.mSurfaceTextureMap.append(viewId, new SurfaceTextureInfo(surfaceId, surface));
        }

        return names;
    }

    /**
     * construct an new surface texture
     * @return {@link SurfaceTexture}
     */
    private static SurfaceTexture createSurfaceTexture() {
        // Generates one GL texture name, wraps it in a SurfaceTexture and then detaches it from
        // the current GL context.
        int[] surfaceTexture = new int[1];
        GLES20.glGenTextures(1, surfaceTexture, 0);
        GLES20.glClearColor(0.5f, 0.5f, 0.5f, 1.0f);
        SurfaceTexture surface = new SurfaceTexture(surfaceTexture[0]);
        surface.detachFromGLContext();
        return surface;
    }

    private static int getNativeSurfaceTexture(int viewId, SurfaceTexture surface) {
        return DisplayNativeStub.getNativeSurfaceTexture(viewId, surface);
    }

    /**
     * give the surface back to the container for the view,
     * replacing it with a newly created one when recreate is set
     */
    public void release(int viewId, SurfaceTexture surface, boolean recreate) {
        // Negative view ids are ignored, so nothing is registered or stored for them.
        if (viewId  < 0) {
            return;
        }

        SurfaceTexture textureSurface = surface;
        // With recreate set, the caller's texture is released and a new one goes into the pool; a
        // failure while releasing is only printed.
        if (recreate) {
            textureSurface = createSurfaceTexture();
            if (surface != null) {
                try {
                    surface.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        // Native registration happens on every call, even without recreate; removing first leaves
        // one map entry for the id.
        int surfaceId = getNativeSurfaceTexture(viewId, textureSurface);
        mSurfaceTextureMap.remove(viewId);
        mSurfaceTextureMap.append(viewId, new SurfaceTextureInfo(surfaceId, textureSurface));
        dump( "release", viewId);
    }

    /**
     * get surface texture
     *
     */
    public SurfaceTexture getSurfaceTexture(int viewId) {
        if (mSurfaceTextureMap == null) {
            return null;
        }

        // Removing the found entry keeps the same texture from being handed out twice before it is
        // released back.
        SurfaceTextureInfo surfaceinfo = mSurfaceTextureMap.get(viewId);
        if (surfaceinfo != null) {
            LOGGER.info("SurfaceTextureContainer getSurfaceTexture successfully,  mViewId " + viewId + ", surfaceinfo " + surfaceinfo);
            mSurfaceTextureMap.remove(viewId);
        } else {
            LOGGER.info("SurfaceTextureContainer getSurfaceTexture failed, pending viewId " + viewId);
            if (!mSurfacePendingArray.contains(viewId)) {
                mSurfacePendingArray.add(viewId);
            }
        }

        dump( "getSurfaceTexture", viewId);
        return (surfaceinfo == null) ? null : surfaceinfo.surface;
    }

    private void dump(String info, int viewId) {
        String dumpString = "";
        for (int i = 0; i < mSurfaceTextureMap.size(); i++) {
            dumpString += (" key=" + mSurfaceTextureMap.keyAt(i));
            dumpString += ", value=" + mSurfaceTextureMap.valueAt(i).toString() + " ; ";
        }
        LOGGER.info("SurfaceTextureContainer::" + info + " viewId " + viewId + ", mSurfacePendingArray : " + mSurfacePendingArray + ", mSurfaceTextureMap: " + dumpString);
    }

    public void releaseSurfacePendingView(int viewId) {
        // Only the first match is removed, which is enough because getSurfaceTexture never adds an
        // id twice.
        for (int i = 0; i < mSurfacePendingArray.size(); i++) {
            // The Integer is unboxed here, so the ids are compared by value.
            if (mSurfacePendingArray.get(i) == viewId) {
                mSurfacePendingArray.remove(i);
                break;
            }
        }

        dump( "releaseSurfacePendingView", viewId);
    }

    public void destroy() {
        // The pending list is cleared only when a map exists, which holds once initInstance has
        // succeeded.
        if (mSurfaceTextureMap != null) {
            for (int i = 0; i < mSurfaceTextureMap.size(); i++) {
                mSurfaceTextureMap.valueAt(i).release();
            }
            mSurfaceTextureMap.clear();
            mSurfacePendingArray.clear();
        }
    }
}
