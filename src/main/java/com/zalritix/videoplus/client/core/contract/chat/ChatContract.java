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
        void showCount(int count);

        /**
         * 显示 错误信息
         * @param msg 错误信息
         */
        void showError(String msg);

        /**
         * 显示 警告 信息
         * @param msg 警告信息
         */
        void showWarning(String msg);

        /**
         * 显示 成功 信息
         * @param msg 成功信息
         */
        void showSuccess(String msg);

    }

}
