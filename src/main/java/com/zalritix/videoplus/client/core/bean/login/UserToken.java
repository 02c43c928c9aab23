package com.zalritix.videoplus.client.core.bean.login;

/**
 * User token answer; resultCode "000" means success.
 */
public class UserToken {

    private String resultCode;
    private String resultMessage;
    private String token;

    public String getResultCode() {
        return this.resultCode;
    }

    public String getResultMessage() {
        return this.resultMessage;
    }

    public String getToken() {
        return this.token;
    }
}
