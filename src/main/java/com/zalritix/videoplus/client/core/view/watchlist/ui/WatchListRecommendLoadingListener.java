/*
 * Passes pull-to-refresh on the recommend grid to the fragment's loadRecommendData.
 */
package com.zalritix.videoplus.client.core.view.watchlist.ui;

import com.zalritix.videoplus.client.widget.VpRecyclerView;

final class WatchListRecommendLoadingListener implements VpRecyclerView.LoadingListener {
    final WatchListRecommendFragment fragment;

    WatchListRecommendLoadingListener(WatchListRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        fragment.loadRecommendData();
    }

    @Override
    public final void onLoadMore() {

    }

}
