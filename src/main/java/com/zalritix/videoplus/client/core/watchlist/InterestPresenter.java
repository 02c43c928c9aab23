/*
 * Adds an interest tag for the current user and loads the user's interest tags, and reports both
 * to a WatchListView. Each method puts the current uid from UserInfoDbManager into a parameter map
 * and calls the watch-list API on the io scheduler. The result is handled on the main thread
 * through a subscriber built with the shared RecommendRepository. addUserInterest2 checks the
 * returned code in its own callback, while getWatchList hands the result to InterestTagsCallback.
 */
package com.zalritix.videoplus.client.core.watchlist;

import android.util.Log;

import com.zalritix.videoplus.client.core.api.AddUserInterestSubscriber;
import com.zalritix.videoplus.client.core.api.RecommendRepository.FavoritePiceSubscriber;
import com.zalritix.videoplus.client.core.api.RecommendRepository;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.login.BaseBean;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.presenter.watchlist.WatchListContract;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.core.retrofit.WatchListApi;
import com.zalritix.videoplus.client.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public final class InterestPresenter {

    WatchListContract.WatchListView view;

    /**
     * Shared by the subscribers of both requests, and public so code outside the class can reach
     * it.
     */
    public RecommendRepository model;

    public InterestPresenter(WatchListContract.WatchListView view) {
        this.view = view;
        model = new RecommendRepository();
    }

    /**
     * Code 0 counts as success. Any other code goes to onRemoved with the server message, a
     * network error calls onLoadFinished, and any other failure goes to onRemoved with the error
     * text.
     */
    public void addUserInterest2(String tagName) {
        RecommendRepository model = this.model;
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                BaseBean bean = (BaseBean) response;
                if (bean.getCode() == 0) {
                    view.onAddUserInterestSuccess();
                } else {
                    view.onRemoved(bean.getMessage());
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (NetworkUtils.isNetworkError(errorMsg)) {
                    view.onLoadFinished();
                } else {
                    view.onRemoved(errorMsg);
                }
            }
        };
        Log.i(RecommendRepository.TAG, "addUserInterest() start");
        Map<String, String> params = new HashMap<>();
        // Concatenating with an empty string turns the uid into text whatever its type.
        params.put("userId", "" + UserInfoDbManager.getInstance().getCurrentUid());
        params.put("interestedClass", tagName);
        RetrofitClient.getInstance().getWatchListApi().addUserInterest(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new AddUserInterestSubscriber(model, WatchListApi.ML.addUserInterest, callback));
        Log.i(RecommendRepository.TAG, "addUserInterest() end");
    }

    /**
     * Fetches the interest tags the user can light up; the names go to InterestTagsCallback.
     */
    public void getWatchList() {
        Log.i(RecommendRepository.TAG, "getFavoritePice() start");
        Map<String, String> params = new HashMap<>();
        params.put("userId", "" + UserInfoDbManager.getInstance().getCurrentUid());
        // The result goes to a separate InterestTagsCallback that is given this presenter, so it
        // reaches the same view as addUserInterest2.
        RetrofitClient.getInstance().getWatchListApi().getFavoritePice(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new FavoritePiceSubscriber(model, WatchListApi.ML.getFavoritePice, new InterestTagsCallback(this)));
        Log.i(RecommendRepository.TAG, "getFavoritePice() end");
    }

}
