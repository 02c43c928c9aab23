package com.zalritix.videoplus.client.core.contract.person;

import com.zalritix.videoplus.client.core.bean.person.FriendBean;

import java.util.List;

/**
 * 好友列表回调
 */
public final class FriendCallbackView {

    /**
     * Friend list view.
     */
    public interface FriendListView {

        void showLoading();

        void hideLoading();

        /**
         * A separate state from showError for when there is no network connection.
         */
        void showNoNetwork();

        void showFriends(List<FriendBean> data);

        void showError(String error);

    }

}
