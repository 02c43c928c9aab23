/*
 * Wraps one drawable as a state list under two entries, state id 16842913 and the empty catch-all,
 * so the same image shows either way. The tint comes from onStateChange, which applies the stored
 * color with SRC_ATOP when that id is present and clears the filter otherwise.
 */
package com.yalantis.ucrop.util;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public final class SelectableTintDrawable extends StateListDrawable {
    private int tintColor;

    public SelectableTintDrawable(Drawable drawable, int tintColor) {
        this.tintColor = tintColor;
        addState(new int[]{16842913}, drawable);
        addState(new int[0], drawable);
    }

    @Override
    protected final boolean onStateChange(int[] stateSet) {
        boolean statefulAsSelected = false;
        // The whole set is scanned, so the position of the id within it does not matter.
        for (int state : stateSet) {
            if (state == 16842913) {
                statefulAsSelected = true;
            }
        }
        if (statefulAsSelected) {
            super.setColorFilter(this.tintColor, PorterDuff.Mode.SRC_ATOP);
        } else {
            super.clearColorFilter();
        }
        // The filter is updated before delegating, so the child chosen for the new state draws
        // with it.
        return super.onStateChange(stateSet);
    }

    @Override
    public final boolean isStateful() {
        return true;
    }
}
