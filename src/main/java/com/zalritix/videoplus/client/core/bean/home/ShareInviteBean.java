package com.zalritix.videoplus.client.core.bean.home;

/**
 * Invite award answer.
 */
public class ShareInviteBean {

    private String resultCode;
    private String resultMessage;

    public String getResultCode() {
        return this.resultCode;
    }

    public String getResultMessage() {
        return this.resultMessage;
    }
}
