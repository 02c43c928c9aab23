/*
 * Result callback for a DLNA seek sent from the phone's progress bar. Success is only logged, and
 * failure is ignored.
 */
package com.zalritix.videoplus.client.core.view.play.ui;

import android.util.Log;

import com.zalritix.dlna.DlnaCallback;

// dlna手机滑动进度条，与电视端同步
final class DlnaSeekCallback extends DlnaCallback {

    final MediaFragment fragment;

    DlnaSeekCallback(MediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object o) {
        Log.d("dlna", "dlna seek success.");
    }

    @Override
    public final void onFailure(String s) {
    }
}
