package com.zalritix.videoplus.client.core.bean.screencast;

import android.text.TextUtils;
import com.zalritix.videoplus.client.core.bean.play.MediaData;

/**
 * Play command for the TV, built from the chosen source of a media item.
 */
public class CastPlayBean {

    private String programSeriesId;
    private String programId;
    private String programName;
    private String playerType;
    private String uuId;
    private String catgId;
    private String startTime;
    private String endTime;
    private int datePoint;
    private boolean haveDanmu;

    public CastPlayBean(MediaData mediaData, int index, int datePoint, boolean haveDanmu, String uuId, boolean liveMode) {
        MediaData.SourcesBean source = mediaData.getSources().get(index);
        this.programSeriesId = mediaData.getId();
        this.programId = source.getId();
        this.programName = TextUtils.isEmpty(source.getName()) ? mediaData.getName() : source.getName();
        this.playerType = liveMode ? source.getMediaType() : mediaData.getVideoType();
        this.uuId = uuId;
        this.catgId = mediaData.getTypeCode();
        this.startTime = source.getStartTime();
        this.endTime = source.getEndTime();
        this.datePoint = datePoint;
        this.haveDanmu = haveDanmu;
    }

    public String getProgramSeriesId() {
        return this.programSeriesId;
    }

    public String getProgramId() {
        return this.programId;
    }

    public String getProgramName() {
        return this.programName;
    }

    public String getPlayerType() {
        return this.playerType;
    }

    public String getUuId() {
        return this.uuId;
    }

    public String getCatgId() {
        return this.catgId;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public int getDatePoint() {
        return this.datePoint;
    }

    public boolean isHaveDanmu() {
        return this.haveDanmu;
    }
}
