package com.zalritix.videoplus.client.core.contract.launch;

/**
 * 注册回调
 */
public final class RegisterCallbackView {

    /**
     * Register or login callbacks; onError and onWarning carry text meant to be shown to the user.
     */
    public interface LoginView {

        void onStart();

        void onCancel();

        void onError(String msg);

        void onWarning(String msg);

        void showLoading();

        /**
         * Pairs with showLoading; it must also run after onError so the loading state is not left
         * on screen.
         */
        void hideLoading();

    }

}
