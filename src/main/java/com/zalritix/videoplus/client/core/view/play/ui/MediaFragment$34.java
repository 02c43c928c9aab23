package com.zalritix.videoplus.client.core.view.play.ui;

import com.zalritix.videoplus.client.core.view.play.adapter.RecommendMediaAdapter;

final class MediaFragment$34 implements RecommendMediaAdapter.OnRecommendMediaClickListener {

    final MediaFragment fragment;

    MediaFragment$34 (MediaFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Releases the current player before starting the recommended item.
     */
    @Override
    public final void onMediaClick(int position) {
        fragment.stopAudio();
        fragment.playRecommend(position);
    }
}
