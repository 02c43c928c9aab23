package com.zalritix.videoplus.client.core.view.play.ui;

import android.view.View;

/**
 * The search and refresh buttons of the cast panel: searches the LAN for DLNA renderers again.
 */
final class DlnaSearchClickListener implements View.OnClickListener {

    final MediaFragment fragment;

    DlnaSearchClickListener(MediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.searchDlnaDevices();
    }
}
