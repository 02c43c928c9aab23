package com.zalritix.videoplus.client.core.view.play.ui;

import android.view.View;

/**
 * Tapping this view closes the cast panel.
 */
final class MediaFragment$5 implements View.OnClickListener {

    final MediaFragment fragment;

    MediaFragment$5 (MediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.dismissDevicePopup();
    }
}
