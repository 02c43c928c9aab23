package com.zalritix.videoplus.client.core.bean.vod;

/**
 * One category of getcatgiteminfo.
 */
public class VodBean {
    private String catgId;
    private String catgName;

    public String getCatgId() {
        return this.catgId;
    }

    public String getCatgName() {
        return this.catgName;
    }
}
