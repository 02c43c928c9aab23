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

        void showRecFriends(List<RecFriendBean> data);

        /**
         * Receives the current user's info, separately from the friend list.
         */
        void showUserInfo(RegisterUserBean.UserInfoBean userInfoBean);

        void showError(String msg);

        void showLoading();

        /**
         * Reports a server content string with its status code.
         */
        void showResult(String content, int code);

        void showEmpty();

        /**
         * Receives a count, updated separately from the list.
         */
        void showCount(int count);
    }

}
