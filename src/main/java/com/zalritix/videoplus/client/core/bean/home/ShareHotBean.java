package com.zalritix.videoplus.client.core.bean.home;

/**
 * Share data of a hot video; resultCode "000" means success.
 */
public class ShareHotBean {

    private String resultCode;

    public String getResultCode() {
        return this.resultCode;
    }
}
