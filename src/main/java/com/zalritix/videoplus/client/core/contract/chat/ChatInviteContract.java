package com.zalritix.videoplus.client.core.contract.chat;

import com.zalritix.videoplus.client.core.bean.person.FriendBean;

import java.util.List;

/**
 * 聊天 邀请框 回调
 */
public final class ChatInviteContract {

    /**
     * 视图 回调
     */
    public interface ChatInviteView {

        /**
         * Called when the friend list to invite from has no entries, instead of showFriends.
         */
        void showEmpty();

        /**
         * Receives the friends that can be invited into the current chat.
         */
        void showFriends(List<FriendBean> data);

        void showError(String msg);

        void showLoading();

        void showToast(String msg);

    }

}
