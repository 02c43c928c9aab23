package com.zalritix.videoplus.client.core.contract.chat;

/**
 * 聊天界面回调
 */
public final class ChatContract {

    /**
     * 视图回调
     */
    public interface ChatView {

        /**
         * 显示 当前连线人数
         * @param count 连线人数
         */
        void showOnlineNum(int count);

        /**
         * 显示 错误信息
         * @param msg 错误信息
         */
        void showError(String msg);

        /**
         * 显示 公告 信息
         * @param msg 公告信息
         */
        void showNotice(String msg);

        /**
         * 显示 聊天室 id
         * @param msg 聊天室 id
         */
        void showRoomId(String msg);

    }

}
