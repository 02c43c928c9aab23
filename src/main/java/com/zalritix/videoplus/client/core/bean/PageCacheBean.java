package com.zalritix.videoplus.client.core.bean;

public class PageCacheBean {

    private Long id;

    public PageCacheBean(Long id) {
        this.id = id;
    }

    public PageCacheBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
