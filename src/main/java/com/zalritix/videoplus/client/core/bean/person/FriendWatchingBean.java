package com.zalritix.videoplus.client.core.bean.person;

/**
 * What a friend is watching now, cached per friend uid.
 */
public class FriendWatchingBean {
    private long uid;
    private String deviceType;
    private String businessType;
    private String playType;
    private String objectId;
    private String objectName;
    private String lastProgramName;
    private long startTime;
    private long endTime;

    public long getUid() {
        return this.uid;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public String getBusinessType() {
        return this.businessType;
    }

    public String getPlayType() {
        return this.playType;
    }

    public String getObjectId() {
        return this.objectId;
    }

    public String getObjectName() {
        return this.objectName;
    }

    public String getLastProgramName() {
        return this.lastProgramName;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }
}
