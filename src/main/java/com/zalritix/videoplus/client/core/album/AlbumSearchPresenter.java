/*
 * Holds the search view and a new local album model; callbacks in this package reach the
 * package-private view through it.
 */
package com.zalritix.videoplus.client.core.album;

import com.zalritix.videoplus.client.core.api.AlbumLocalModel;
import com.zalritix.videoplus.client.core.contract.album.search.AlbumSearchView;

public class AlbumSearchPresenter {

    private final String tag = AlbumSearchPresenter.class.getSimpleName();

    AlbumSearchView view;
    public AlbumLocalModel repository;

    public AlbumSearchPresenter(AlbumSearchView view) {
        this.view = view;
        repository = new AlbumLocalModel();
    }
}
