/*
 * Handles player errors. Each error is reported as play state 9. If neither mobile nor Wi-Fi is
 * connected, the no-network overlay is shown. Otherwise the error either moves to the next episode
 * when playback is near the end, or retries the current source until a third failure stops
 * playback.
 */
package com.zalritix.videoplus.client.core.view.play.ui;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;

import com.tencent.bugly.crashreport.BuglyLog;
import com.zalritix.videoplus.client.hlj.R;

final class MediaFragmentErrorListener implements com.devbrackets.android.exomedia.listener.OnErrorListener {

    final MediaFragment fragment;

    MediaFragmentErrorListener (MediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onError() {
        Log.d("MediaFragment", "setOnErrorListener()");
        fragment.statsListener.onPlayState(9);
        NetworkInfo mobNetInfo = fragment.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = fragment.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A null NetworkInfo counts as disconnected. Only a connected mobile or Wi-Fi network
        // leads to the replay logic.
        if ((mobNetInfo != null && mobNetInfo.isConnected()) || (wifiNetInfo != null && wifiNetInfo.isConnected())) {
            if (fragment.mVideoView != null) {
                BuglyLog.e("playerror", "url:" + fragment.mediaData.getSources().get(fragment.curSourceIndex).getActionURL());
                // 接近结尾时播放下一集
                if (fragment.mVideoView.getDuration() > 0 && fragment.currentPosition + 2000 >= fragment.mVideoView.getDuration()) {
                    // The bounds are checked after the step, so the index stays within the list
                    // and nothing is played past the first or last episode.
                    int nextIndex = fragment.curSourceIndex;
                    // A play sort of "asc", in any letter case, moves forward. Any other value
                    // moves backward.
                    if (fragment.mediaData.getPlaySort().equalsIgnoreCase("asc")) {
                        nextIndex++;
                    } else {
                        nextIndex--;
                    }
                    if (nextIndex < fragment.mediaData.getSources().size() && nextIndex >= 0) {
                        fragment.curSourceIndex = nextIndex;
                        fragment.playVideoWithPos(fragment.curSourceIndex, 0);
                        fragment.sourceAdapter.selectedPosition = fragment.curSourceIndex;
                    }
                } else {
                    // retryCount is incremented before the check. Failures 1 and 2 replay the
                    // source, and the third stops audio and shows the URL error.
                    fragment.retryCount++;
                    if (fragment.retryCount > 2) {
                        fragment.stopAudio();
                        fragment.showToast(fragment.getString(R.string.media_player_url_err));
                    } else {
                        fragment.playVideo();
                    }
                }
            }
        } else {
            fragment.rlNetworkState.setVisibility(View.VISIBLE);
            fragment.rlNetworkState.setClickable(true);
            fragment.tvNoNetwork.setVisibility(View.VISIBLE);
            fragment.tvNetwork4g.setVisibility(View.GONE);
        }
        // Returns true in every branch, including when mVideoView is null.
        return true;
    }
}
