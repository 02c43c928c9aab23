/*
 * Holds one nested view interface for adding, listing and removing string ids, with load-finished
 * and error callbacks.
 */
package com.zalritix.videoplus.client.core.presenter.watchlist;

import java.util.List;

/**
 * 追剧合约
 * 
 */
public final class WatchListContract {

    public interface WatchListView {

        void onAddUserInterestSuccess();

        void onWatchListResult(List<String> result);

        void onRemoved(String removedId);

        void onLoadFinished();

        void onError(String errMssg);
    }
}
