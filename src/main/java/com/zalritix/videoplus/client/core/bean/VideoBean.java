package com.zalritix.videoplus.client.core.bean;

public class VideoBean {

    private Long id;

    public VideoBean(Long id) {
        this.id = id;
    }

    public VideoBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
