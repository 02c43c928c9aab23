package com.zalritix.videoplus.client.core.bean.play;

/**
 * Response of the share requests; resultCode "000" means success.
 */
public class ShareBean {
    private String resultCode;

    public String getResultCode() {
        return this.resultCode;
    }
}
