/*
 * On each timer emission, asks the TV for its playback position. DlnaPositionInfoCallback applies
 * the answer to the fragment.
 */
package com.zalritix.videoplus.client.core.view.play.ui;

import android.util.Log;

import com.zalritix.dlna.DlnaManager;
import com.zalritix.videoplus.client.utils.TextFormatUtils;

import rx.Observer;

// 主动从电视端获取当前进度
final class DlnaPositionPollObserver implements Observer {

    final MediaFragment fragment;

    DlnaPositionPollObserver (MediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCompleted() {

    }

    @Override
    public final void onError(Throwable throwable) {

    }

    @Override
    public final void onNext(Object o) {
        // The request returns at once. The position is updated later in the callback, after the
        // log line below has run.
        DlnaManager.PlaybackController.getPositionInfo2(new DlnaPositionInfoCallback(this));
        Log.d("MediaFragment", "POS TIME = " + TextFormatUtils.formatTimestamp(System.currentTimeMillis()));
    }
}
