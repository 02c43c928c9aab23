package com.zalritix.videoplus.client.core.bean.login;

/**
 * BSS login answer; result "BSS-000" means success.
 */
public class UidJsBean {

    private String result;
    private String message;
    private UidBean data;

    public String getResult() {
        return this.result;
    }

    public String getMessage() {
        return this.message;
    }

    public UidBean getData() {
        return this.data;
    }
}
