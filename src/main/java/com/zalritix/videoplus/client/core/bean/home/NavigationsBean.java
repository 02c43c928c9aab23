package com.zalritix.videoplus.client.core.bean.home;

/**
 * 首页一级导航
 */
public class NavigationsBean {

    private String navigateId;
    private String name;
    private boolean isHide;

    public NavigationsBean(String navigateId, String name, boolean isHide) {
        this.navigateId = navigateId;
        this.name = name;
        this.isHide = isHide;
    }

    public NavigationsBean() {
    }

    public String getNavigateId() {
        return this.navigateId;
    }

    public void setNavigateId(String navigateId) {
        this.navigateId = navigateId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getHide() {
        return this.isHide;
    }

    public void setHide(boolean isHide) {
        this.isHide = isHide;
    }
}
