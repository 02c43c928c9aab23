/*
 * Mutable holder for a rectangle's edges, a scale, two indices and a dirty flag, with a callback
 * that is handed the whole state.
 */
package com.yalantis.ucrop.util;

public final class GestureState {
    public boolean dirty;
    public Callback callback;
    public float left;
    public float top;
    public float right;
    public float bottom;
    public float scale;
    public int activeIndex;
    public int lastIndex;

    public static class NoOpCallback implements Callback {

        /**
         * Rejects every state by always returning false.
         */
        @Override
        public boolean accept(GestureState state) {
            return false;
        }
    }

    public interface Callback {
        boolean accept(GestureState gestureState);
    }

    public GestureState(Callback callback) {
        this.callback = callback;
        // Both indices start at -1, which acts as the no-index value until a caller assigns one.
        this.activeIndex = -1;
        this.lastIndex = -1;
    }
}
