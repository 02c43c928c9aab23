/*
 * Cubic easing curves that map elapsed time over a total duration to a value running from 0 at the
 * start to base at the end.
 */
package com.yalantis.ucrop.util;

public final class Easing {
    public static float easeOutCubic(float time, float base, float totalDistance) {
        float t = time / totalDistance - 1.0f;
        return (t * (t * t) + 1.0f) * base + 0.0f;
    }

    public static float easeInOutCubic(float time, float base, float totalDistance) {
        // Rescales time so the midpoint is 1: below it the ease-in half runs, above it the
        // ease-out half, and both give base/2 at the midpoint.
        time /= totalDistance / 2.0f;
        if (time < 1.0f) {
            return time * (base / 2.0f * time * time) + 0.0f;
        }
        float t = time - 2.0f;
        return (t * (t * t) + 2.0f) * (base / 2.0f) + 0.0f;
    }
}
