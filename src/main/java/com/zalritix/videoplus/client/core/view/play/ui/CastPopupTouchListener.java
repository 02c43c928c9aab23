/*
 * On any touch, dismisses the cast device popup and returns true, so the touch event is consumed
 * here.
 */
package com.zalritix.videoplus.client.core.view.play.ui;

import android.view.MotionEvent;
import android.view.View;

final class CastPopupTouchListener implements View.OnTouchListener {

    final MediaFragment fragment;

    CastPopupTouchListener (MediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        fragment.dismissDevicePopup();
        return true;
    }
}
