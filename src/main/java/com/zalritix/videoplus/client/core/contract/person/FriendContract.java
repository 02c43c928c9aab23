package com.zalritix.videoplus.client.core.contract.person;

/**
 * 好友列表回调
 */
public final class FriendContract {

    /**
     * Friend view with loading, empty and error states.
     */
    public interface FriendView {

        void showLoading();

        void showEmpty();

        void showError(String msg);

    }

}
