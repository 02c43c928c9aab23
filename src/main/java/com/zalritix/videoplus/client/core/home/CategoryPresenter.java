package com.zalritix.videoplus.client.core.home;

import com.zalritix.videoplus.client.core.api.HomeModel;
import com.zalritix.videoplus.client.core.api.UserBaseApi;
import com.zalritix.videoplus.client.core.contract.home.HotBaseContract;

/**
 * Holds two models, one for categories and one for video class data, both serving a single view.
 */
public final class CategoryPresenter {
    public HomeModel categoryModel = new HomeModel();
    HotBaseContract.HotBaseView view;
    public UserBaseApi vpModel = new UserBaseApi();

    public CategoryPresenter(HotBaseContract.HotBaseView view) {
        this.view = view;
    }
}
