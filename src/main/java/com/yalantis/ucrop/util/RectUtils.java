/*
 * Converts between RectF bounds and flat x,y arrays; pointsToRect rebuilds the axis-aligned
 * bounding box of any even-length list of points.
 */
package com.yalantis.ucrop.util;

import android.graphics.RectF;

public final class RectUtils {
    public static float[] rectToPoints(RectF rect) {
        // The corners run top-left, top-right, bottom-right, bottom-left as [x0,y0,x1,y1,...],
        // eight floats in all.
        return new float[]{rect.left, rect.top, rect.right, rect.top, rect.right, rect.bottom, rect.left, rect.bottom};
    }

    public static float[] rectCenter(RectF rect) {
        return new float[]{rect.centerX(), rect.centerY()};
    }

    public static RectF pointsToRect(float[] pnts) {
        // Inverted infinite bounds let the first point set all four edges; an empty array returns
        // infinite edges.
        RectF r = new RectF(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        for (int i = 1; i < pnts.length; i += 2) {
            // Each coordinate is rounded to one decimal before comparison, for example 3.14
            // becomes 31.4, then 31, then 3.1.
            float px1dec = ((float) Math.round(pnts[i - 1] * 10.0f)) / 10.0f;
            float py1dec = ((float) Math.round(pnts[i] * 10.0f)) / 10.0f;
            r.left = px1dec < r.left ? px1dec : r.left;
            r.top = py1dec < r.top ? py1dec : r.top;
            // This keeps the running maximum: right changes only when the point's x is strictly
            // greater, and bottom works the same way below.
            if (!(px1dec > r.right)) {
                px1dec = r.right;
            }
            r.right = px1dec;
            if (!(py1dec > r.bottom)) {
                py1dec = r.bottom;
            }
            r.bottom = py1dec;
        }
        r.sort();
        return r;
    }
}
