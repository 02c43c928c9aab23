package com.zalritix.videoplus.client.core.bean.vod;

import java.util.List;

/**
 * Response of getFilterSearch: one page of filtered program series.
 */
public class FilterSearchResultBean {
    private String sid;
    private int count;
    private int limit;
    private List<FilterProgramSeriesBean> programSeries;

    public String getSid() {
        return this.sid;
    }

    public int getCount() {
        return this.count;
    }

    public int getLimit() {
        return this.limit;
    }

    public List<FilterProgramSeriesBean> getProgramSeries() {
        return this.programSeries;
    }

    public static class FilterProgramSeriesBean {
        private String id;
        private String name;
        private String searchType;
        private String verticalPosterAddr;

        public String getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        public String getSearchType() {
            return this.searchType;
        }

        public String getVerticalPosterAddr() {
            return this.verticalPosterAddr;
        }
    }
}
