package com.zalritix.videoplus.client.core.view.play.ui;

import com.zalritix.dlna.DlnaCallback;

/**
 * Callback for the stop sent before a new DLNA cast; both results are ignored.
 */
final class MediaFragment$2$1 extends DlnaCallback {

    final MediaFragment$2 listener;

    MediaFragment$2$1(MediaFragment$2 listener) {
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Object o) {

    }

    @Override
    public final void onFailure(String str) {

    }
}
