package com.zalritix.videoplus.client.core.view.play.ui;

import android.view.View;

/**
 * Second back button that runs the same back handling.
 */
final class SecondBackClickListener implements View.OnClickListener {

    final MediaFragment fragment;

    SecondBackClickListener (MediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.mMediaControl.onBackClicked();
    }
}
