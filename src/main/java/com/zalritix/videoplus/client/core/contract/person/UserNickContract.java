package com.zalritix.videoplus.client.core.contract.person;

/**
 * user info
 */
public final class UserNickContract {

    /**
     * Nickname edit view.
     */
    public interface UserInfoView {

        /**
         * The new user info was pushed to the multi-screen service.
         */
        void onSuccess();

        void onError(String error);

        /**
         * The profile was fetched again and stored after the change.
         */
        void onUserInfoUpdated();

        void onUserInfoError();

    }

}
