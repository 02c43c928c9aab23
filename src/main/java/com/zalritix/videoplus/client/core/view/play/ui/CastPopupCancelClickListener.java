package com.zalritix.videoplus.client.core.view.play.ui;

import android.view.View;

/**
 * Tapping this view closes the cast panel.
 */
final class CastPopupCancelClickListener implements View.OnClickListener {

    final MediaFragment fragment;

    CastPopupCancelClickListener (MediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.dismissDevicePopup();
    }
}
