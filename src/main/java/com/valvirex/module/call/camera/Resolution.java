/*
 * Maps a camera's supported preview sizes onto five known resolutions and picks one for a
 * requested size. getSupportedCameraSize folds the list into a FLAG_* bit mask.
 * getCompatibleResolution tests the known sizes from smallest to largest against that mask and the
 * request, and falls back to getLastSupport when none qualifies. hasMatchedSize is the separate
 * exact-match test that callers use first.
 */
package com.valvirex.module.call.camera;

import android.hardware.Camera;
import android.log.L;

import java.util.List;

/**
 * camera resolution
 */
public class Resolution {
    private static final String TAG = "Resolution";

    /**
     * One bit per known resolution, combined with OR into a support mask; FLAG_UNKNOWN is the
     * empty mask.
     */
    private static final int FLAG_180P = 0x00000001;
    private static final int FLAG_QVGA = 0x00000002;
    private static final int FLAG_360P = 0x00000004;
    private static final int FLAG_VGA  = 0x00000008;
    private static final int FLAG_720P = 0x00000010;
    private static final int FLAG_UNKNOWN = 0x00000000;

    public static final Resolution RESOLUTION_UNKNOWN = new Resolution(0, 0); // 分辨率 UNKNOWN
    public static final Resolution RESOLUTION_180P = new Resolution(320, 180); // 分辨率 180P
    public static final Resolution RESOLUTION_QVGA = new Resolution(320, 240); // 分辨率 240P
    public static final Resolution RESOLUTION_360P = new Resolution(640, 360); // 分辨率 360P
    public static final Resolution RESOLUTION_VGA = new Resolution(640, 480); // 分辨率 480P
    public static final Resolution RESOLUTION_720P = new Resolution(1280, 720); // 分辨率 720P

    public final int width;

    public final int height;

    public Resolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * True when this size is at least the requested one in both dimensions, e.g. VGA contains
     * 640x360 but not 1280x720.
     */
    public boolean contains(int specWidth, int specHeight) {
        return width >= specWidth && height >= specHeight;
    }

    /**
     * priority as per [180P, QVGA, 360P, VGA, 720P]
     *
     * @param sizes
     * @param specWidth
     * @param specHeight
     * @return
     */
    public static Resolution getCompatibleResolution(List<Camera.Size> sizes, int specWidth, int specHeight) {
        // Each test needs both the resolution's mask bit and that the resolution covers the
        // request; with a 1280x720 request, only 720P can cover it.
        int supportedFlag = getSupportedCameraSize(sizes);

        if ((supportedFlag & FLAG_180P) > 1 && RESOLUTION_180P.contains(specWidth, specHeight)) {
            return RESOLUTION_180P;
        }
        if ((supportedFlag & FLAG_QVGA) > 1 && RESOLUTION_QVGA.contains(specWidth, specHeight)) {
            return RESOLUTION_QVGA;
        }
        if ((supportedFlag & FLAG_360P) > 1 && RESOLUTION_360P.contains(specWidth, specHeight)) {
            return RESOLUTION_360P;
        }
        if ((supportedFlag & FLAG_VGA) > 1 && RESOLUTION_VGA.contains(specWidth, specHeight)) {
            return RESOLUTION_VGA;
        }
        if ((supportedFlag & FLAG_720P) > 1 && RESOLUTION_720P.contains(specWidth, specHeight)) {
            return RESOLUTION_720P;
        }
        return getLastSupport(supportedFlag);
    }

    /**
     * Requires an exact width and height match in the list; an empty list gives false.
     */
    public static boolean hasMatchedSize(List<Camera.Size> sizes, int specWidth, int specHeight) {
        boolean flag = false;
        for (Camera.Size size : sizes) {
            if (size.width == specWidth && size.height == specHeight) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Collects the known resolutions present in the list as a bit mask of FLAG_* values.
     *
     * @param sizes
     * @return
     */
    private static int getSupportedCameraSize(List<Camera.Size> sizes) {
        // Sizes outside the five known ones add no bit, and duplicates set the same bit again,
        // e.g. 1280x720 plus 640x360 gives 0x14.
        int flag = FLAG_UNKNOWN;
        for (Camera.Size size : sizes) {
            if (size.width == RESOLUTION_720P.width && size.height == RESOLUTION_720P.height) {
                flag |= FLAG_720P;
            } else if (size.width == RESOLUTION_VGA.width && size.height == RESOLUTION_VGA.height) {
                flag |= FLAG_VGA;
            } else if (size.width == RESOLUTION_360P.width && size.height == RESOLUTION_360P.height) {
                flag |= FLAG_360P;
            } else if (size.width == RESOLUTION_QVGA.width && size.height == RESOLUTION_QVGA.height) {
                flag |= FLAG_QVGA;
            } else if (size.width == RESOLUTION_180P.width && size.height == RESOLUTION_180P.height) {
                flag |= FLAG_180P;
            }
        }
        L.i(TAG, "getSupportedCameraSize: "  + flag);
        return flag;
    }

    /**
     * Picks the first present of QVGA, 360P and VGA, and returns 720P when none are present, even
     * if 720P is absent too, so an empty mask yields 720P; 180P is never returned here.
     */
    private static Resolution getLastSupport(int supportedFlag) {
        if ((supportedFlag & FLAG_QVGA) > 0) {
            return RESOLUTION_QVGA;
        } else if ((supportedFlag & FLAG_360P) > 0) {
            return RESOLUTION_360P;
        } else if ((supportedFlag & FLAG_VGA) > 0) {
            return RESOLUTION_VGA;
        } else {
            return RESOLUTION_720P;
        }
    }
}
