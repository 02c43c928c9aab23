package com.zalritix.videoplus.client.core.bean.watchlist;

import java.util.List;

/**
 * Response of getKandanRecommond: recommended contents.
 */
public class WatchListRecommendBean {
    private String recId;
    private List<ResultListBean> resultList;

    public String getRecId() {
        return this.recId;
    }

    public List<ResultListBean> getResultList() {
        return this.resultList;
    }

    public static class ResultListBean {
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return this.content;
        }

        public static class ContentBean {
            private String contentType;
            private ContentInfoBean contentInfo;

            public String getContentType() {
                return this.contentType;
            }

            public ContentInfoBean getContentInfo() {
                return this.contentInfo;
            }

            public static class ContentInfoBean {
                private String programSeriesId;
                private String programSeriesName;
                private String channelUuid;
                private String channelName;
                private String channelLogo;
                private String startTime;
                private String endTime;

                public String getProgramSeriesId() {
                    return this.programSeriesId;
                }

                public String getProgramSeriesName() {
                    return this.programSeriesName;
                }

                public String getChannelUuid() {
                    return this.channelUuid;
                }

                public String getChannelName() {
                    return this.channelName;
                }

                public String getChannelLogo() {
                    return this.channelLogo;
                }

                public String getStartTime() {
                    return this.startTime;
                }

                public String getEndTime() {
                    return this.endTime;
                }
            }
        }
    }
}
