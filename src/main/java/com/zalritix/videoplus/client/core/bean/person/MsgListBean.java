package com.zalritix.videoplus.client.core.bean.person;

/**
 * One message of the message center.
 */
public class MsgListBean {
    private String msgId;
    private String actionType;
    private String actionData;
    private String title;
    private String desc;
    private String posterUrl;
    private long time;
    private boolean read;

    public String getMsgId() {
        return this.msgId;
    }

    public String getActionType() {
        return this.actionType;
    }

    public String getActionData() {
        return this.actionData;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getPosterUrl() {
        return this.posterUrl;
    }

    public long getTime() {
        return this.time;
    }

    public boolean isRead() {
        return this.read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
