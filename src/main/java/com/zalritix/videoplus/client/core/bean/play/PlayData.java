package com.zalritix.videoplus.client.core.bean.play;

import java.io.Serializable;

/**
 * What to play, passed to PlayDetailActivity under the "PlayData" key: video type, program
 * set/program/channel ids, time window and resume position.
 */
public class PlayData implements Serializable {
    private static final long serialVersionUID = 1L;
    private String enterType = "";
    private String videoType;
    private String programSetId;
    private String programId = "";
    private String programName;
    private String programUrl;
    private String uuid = "";
    private String roomId;
    private long startTime;
    private long endTime;
    private int startWatchTime;
    private long endWatchTime;
    private String businessType;
    private String playType;
    private MediaData mediaData;
    private String share_id;
    private int seriesNumber;
    private int mediaStartTime;
    private String programSeriesName;
    private String channelName;
    private String channelLogo;

    public String getEnterType() {
        return this.enterType;
    }

    public void setEnterType(String enterType) {
        this.enterType = enterType;
    }

    public String getVideoType() {
        return this.videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getProgramSetId() {
        return this.programSetId;
    }

    public void setProgramSetId(String programSetId) {
        this.programSetId = programSetId;
    }

    public String getProgramId() {
        return this.programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getProgramName() {
        return this.programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getProgramUrl() {
        return this.programUrl;
    }

    public void setProgramUrl(String programUrl) {
        this.programUrl = programUrl;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getRoomId() {
        return this.roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartWatchTime(int startWatchTime) {
        this.startWatchTime = startWatchTime;
    }

    public long getEndWatchTime() {
        return this.endWatchTime;
    }

    public void setEndWatchTime(long endWatchTime) {
        this.endWatchTime = endWatchTime;
    }

    public String getBusinessType() {
        return this.businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getPlayType() {
        return this.playType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public MediaData getMediaData() {
        return this.mediaData;
    }

    public void setMediaData(MediaData mediaData) {
        this.mediaData = mediaData;
    }

    public String getShare_id() {
        return this.share_id;
    }

    public void setShare_id(String share_id) {
        this.share_id = share_id;
    }

    public void setSeriesNumber(int seriesNumber) {
        this.seriesNumber = seriesNumber;
    }

    public void setMediaStartTime(int mediaStartTime) {
        this.mediaStartTime = mediaStartTime;
    }

    public void setProgramSeriesName(String programSeriesName) {
        this.programSeriesName = programSeriesName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
    }
}
