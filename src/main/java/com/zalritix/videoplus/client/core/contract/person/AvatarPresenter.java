package com.zalritix.videoplus.client.core.contract.person;

/**
 * 我的 选择头像
 */
public final class AvatarPresenter {

    /**
     * Avatar choice view.
     */
    public interface AvatarView {

        /**
         * The user info was pushed to the multi-screen service.
         */
        void onConnected();

        void onUploadSuccess();

        void onUploadFailed(String error);

        void showError(String error);

    }

}
