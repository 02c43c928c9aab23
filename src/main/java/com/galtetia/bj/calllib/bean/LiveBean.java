/*
 * Holds four values (pullUrl, pushUrl, the createRoom flag and liveCid), which the only
 * constructor sets together and each getter and setter pair reads or replaces one by one. toString
 * renders all four.
 */
package com.galtetia.bj.calllib.bean;

public class LiveBean {
    private String pullUrl;
    private String pushUrl;
    private boolean createRoom;
    private String liveCid;

    public String getLiveCid() {
        return liveCid;
    }

    public void setLiveCid(String liveCid) {
        this.liveCid = liveCid;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and the boolean is not, so a null field
        // prints as 'null'.
        return "LiveBean{" +
                "pullUrl='" + pullUrl + '\'' +
                ", pushUrl='" + pushUrl + '\'' +
                ", createRoom=" + createRoom +
                ", liveCid='" + liveCid + '\'' +
                '}';
    }

    public String getPullUrl() {
        return pullUrl;
    }

    public void setPullUrl(String pullUrl) {
        this.pullUrl = pullUrl;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public boolean isCreateRoom() {
        return createRoom;
    }

    public void setCreateRoom(boolean createRoom) {
        this.createRoom = createRoom;
    }

    /**
     * No no-argument constructor exists, so callers must pass all four values, nulls included.
     */
    public LiveBean(String pullUrl, String pushUrl, boolean createRoom, String liveCid) {
        this.pullUrl = pullUrl;
        this.pushUrl = pushUrl;
        this.createRoom = createRoom;
        this.liveCid = liveCid;
    }
}
