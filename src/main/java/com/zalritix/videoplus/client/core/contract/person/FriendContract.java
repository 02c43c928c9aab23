package com.zalritix.videoplus.client.core.contract.person;

/**
 * 好友列表回调
 */
public final class FriendContract {

    /**
     * Friend add/delete view.
     */
    public interface FriendView {

        /**
         * The add or delete request succeeded.
         */
        void onFriendDeleted();

        void onError(String msg);

        void onNetworkError();

    }

}
