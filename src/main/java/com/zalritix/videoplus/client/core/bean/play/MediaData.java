package com.zalritix.videoplus.client.core.bean.play;

import java.io.Serializable;
import java.util.List;

/**
 * Program detail from getDetails (or built from LiveReplayData): series info, play sort, ppv
 * entries and the playable sources.
 */
public class MediaData implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String vImg;
    private String hImg;
    private String playCounts;
    private String director;
    private String actor;
    private String information;
    private String playSort;
    private String typeCode;
    private String videoType;
    private String type;
    private String contentType;
    private String cpcode;
    private String ppvId;
    private List<CornerBean> corner;
    private List<Object> ppvList;
    private boolean horShow;
    private List<SourcesBean> sources;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVImg() {
        return this.vImg;
    }

    public void setVImg(String vImg) {
        this.vImg = vImg;
    }

    public String getHImg() {
        return this.hImg;
    }

    public void setHImg(String hImg) {
        this.hImg = hImg;
    }

    public void setPlayCounts(String playCounts) {
        this.playCounts = playCounts;
    }

    public String getDirector() {
        return this.director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getActor() {
        return this.actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    /** The programme summary. */
    public String getInformation() {
        return this.information;
    }

    public String getPlaySort() {
        return this.playSort;
    }

    public void setPlaySort(String playSort) {
        this.playSort = playSort;
    }

    public String getTypeCode() {
        return this.typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getVideoType() {
        return this.videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getType() {
        return this.type;
    }

    public String getContentType() {
        return this.contentType;
    }

    public String getCpcode() {
        return this.cpcode;
    }

    public String getPpvId() {
        return this.ppvId;
    }

    public void setCorner(List<CornerBean> corner) {
        this.corner = corner;
    }

    public List<Object> getPpvList() {
        return this.ppvList;
    }

    public void setPpvList(List<Object> ppvList) {
        this.ppvList = ppvList;
    }

    public boolean isHorShow() {
        return this.horShow;
    }

    public void setHorShow(boolean horShow) {
        this.horShow = horShow;
    }

    public List<SourcesBean> getSources() {
        return this.sources;
    }

    public void setSources(List<SourcesBean> sources) {
        this.sources = sources;
    }

    public static class SourcesBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String id;
        private String uuid;
        private String name;
        private String actionURL;
        private String channelUuid;
        private String channelName;
        private String setNumber;
        private boolean cur;
        private String startTime;
        private String endTime;
        private String mediaType;
        private List<CornerBean> corner;
        private List<Object> ppvList;
        private boolean watched;
        private String programId;
        private String programSetId;
        private String trialDura;
        private String isCastScreen;

        public String getId() {
            return this.id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUuid() {
            return this.uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getActionURL() {
            return this.actionURL;
        }

        public void setActionURL(String actionURL) {
            this.actionURL = actionURL;
        }

        public String getChannelUuid() {
            return this.channelUuid;
        }

        public void setChannelUuid(String channelUuid) {
            this.channelUuid = channelUuid;
        }

        public String getChannelName() {
            return this.channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public String getSetNumber() {
            return this.setNumber;
        }

        public void setSetNumber(String setNumber) {
            this.setNumber = setNumber;
        }

        public boolean isCur() {
            return this.cur;
        }

        public void setCur(boolean cur) {
            this.cur = cur;
        }

        public String getStartTime() {
            return this.startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return this.endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getMediaType() {
            return this.mediaType;
        }

        public void setMediaType(String mediaType) {
            this.mediaType = mediaType;
        }

        public List<CornerBean> getCorner() {
            return this.corner;
        }

        public void setCorner(List<CornerBean> corner) {
            this.corner = corner;
        }

        public List<Object> getPpvList() {
            return this.ppvList;
        }

        public void setPpvList(List<Object> ppvList) {
            this.ppvList = ppvList;
        }

        public boolean isWatched() {
            return this.watched;
        }

        public void setWatched(boolean watched) {
            this.watched = watched;
        }

        public String getProgramId() {
            return this.programId;
        }

        public String getProgramSetId() {
            return this.programSetId;
        }

        public String getTrialDura() {
            return this.trialDura;
        }

        public String getIsCastScreen() {
            return this.isCastScreen;
        }
    }
}
