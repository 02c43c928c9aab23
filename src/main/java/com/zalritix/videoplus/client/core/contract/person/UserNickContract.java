package com.zalritix.videoplus.client.core.contract.person;

/**
 * user info
 */
public final class UserNickContract {

    /**
     * Nickname edit view.
     */
    public interface UserInfoView {

        void showLoading();

        void hideLoading();

        void showError(String error);

        void showSuccess();

    }

}
