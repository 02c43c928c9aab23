package com.zalritix.videoplus.client.core.bean;

public class TestBean {

    private Long id;

    public TestBean(Long id) {
        this.id = id;
    }

    public TestBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
