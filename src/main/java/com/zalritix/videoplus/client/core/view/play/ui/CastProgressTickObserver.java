/*
 * Moves the phone-side cast position forward on each timer emission and pushes it to the media
 * control. Errors and completion are ignored.
 */
package com.zalritix.videoplus.client.core.view.play.ui;

import android.util.Log;

import com.zalritix.dlna.DlnaUtils;

import rx.Observer;

// 手机端时间进度条
final class CastProgressTickObserver implements Observer {

    final MediaFragment fragment;

    CastProgressTickObserver (MediaFragment fragment) {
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
        // Ticks only while casting, not paused and with the player active.
        // DlnaPositionInfoCallback later overwrites this estimate with the TV's reported time.
        if (fragment.castScreening && !fragment.paused && fragment.playerActive) {
            Log.d("dlna", "phone seekPoint : " + DlnaUtils.formatTime(fragment.currentPosition));
            // Each emission adds 1000 ms, so 65000 becomes 66000. The new time is then sent and
            // shown on the seek bar.
            fragment.currentPosition = fragment.currentPosition + 1 * 1000;
            fragment.mMediaControl.setCurTime(fragment.currentPosition);
            fragment.mMediaControl.sendTimeUpdate();
            fragment.mMediaControl.setSeekBar();
        }
    }
}
