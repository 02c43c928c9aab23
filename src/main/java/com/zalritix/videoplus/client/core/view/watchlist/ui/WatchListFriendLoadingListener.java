/*
 * Forwards pull-to-refresh on the friend list to the fragment's loadFriendData.
 */
package com.zalritix.videoplus.client.core.view.watchlist.ui;

import com.zalritix.videoplus.client.widget.VpRecyclerView;

final class WatchListFriendLoadingListener implements VpRecyclerView.LoadingListener {
    final WatchListFriendFragment fragment;

    WatchListFriendLoadingListener(WatchListFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        fragment.loadFriendData();
    }

    @Override
    public final void onLoadMore() {

    }
}
