package com.zalritix.videoplus.client.core.bean.pay;

/**
 * Response of the phone-bill pay and SMS code requests; result "PAY-000" means success.
 */
public class PhonePayResult {
    private String result;
    private String message;

    public String getResult() {
        return this.result;
    }

    public String getMessage() {
        return this.message;
    }
}
