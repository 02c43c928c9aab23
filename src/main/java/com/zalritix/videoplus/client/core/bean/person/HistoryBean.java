package com.zalritix.videoplus.client.core.bean.person;

import java.util.List;

/**
 * Response of the watch-history requests; code 0 means success.
 */
public class HistoryBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return this.code;
    }

    public List<DataBean> getData() {
        return this.data;
    }

    public static class DataBean {
        private String objectId;
        private String objectName;
        private String lastProgramId;
        private String lastProgramName;
        private String businessType;
        private String playType;
        private String deviceType;
        private int expired;
        private int seconds;
        private int seriesNumber;
        private int startWatchTime;
        private int endWatchTime;
        private long startTime;
        private long endTime;
        private long dateline;

        public String getObjectId() {
            return this.objectId;
        }

        public String getObjectName() {
            return this.objectName;
        }

        public String getLastProgramId() {
            return this.lastProgramId;
        }

        public String getLastProgramName() {
            return this.lastProgramName;
        }

        public String getBusinessType() {
            return this.businessType;
        }

        public String getPlayType() {
            return this.playType;
        }

        public String getDeviceType() {
            return this.deviceType;
        }

        public int getExpired() {
            return this.expired;
        }

        public int getSeconds() {
            return this.seconds;
        }

        public int getSeriesNumber() {
            return this.seriesNumber;
        }

        public int getStartWatchTime() {
            return this.startWatchTime;
        }

        public int getEndWatchTime() {
            return this.endWatchTime;
        }

        public long getStartTime() {
            return this.startTime;
        }

        public long getEndTime() {
            return this.endTime;
        }

        public long getDateline() {
            return this.dateline;
        }
    }
}
