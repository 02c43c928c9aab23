package com.zalritix.videoplus.client.core.bean.home;

/**
 * 开机广告; localFilePath/localFileType are set locally once the image is downloaded (type 1 = cached file).
 */
public class AdBean {

    private Long id;
    private String resourceUrl;
    private String actionType;
    private String actionUrl;
    private String programSeriesId;
    private String timeCount;
    private String localFilePath;
    private int localFileType;

    public AdBean(Long id, String resourceUrl, String actionType, String actionUrl, String programSeriesId, String timeCount, String localFilePath, int localFileType) {
        this.id = id;
        this.resourceUrl = resourceUrl;
        this.actionType = actionType;
        this.actionUrl = actionUrl;
        this.programSeriesId = programSeriesId;
        this.timeCount = timeCount;
        this.localFilePath = localFilePath;
        this.localFileType = localFileType;
    }

    public AdBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getResourceUrl() {
        return this.resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getActionType() {
        return this.actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getActionUrl() {
        return this.actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getProgramSeriesId() {
        return this.programSeriesId;
    }

    public void setProgramSeriesId(String programSeriesId) {
        this.programSeriesId = programSeriesId;
    }

    public String getTimeCount() {
        return this.timeCount;
    }

    public void setTimeCount(String timeCount) {
        this.timeCount = timeCount;
    }

    public String getLocalFilePath() {
        return this.localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public int getLocalFileType() {
        return this.localFileType;
    }

    public void setLocalFileType(int localFileType) {
        this.localFileType = localFileType;
    }
}
