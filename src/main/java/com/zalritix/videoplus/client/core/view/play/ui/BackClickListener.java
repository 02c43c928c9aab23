package com.zalritix.videoplus.client.core.view.play.ui;

import android.view.View;

/**
 * Back button handler that defers to the media control's onBackClicked.
 */
final class BackClickListener implements View.OnClickListener {

    final MediaFragment fragment;

    BackClickListener (MediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.mMediaControl.onBackClicked();
    }
}
