/*
 * After a seek finishes, hides the loading indicator and reports play state 5 to the stats
 * listener.
 */
package com.zalritix.videoplus.client.core.view.play.ui;

import android.util.Log;
import android.view.View;

import com.devbrackets.android.exomedia.listener.OnSeekCompletionListener;

final class MediaFragmentSeekCompletionListener implements OnSeekCompletionListener {

    final MediaFragment fragment;

    MediaFragmentSeekCompletionListener (MediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSeekComplete() {
        Log.d("MediaFragment", "onSeekComplete()");
        fragment.mProgressbar.setVisibility(View.GONE);
        fragment.statsListener.onPlayState(5);
    }
}
