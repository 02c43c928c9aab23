/*
 * Collects the name of each tag in a FavoritePice response into a list for the WatchListView of an
 * InterestPresenter. Failures become onLoadFinished for network errors and onError with the
 * message otherwise.
 */
package com.zalritix.videoplus.client.core.watchlist;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.watchlist.FavoritePice;
import com.zalritix.videoplus.client.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public final class InterestTagsCallback implements ResponseCallback {

    final InterestPresenter presenter;

    public InterestTagsCallback(InterestPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Object response) {
        FavoritePice bean = (FavoritePice) response;
        List<String> tagsList = new ArrayList<>();
        // Names keep the order of the response's tags, and a response with no tags gives an empty
        // list; a null tags list throws NullPointerException in the loop.
        for (FavoritePice.TagsBean t : bean.getTags()) {
            tagsList.add(t.getName());
        }
        presenter.view.onWatchListResult(tagsList);
    }

    @Override
    public void onFailure(String errorMsg) {
        if (NetworkUtils.isNetworkError(errorMsg)) {
            presenter.view.onLoadFinished();
        } else {
            presenter.view.onError(errorMsg);
        }
    }
}
