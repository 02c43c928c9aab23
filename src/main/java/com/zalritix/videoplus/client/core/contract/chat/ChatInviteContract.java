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
         * Receives the friends that can be invited into the current chat.
         */
        void showList(List<FriendBean> data);

        void showError(String msg);

        void showNetworkError();

        /**
         * The invite message was sent (result "000").
         */
        void onSuccess();

        /**
         * Receives the uploaded file's URL.
         */
        void showText(String text);

    }

}
