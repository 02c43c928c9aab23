package com.zalritix.videoplus.client.core.bean.vod;

/**
 * 搜索历史
 */
public class SearchHistoryBean {

    private String keyword;
    private long updateTime;

    public SearchHistoryBean(String keyword, long updateTime) {
        this.keyword = keyword;
        this.updateTime = updateTime;
    }

    public SearchHistoryBean() {
    }

    public String getKeyword() {
        return this.keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
