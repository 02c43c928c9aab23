package com.zalritix.videoplus.client.core.bean.login;

/**
 * Data-usage token answer; resultCode "000" means success.
 */
public class DataUsageUrl {

    private String resultCode;
    private String resultMessage;
    private String h5Url;

    public String getResultCode() {
        return this.resultCode;
    }

    public String getResultMessage() {
        return this.resultMessage;
    }

    public String getH5Url() {
        return this.h5Url;
    }
}
