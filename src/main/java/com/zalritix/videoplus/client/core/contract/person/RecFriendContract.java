package com.zalritix.videoplus.client.core.contract.person;

import com.zalritix.videoplus.client.core.bean.person.RecFriendBean;
import com.zalritix.videoplus.client.core.bean.person.RegisterUserBean;

import java.util.List;

/**
 * 强推 好友列表
 */
public final class RecFriendContract {

    /**
     * Forced recommend friends view.
     */
    public interface RecFriendView {

        void onRecMenuLoaded(List<RecFriendBean> data);

        /**
         * Receives the registered user's info, separately from the friend list.
         */
        void onRegistered(RegisterUserBean.UserInfoBean userInfoBean);

        void onError(String msg);

        void onNetworkError();

        /**
         * The friend at list position was added.
         */
        void onFriendAdded(int position);

        /**
         * Reports the server message for the row at list position.
         */
        void onAddFailed(String msg, int position);

        void onInviteSent();
    }

}
