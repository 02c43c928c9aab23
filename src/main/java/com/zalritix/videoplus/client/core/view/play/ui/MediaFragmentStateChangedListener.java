/*
 * Tracks player state changes on the fragment. State 3 is handled as the start of buffering, with
 * a visible spinner and stats code 7. State 4 ends buffering with code 8, hides the spinner and
 * sets the preview end time for the current source. Other states only update playState.
 */
package com.zalritix.videoplus.client.core.view.play.ui;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.devbrackets.android.exomedia.listener.OnStateChangedListener;

final class MediaFragmentStateChangedListener implements OnStateChangedListener {

    final MediaFragment fragment;

    MediaFragmentStateChangedListener (MediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStateChanged(int state) {
        Log.d("MediaFragment", "onStateChanged() playbackState=" + state);
        fragment.playState = state;
        switch (state) {
            case 3:
                fragment.mProgressbar.setVisibility(View.VISIBLE);
                fragment.statsListener.onPlayState(7);
                fragment.isBuffering = true;
                break;
            case 4:
                // Code 8 is reported only after a code 7, so each buffering start has one matching
                // end.
                if (fragment.isBuffering) {
                    fragment.statsListener.onPlayState(8);
                    fragment.isBuffering = false;
                }
                fragment.mProgressbar.clearAnimation();
                fragment.mProgressbar.setVisibility(View.GONE);
                // With no trial duration, the preview lasts 360000 ms if the video is longer than
                // that, otherwise half the duration. For example, 600000 gives 360000 and 300000
                // gives 150000.
                if (TextUtils.isEmpty(fragment.mediaData.getSources().get(fragment.curSourceIndex).getTrialDura())) {
                    if (fragment.mVideoView.getDuration() > 360000) {
                        fragment.previewEndTime = 360000;
                    } else {
                        fragment.previewEndTime = fragment.mVideoView.getDuration() / 2;
                    }
                } else {
                    // The trial duration is read as whole minutes, so "5" gives 300000 ms. Text
                    // that is not an integer throws NumberFormatException here.
                    fragment.previewEndTime = Integer.parseInt(fragment.mediaData.getSources().get(fragment.curSourceIndex).getTrialDura()) * 60 * 1000;
                }
                break;
        }
    }
}
