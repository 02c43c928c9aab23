/*
 * When a recommended item is tapped, stops the current audio and then plays that recommendation by
 * its position.
 */
package com.zalritix.videoplus.client.core.view.play.ui;

import com.zalritix.videoplus.client.core.view.play.adapter.RecommendMediaAdapter;

final class RecommendMediaClickListener implements RecommendMediaAdapter.OnRecommendMediaClickListener {

    final MediaFragment fragment;

    RecommendMediaClickListener (MediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onMediaClick(int position) {
        fragment.stopAudio();
        fragment.playRecommend(position);
    }
}
