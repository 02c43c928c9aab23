package com.zalritix.videoplus.client.core.bean.pay;

/**
 * Response of the phone-bill order creation; result "PAY-000" means success.
 */
public class PhoneCreateResult {
    private String result;
    private String message;
    private String isNeedSmsCode;
    private String linkId;

    public String getResult() {
        return this.result;
    }

    public String getMessage() {
        return this.message;
    }

    public String getIsNeedSmsCode() {
        return this.isNeedSmsCode;
    }

    public String getLinkId() {
        return this.linkId;
    }
}
