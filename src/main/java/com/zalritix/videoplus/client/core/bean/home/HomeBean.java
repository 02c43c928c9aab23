package com.zalritix.videoplus.client.core.bean.home;

import java.util.List;

/**
 * One page of home rows.
 */
public class HomeBean {

    private String totalPages;
    private List<DetailDatasBean> detailDatas;

    public String getTotalPages() {
        return this.totalPages;
    }

    public List<DetailDatasBean> getDetailDatas() {
        return this.detailDatas;
    }

    public static class DetailDatasBean {

        private String id;
        private String type;
        private String title;
        private String separate;
        private String layout;
        private String showFresh;
        private String actionType;
        private String actionUrl;
        private String backgroundImage;
        private List<ContentsBean> contents;

        public String getId() {
            return this.id;
        }

        public String getType() {
            return this.type;
        }

        public String getTitle() {
            return this.title;
        }

        public String getSeparate() {
            return this.separate;
        }

        public String getLayout() {
            return this.layout;
        }

        public String getShowFresh() {
            return this.showFresh;
        }

        public String getActionType() {
            return this.actionType;
        }

        public String getActionUrl() {
            return this.actionUrl;
        }

        public String getBackgroundImage() {
            return this.backgroundImage;
        }

        public List<ContentsBean> getContents() {
            return this.contents;
        }

        public static class ContentsBean {

            private String title;
            private String subTitle;
            private String resourceUrl;
            private String resourceType;
            private String actionType;
            private String actionUrl;
            private String programSeriesId;
            private String cpType;
            private String channelUuid;
            private String dictionaryKey;
            private String position;
            private String cornerImg;

            public String getTitle() {
                return this.title;
            }

            public String getSubTitle() {
                return this.subTitle;
            }

            public String getResourceUrl() {
                return this.resourceUrl;
            }

            public String getResourceType() {
                return this.resourceType;
            }

            public String getActionType() {
                return this.actionType;
            }

            public String getActionUrl() {
                return this.actionUrl;
            }

            public String getProgramSeriesId() {
                return this.programSeriesId;
            }

            public String getCpType() {
                return this.cpType;
            }

            public String getChannelUuid() {
                return this.channelUuid;
            }

            public String getDictionaryKey() {
                return this.dictionaryKey;
            }

            public String getPosition() {
                return this.position;
            }

            public String getCornerImg() {
                return this.cornerImg;
            }
        }
    }
}
