package com.zalritix.videoplus.client.core.bean;

/**
 * 已观看的剧集: pids watched by uid in program series psid.
 */
public class TvSerialBean {

    private Long id;
    private long uid;
    private String psid;
    private String pids;

    public TvSerialBean(Long id, long uid, String psid, String pids) {
        this.id = id;
        this.uid = uid;
        this.psid = psid;
        this.pids = pids;
    }

    public TvSerialBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUid() {
        return this.uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getPsid() {
        return this.psid;
    }

    public void setPsid(String psid) {
        this.psid = psid;
    }

    public String getPids() {
        return this.pids;
    }

    public void setPids(String pids) {
        this.pids = pids;
    }
}
