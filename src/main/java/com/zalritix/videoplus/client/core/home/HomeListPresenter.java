package com.zalritix.videoplus.client.core.home;

import com.zalritix.videoplus.client.core.api.HomeModel;
import com.zalritix.videoplus.client.core.contract.home.HomeContract;

/**
 * Holds the home list view and the home model used for the request.
 */
public final class HomeListPresenter {
    HomeContract.HomeListView view;
    public HomeModel model = new HomeModel();

    public HomeListPresenter(HomeContract.HomeListView view) {
        this.view = view;
    }
}
