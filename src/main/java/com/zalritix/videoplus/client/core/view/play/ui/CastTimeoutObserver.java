/*
 * Runs when a cast attempt times out. It restarts the cast message sender and XMPP login, then
 * uses the fragment's castMessage to choose between a timeout error and a cast-exit error. Both
 * toasts go through runOnUiThread. An empty castMessage leaves the cast state untouched.
 */
package com.zalritix.videoplus.client.core.view.play.ui;

import android.text.TextUtils;

import com.zalritix.videoplus.client.core.bean.play.MediaData;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.CastMessageSender;
import com.zalritix.videoplus.client.xmpp.XmppManager;

import rx.Observer;

final class CastTimeoutObserver implements Observer {

    final MediaFragment fragment;

    CastTimeoutObserver (MediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCompleted() {

    }

    @Override
    public final void onError(Throwable throwable) {
    }

    /**
     * Re-initialises casting and starts a thread running XmppManager.EnsureLoginTask before checking the cast
     * message.
     */
    @Override
    public final void onNext(Object o) {
        MediaData data = fragment.mediaData;
        int index = fragment.curSourceIndex;
        CastMessageSender.init();
        XmppManager xmppManager = XmppManager.getInstance();
        // Login runs on a new thread, so this method does not wait for it. The checks below go
        // ahead whatever its result.
        new Thread(new com.zalritix.videoplus.client.xmpp.XmppManager.EnsureLoginTask(xmppManager)).start();
        if (!TextUtils.isEmpty(fragment.castMessage)) {
            // A message still equal to the loading text means casting never got past loading. The
            // label then shows the network timeout text and castScreening becomes false.
            if (fragment.castMessage.equals(fragment.getString(R.string.castscreen_loading))) {
                fragment.tvCastscreen.setText(R.string.castscreen_net_timeout);
                fragment.castScreening = false;
                fragment.getActivity().runOnUiThread(new CastTimeoutToastRunnable(this));
            } else {
                // Otherwise castScreening is set true first. The exit error toast is posted, and
                // onCastStateChanged(false) is then called.
                fragment.castScreening = true;
                fragment.getActivity().runOnUiThread(new CastExitErrorToastRunnable(this));
                fragment.onCastStateChanged(false);
            }
        }
    }
}
