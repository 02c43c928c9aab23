package com.zalritix.videoplus.client.core.bean.login;

/**
 * VIP price query answer; result "ORD-000" with isMember "0" means VIP.
 */
public class VIPBean {

    private String result;
    private String isMember;
    private String expireDate;
    private String notAllowSub;
    private String rightsContent;

    public String getResult() {
        return this.result;
    }

    public String getIsMember() {
        return this.isMember;
    }

    public String getExpireDate() {
        return this.expireDate;
    }

    public String getNotAllowSub() {
        return this.notAllowSub;
    }

    public String getRightsContent() {
        return this.rightsContent;
    }
}
