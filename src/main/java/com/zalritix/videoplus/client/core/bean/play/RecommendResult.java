package com.zalritix.videoplus.client.core.bean.play;

import java.util.List;

/**
 * Response of getRecommendList/getRelevantList: recommendation id and the recommended contents.
 */
public class RecommendResult {
    private String recid;
    private List<ResultListEntity> resultList;

    public String getRecid() {
        return this.recid;
    }

    public List<ResultListEntity> getResultList() {
        return this.resultList;
    }

    public static class ResultListEntity {
        private List<ContentEntity> content;

        public List<ContentEntity> getContent() {
            return this.content;
        }

        public static class ContentEntity {
            private String contentType;
            private ContentInfoEntity contentInfo;

            public String getContentType() {
                return this.contentType;
            }

            public ContentInfoEntity getContentInfo() {
                return this.contentInfo;
            }

            public static class ContentInfoEntity {
                private String programSeriesId;
                private String programSeriesName;
                private String startTime;
                private String endTime;
                private String channelUuid;

                public String getProgramSeriesId() {
                    return this.programSeriesId;
                }

                public String getProgramSeriesName() {
                    return this.programSeriesName;
                }

                public String getStartTime() {
                    return this.startTime;
                }

                public String getEndTime() {
                    return this.endTime;
                }

                public String getChannelUuid() {
                    return this.channelUuid;
                }
            }
        }
    }
}
