package com.zalritix.videoplus.client.core.contract.home;

import com.zalritix.videoplus.client.core.bean.login.UserToken;

/**
 * token回调
 */

public final class TokenContract {

    /**
     * Token callback; each request ends in either showLoginSuccess or showLoginError.
     */
    public interface TokenView {

        void showLoginSuccess(UserToken data);

        void showLoginError(String error);

    }

}
