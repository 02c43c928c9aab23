package com.zalritix.videoplus.client.core.bean.login;

/**
 * Validate-code answer of the BSS user center.
 */
public class JsValidateCodeBean {

    private boolean success;
    private String result;
    private String message;

    public boolean isSuccess() {
        return this.success;
    }

    public String getResult() {
        return this.result;
    }

    public String getMessage() {
        return this.message;
    }
}
