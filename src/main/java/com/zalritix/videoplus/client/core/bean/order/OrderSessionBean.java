package com.zalritix.videoplus.client.core.bean.order;

/**
 * Response of getSessionId for H5 pay; result "PAY-000" means success.
 */
public class OrderSessionBean {
    private String result;
    private String detailMessage;
    private String sessionId;
    private String redirectUrl;

    public String getResult() {
        return this.result;
    }

    public String getDetailMessage() {
        return this.detailMessage;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public String getRedirectUrl() {
        return this.redirectUrl;
    }
}
