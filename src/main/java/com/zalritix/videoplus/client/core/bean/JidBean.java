package com.zalritix.videoplus.client.core.bean;

/**
 * getJid answer; code "0" means success.
 */
public class JidBean {

    private String code;
    private String message;
    private String jid;
    private String xmppCode;

    public String getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    public String getJid() {
        return this.jid;
    }

    public String getXmppCode() {
        return this.xmppCode;
    }
}
