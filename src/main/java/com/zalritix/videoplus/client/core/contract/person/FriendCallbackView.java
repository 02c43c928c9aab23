/*
 * Declares the friend list view: the friends or an empty state, a network or text error, and a
 * signal that watching data has loaded.
 */
package com.zalritix.videoplus.client.core.contract.person;

import com.zalritix.videoplus.client.core.bean.person.FriendBean;

import java.util.List;

/**
 * 好友列表回调
 */
public final class FriendCallbackView {

    public interface FriendListView {

        void showFriendList(List<FriendBean> data);

        void showEmpty();

        void showNetworkError();

        /**
         * What friends are watching now has been loaded.
         */
        void showWatching();

        void showError(String error);

    }

}
