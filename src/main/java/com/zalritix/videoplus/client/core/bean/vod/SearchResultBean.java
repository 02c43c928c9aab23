package com.zalritix.videoplus.client.core.bean.vod;

import java.util.List;

/**
 * Response of search.
 */
public class SearchResultBean {
    private String sid;
    private List<ProgramSeriesBean> programSeries;

    public String getSid() {
        return this.sid;
    }

    public List<ProgramSeriesBean> getProgramSeries() {
        return this.programSeries;
    }

    public static class ProgramSeriesBean {
        private String id;
        private String name;
        private String hlContent;
        private String desc;
        private String imgUrl;
        private String verticalPosterAddr;
        private String searchType;
        private List<CornerBean> corner;

        public String getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        public String getHlContent() {
            return this.hlContent;
        }

        public String getDesc() {
            return this.desc;
        }

        public String getImgUrl() {
            return this.imgUrl;
        }

        public String getVerticalPosterAddr() {
            return this.verticalPosterAddr;
        }

        public String getSearchType() {
            return this.searchType;
        }

        public List<CornerBean> getCorner() {
            return this.corner;
        }

        public static class CornerBean {
            private String position;
            private String cornerImg;

            public String getPosition() {
                return this.position;
            }

            public String getCornerImg() {
                return this.cornerImg;
            }
        }
    }
}
