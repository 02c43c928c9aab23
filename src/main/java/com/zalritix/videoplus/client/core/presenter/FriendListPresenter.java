/*
 * Fills a FriendListView with the user's friends and with what they are watching. loadFriendList
 * delegates to SocialModel. loadFriendWatching reads friends from the local FriendDbManager, joins
 * their uids and calls the user-center getFriendWatching endpoint on the IO scheduler, observing
 * on the Android main thread. Failures split into network errors and other errors, and the list
 * load also has an empty state.
 */
package com.zalritix.videoplus.client.core.presenter;

import com.zalritix.videoplus.client.core.api.FriendWatchingSubscriber;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.api.SocialModel;
import com.zalritix.videoplus.client.core.api.UserService;
import com.zalritix.videoplus.client.core.bean.person.FriendBean;
import com.zalritix.videoplus.client.core.contract.person.FriendCallbackView.FriendListView;
import com.zalritix.videoplus.client.core.dao.FriendDbManager;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.retrofit.IUserCenterApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.utils.NetworkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class FriendListPresenter {

    private SocialModel repo = new SocialModel();
    /**
     * Used only as an argument to FriendWatchingSubscriber.
     */
    private UserService api = new UserService();
    FriendListView view;

    public FriendListPresenter(FriendListView view) {
        this.view = view;
    }

    public final void loadFriendList(int range) {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onResponse(Object o) {
                List data = (List) o;
                view.showFriendList(data);
            }

            @Override
            public void onFailure(String errorMsg) {
                // A failure text of exactly NoData means the list is empty rather than broken, so
                // the view shows its empty state.
                if ("NoData".equals(errorMsg)) {
                    view.showEmpty();
                } else if (NetworkUtils.isNetworkError(errorMsg)) {
                    view.showNetworkError();
                } else {
                    view.showError(errorMsg);
                }
            }
        };

        repo.loadFriendList(range, callback);
    }

    public final void loadFriendWatching() {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onResponse(Object o) {
                view.showWatching();
            }

            @Override
            public void onFailure(String errorMsg) {
                if (NetworkUtils.isNetworkError(errorMsg)) {
                    view.showNetworkError();
                } else {
                    view.showError(errorMsg);
                }
            }
        };

        Map<String, Object> params = new HashMap<>();
        List<FriendBean> friendList = FriendDbManager.getInstance().loadFriends();
        StringBuffer oprUids = new StringBuffer();
        // With no stored friends there is nothing to ask about. The callback's failure path runs
        // at once with the text friend is null, and no request is sent.
        if (friendList.isEmpty() || friendList.size() == 0) {
            callback.onFailure("friend is null");
            return;
        }
        // comma-separated uids of all friends
        for (int i = 0; i < friendList.size(); i++) {
            // For uids 11, 22 and 33 the loop builds 11,22,33, because only the first uid goes in
            // without a leading comma.
            if (i == 0) {
                oprUids.append(Long.toString(friendList.get(i).getUid()));
            } else {
                oprUids.append(",").append(Long.toString(friendList.get(i).getUid()));
            }
        }

        // The map value is the StringBuffer itself, while the uid entry below is a String.
        params.put("oprUids", oprUids);
        // uid is the signed-in user from UserInfoDbManager, not one of the friends.
        params.put("uid", Long.toString(UserInfoDbManager.getInstance().getCurrentUid()));

        // The request runs on the IO scheduler and results arrive on the main thread, so the
        // callback may touch the view.
        RetrofitClient.getInstance()
                .getUserCenterApi()
                .getFriendWatching(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FriendWatchingSubscriber(api, IUserCenterApi.UC.getFriendWatching, callback));
    }
}
