package com.zalritix.videoplus.client.core.bean.familytv;

/**
 * 亲情号关联的电视设备, keyed by tvUid.
 */
public class FamilyDevice {

    private String tvUid;
    private String state;
    private String ownerUid;
    private String ownerNickName;
    private String relationType;
    private String jid;
    private String rawNickName;
    private int num;

    public FamilyDevice(String tvUid, String state, String ownerUid, String ownerNickName, String relationType, String jid, String rawNickName, int num) {
        this.tvUid = tvUid;
        this.state = state;
        this.ownerUid = ownerUid;
        this.ownerNickName = ownerNickName;
        this.relationType = relationType;
        this.jid = jid;
        this.rawNickName = rawNickName;
        this.num = num;
    }

    public FamilyDevice() {
    }

    public String getTvUid() {
        return this.tvUid;
    }

    public void setTvUid(String tvUid) {
        this.tvUid = tvUid;
    }

    public String getState() {
        return this.state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getOwnerUid() {
        return this.ownerUid;
    }

    public void setOwnerUid(String ownerUid) {
        this.ownerUid = ownerUid;
    }

    public String getOwnerNickName() {
        return this.ownerNickName;
    }

    public void setOwnerNickName(String ownerNickName) {
        this.ownerNickName = ownerNickName;
    }

    public String getRelationType() {
        return this.relationType;
    }

    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }

    public String getJid() {
        return this.jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getRawNickName() {
        return this.rawNickName;
    }

    public void setRawNickName(String rawNickName) {
        this.rawNickName = rawNickName;
    }

    public int getNum() {
        return this.num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
