/*
 * Holds the category screen's view and two models, and CategoryListCallback turns the category
 * list reply into a view call. VideoClassCallback, in its own file, also reports through this
 * presenter's view.
 */
package com.zalritix.videoplus.client.core.home;

import android.util.Log;

import com.zalritix.videoplus.client.core.api.HomeModel;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.api.UserBaseApi;
import com.zalritix.videoplus.client.core.bean.JsonBaseResult;
import com.zalritix.videoplus.client.core.bean.home.CategoryBean;
import com.zalritix.videoplus.client.core.contract.home.HotBaseContract;
import com.zalritix.videoplus.client.utils.NetworkUtils;

public final class CategoryPresenter {
    public HomeModel categoryModel = new HomeModel();
    HotBaseContract.HotBaseView view;
    public UserBaseApi vpModel = new UserBaseApi();

    public CategoryPresenter(HotBaseContract.HotBaseView view) {
        this.view = view;
    }

    public static final class CategoryListCallback implements ResponseCallback {

        public CategoryListCallback(CategoryPresenter presenter) {
            this.presenter = presenter;
        }

        final CategoryPresenter presenter;

        @Override
        public final void onResponse(Object object) {
            JsonBaseResult result = (JsonBaseResult) object;
            // A null reply and any code other than "000" both end in showLoadError. On "000" the
            // view is told to show categories without being given the data.
            if (result == null) {
                presenter.view.showLoadError();
            } else if (result.getCode().equals("000")) {
                ((CategoryBean) result.getData()).getNavigations();
                presenter.view.showCategories();
            } else {
                presenter.view.showLoadError();
            }
        }

        @Override
        public final void onFailure(String e) {
            // Every failure is logged under the "Home" tag first. Then network errors get their
            // own screen state, and all other errors count as a load error.
            Log.e("Home", "getCategoryList e:" + e.toString());
            if (NetworkUtils.isNetworkError(e)) {
                presenter.view.showNetworkError();
            } else {
                presenter.view.showLoadError();
            }

        }
    }
}
