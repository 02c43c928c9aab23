package com.zalritix.videoplus.client.core.contract.person;

/**
 * 我的 选择头像
 */
public final class AvatarPresenter {

    /**
     * Avatar choice view.
     */
    public interface AvatarView {

        void showLoading();

        void hideLoading();

        void showError(String error);

        /**
         * Receives the chosen avatar id.
         */
        void showAvatar(String avatarId);

    }

}
