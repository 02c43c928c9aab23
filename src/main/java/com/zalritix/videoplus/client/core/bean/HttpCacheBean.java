package com.zalritix.videoplus.client.core.bean;

/**
 * 接口缓存; updateTime in milliseconds.
 */
public class HttpCacheBean {

    private Long id;
    private String url;
    private String params;
    private String body;
    private long updateTime;

    public HttpCacheBean(Long id, String url, String params, String body, long updateTime) {
        this.id = id;
        this.url = url;
        this.params = params;
        this.body = body;
        this.updateTime = updateTime;
    }

    public HttpCacheBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getParams() {
        return this.params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getBody() {
        return this.body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
