/*
 * Declares the startup view: loading and error states, finish or skip, and where to navigate next.
 */
package com.zalritix.videoplus.client.core.contract.launch;

/**
 * 启动页回调
 */

public final class StartupContract {

    public interface StartupView {

        void showLoading();

        void showError(String msg);

        void onFinish();

        void onSkip();

        void navigateToMain();

        void navigateToLogin();

        void onAnonymousLoggedIn();

    }

}
