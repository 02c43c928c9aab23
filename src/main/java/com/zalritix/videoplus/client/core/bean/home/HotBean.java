package com.zalritix.videoplus.client.core.bean.home;

import java.util.List;

/**
 * One page of hot short videos.
 */
public class HotBean {

    private String total;
    private String pageSize;
    private List<ListBean> list;

    public String getTotal() {
        return this.total;
    }

    public String getPageSize() {
        return this.pageSize;
    }

    public List<ListBean> getList() {
        return this.list;
    }

    public static class ListBean {

        private String id;
        private String title;
        private String poster;
        private String videoUrl;
        private String timeLength;
        private String playCounts;
        private String actionType;
        private String actionValue;
        private String actionPoster;
        private String programSeriesId;
        private String programSeriesName;
        private String programSeriesPoster;
        private String cpName;
        private String cpIcon;

        public String getId() {
            return this.id;
        }

        public String getTitle() {
            return this.title;
        }

        public String getPoster() {
            return this.poster;
        }

        public String getVideoUrl() {
            return this.videoUrl;
        }

        public String getTimeLength() {
            return this.timeLength;
        }

        public String getPlayCounts() {
            return this.playCounts;
        }

        public String getActionType() {
            return this.actionType;
        }

        public String getActionValue() {
            return this.actionValue;
        }

        public String getActionPoster() {
            return this.actionPoster;
        }

        public String getProgramSeriesId() {
            return this.programSeriesId;
        }

        public String getProgramSeriesName() {
            return this.programSeriesName;
        }

        public String getProgramSeriesPoster() {
            return this.programSeriesPoster;
        }

        public String getCpName() {
            return this.cpName;
        }

        public String getCpIcon() {
            return this.cpIcon;
        }
    }
}
