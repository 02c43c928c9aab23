/*
 * Shows the cast-exit error toast through the fragment held by its CastTimeoutObserver, which
 * posts this runnable with runOnUiThread.
 */
package com.zalritix.videoplus.client.core.view.play.ui;

import com.zalritix.videoplus.client.hlj.R;

final class CastExitErrorToastRunnable implements Runnable {

    final CastTimeoutObserver listener;

    CastExitErrorToastRunnable(CastTimeoutObserver listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.fragment.showToast(listener.fragment.getString(R.string.castscreen_exit_err));
    }
}
