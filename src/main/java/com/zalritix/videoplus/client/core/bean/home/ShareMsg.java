package com.zalritix.videoplus.client.core.bean.home;

/**
 * Share short message content; resultCode "000" means success.
 */
public class ShareMsg {

    private String resultCode;

    public String getResultCode() {
        return this.resultCode;
    }
}
