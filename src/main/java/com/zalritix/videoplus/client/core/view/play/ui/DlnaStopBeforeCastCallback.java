/*
 * Callback for the stop request sent before casting to a newly tapped DLNA device. Both outcomes
 * are ignored, so casting goes ahead regardless.
 */
package com.zalritix.videoplus.client.core.view.play.ui;

import com.zalritix.dlna.DlnaCallback;

final class DlnaStopBeforeCastCallback extends DlnaCallback {

    final DlnaDeviceSelectedListener listener;

    DlnaStopBeforeCastCallback(DlnaDeviceSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Object o) {

    }

    @Override
    public final void onFailure(String str) {

    }
}
