package com.zalritix.videoplus.client.core.view.watchlist.ui;

import com.zalritix.videoplus.client.widget.VpRecyclerView;

/**
 * 刷新
 **/
final class WatchListTodayFragment$2 implements VpRecyclerView.LoadingListener {
    /**
     * Back reference to the owning fragment, whose data is reloaded on refresh.
     */
    final WatchListTodayFragment this$0;

    WatchListTodayFragment$2(WatchListTodayFragment watchListTodayFragment) {
        this.this$0 = watchListTodayFragment;
    }

    @Override
    public final void onRefresh() {
        // Pull-to-refresh reloads the whole list.
        this.this$0.loadTodayData();
    }

    /**
     * Load-more is disabled on the view, so this is left empty.
     */
    @Override
    public final void onLoadMore() {
    }
}
