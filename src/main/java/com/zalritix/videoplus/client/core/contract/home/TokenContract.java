package com.zalritix.videoplus.client.core.contract.home;

import com.zalritix.videoplus.client.core.bean.login.UserToken;

/**
 * token回调
 */

public final class TokenContract {

    /**
     * Token callback; each request ends in either onToken or onError.
     */
    public interface TokenView {

        void onToken(UserToken data);

        void onError(String error);

    }

}
