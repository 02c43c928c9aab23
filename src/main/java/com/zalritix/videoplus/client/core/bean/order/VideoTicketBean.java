package com.zalritix.videoplus.client.core.bean.order;

/**
 * One coupon (e-ticket).
 */
public class VideoTicketBean {
    private String ticketName;
    private String source;
    private String state;
    private String isExpire;
    private String expireDate;
    private String action;
    private String actionUrl;

    public String getTicketName() {
        return this.ticketName;
    }

    public String getSource() {
        return this.source;
    }

    public String getState() {
        return this.state;
    }

    public String getIsExpire() {
        return this.isExpire;
    }

    public String getExpireDate() {
        return this.expireDate;
    }

    public String getAction() {
        return this.action;
    }

    public String getActionUrl() {
        return this.actionUrl;
    }
}
