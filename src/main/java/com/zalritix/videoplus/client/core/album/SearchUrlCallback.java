/*
 * Resolves a URL for the search view from the first entry of the returned list. A null or empty
 * list and any failure all resolve to an empty string, so each callback invocation calls
 * onUrlResolved exactly once.
 */
package com.zalritix.videoplus.client.core.album;

import com.zalritix.videoplus.client.core.api.ResponseCallback;

import java.util.List;

public final class SearchUrlCallback implements ResponseCallback<List<String>> {
    final AlbumSearchPresenter presenter;

    public SearchUrlCallback(AlbumSearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(List<String> result) {
        if (result != null && result.size() > 0) {
            presenter.view.onUrlResolved(result.get(0));
        } else {
            presenter.view.onUrlResolved("");
        }
    }

    @Override
    public void onFailure(String msg) {
        presenter.view.onUrlResolved("");
    }
}
