package com.zalritix.videoplus.client.core.bean.pay;

/**
 * Response of getPayInfo; reserve holds the WeChat/Alipay pay string.
 */
public class PayInfoBean {
    private String result;
    private String message;
    private String sequenceId;
    private String reserve;

    public String getResult() {
        return this.result;
    }

    public String getMessage() {
        return this.message;
    }

    public String getSequenceId() {
        return this.sequenceId;
    }

    public String getReserve() {
        return this.reserve;
    }
}
