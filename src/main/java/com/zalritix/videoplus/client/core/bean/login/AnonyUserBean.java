package com.zalritix.videoplus.client.core.bean.login;

/**
 * Anonymous login answer; code 0 means success.
 */
public class AnonyUserBean {

    private int code;
    private String message;
    private long uid;
    private String sk;
    private String defUid;

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    public long getUid() {
        return this.uid;
    }

    public String getSk() {
        return this.sk;
    }

    public String getDefUid() {
        return this.defUid;
    }
}
