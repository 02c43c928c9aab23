package com.zalritix.videoplus.client.core.bean.person;

/**
 * Response of getUserSingleWatched: the last watch record of one program set.
 */
public class SingleHistoryBean {
    private DataBean data;

    public DataBean getData() {
        return this.data;
    }

    public static class DataBean {
        private String lastProgramId;
        private String objectName;
        private int endWatchTime;

        public String getLastProgramId() {
            return this.lastProgramId;
        }

        public String getObjectName() {
            return this.objectName;
        }

        public int getEndWatchTime() {
            return this.endWatchTime;
        }
    }
}
