package com.zalritix.videoplus.client.core.contract.launch;

/**
 * 注册回调
 */
public final class RegisterCallbackView {

    /**
     * Register or login callbacks; showError and showValidateError carry text meant to be shown to
     * the user.
     */
    public interface LoginView {

        /**
         * Login finished (user saved); the view moves on.
         */
        void navigateToMain();

        void showError(String msg);

        /**
         * Anonymous login succeeded; a failure comes through showError("system_error").
         */
        void dismissError();

        void showValidateSuccess();

        void showValidateError(String msg);

        /**
         * The code request is blocked (BSS-800 / BSS-999).
         */
        void showValidateBlocked();

    }

}
