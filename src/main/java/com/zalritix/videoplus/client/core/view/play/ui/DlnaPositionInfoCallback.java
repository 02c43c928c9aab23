/*
 * Receives the TV's playback position from a DLNA query. It converts the time to milliseconds and
 * overwrites the phone's position, time display and seek bar. Failures are ignored.
 */
package com.zalritix.videoplus.client.core.view.play.ui;

import android.util.Log;

import com.zalritix.dlna.DlnaCallback;

import org.fourthline.cling.support.model.PositionInfo;

final class DlnaPositionInfoCallback extends DlnaCallback {

    final DlnaPositionPollObserver listener;

    DlnaPositionInfoCallback(DlnaPositionPollObserver listener) {
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Object o) {
        PositionInfo positionInfo = (PositionInfo) o;
        Log.d("dlna", "tv seekPoint : " + positionInfo.getRelTime());

        // getRelTime is split on colons into hours, minutes and seconds. For example, "01:02:03"
        // gives 3600 + 120 + 3 = 3723 s, which becomes 3723000 ms.
        String[] array = positionInfo.getRelTime().split(":");
        // Only array[0] is checked by the length test. A time with fewer than three parts throws
        // inside the try, is printed, and leaves currentPosition unchanged.
        if (listener.fragment.castScreening && array.length > 0 && !listener.fragment.paused) {
            try {
                //使用电视端同步回来的进度更新手机端进度
                listener.fragment.currentPosition = Integer.parseInt(array[0]) * 60 * 60 + Integer.parseInt(array[1]) * 60 + Integer.parseInt(array[2]);
                listener.fragment.currentPosition = listener.fragment.currentPosition * 1000;
                listener.fragment.mMediaControl.setCurTime(listener.fragment.currentPosition);
                listener.fragment.mMediaControl.sendTimeUpdate();
                listener.fragment.mMediaControl.setSeekBar();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onFailure(String s) {
    }
}
