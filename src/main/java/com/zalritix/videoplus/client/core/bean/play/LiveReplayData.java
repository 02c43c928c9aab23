package com.zalritix.videoplus.client.core.bean.play;

import java.util.List;

/**
 * Response of getReleProgramList: a live/replay program set with its program list.
 */
public class LiveReplayData {
    private String programSetId;
    private String programSetName;
    private String vPosterAddr;
    private String hPosterAddr;
    private String clickRate;
    private String programOrder;
    private String orderType;
    private List<CornerBean> corner;
    private List<Object> ppvList;
    private List<ProgramListBean> programList;

    public String getProgramSetId() {
        return this.programSetId;
    }

    public String getProgramSetName() {
        return this.programSetName;
    }

    public String getVPosterAddr() {
        return this.vPosterAddr;
    }

    public String getHPosterAddr() {
        return this.hPosterAddr;
    }

    public String getClickRate() {
        return this.clickRate;
    }

    public String getProgramOrder() {
        return this.programOrder;
    }

    public String getOrderType() {
        return this.orderType;
    }

    public List<CornerBean> getCorner() {
        return this.corner;
    }

    public List<Object> getPpvList() {
        return this.ppvList;
    }

    public List<ProgramListBean> getProgramList() {
        return this.programList;
    }

    public static class ProgramListBean {
        private String programId;
        private String programName;
        private String programUrl;
        private String programMobileUrl;
        private String uuid;
        private String channelUuid;
        private String channelName;
        private String seriesNum;
        private boolean cur;
        private String startTime;
        private String endTime;
        private String mediaType;
        private List<CornerBean> corner;
        private List<Object> ppvList;

        public String getProgramId() {
            return this.programId;
        }

        public String getProgramName() {
            return this.programName;
        }

        public String getProgramUrl() {
            return this.programUrl;
        }

        public String getProgramMobileUrl() {
            return this.programMobileUrl;
        }

        public String getUuid() {
            return this.uuid;
        }

        public String getChannelUuid() {
            return this.channelUuid;
        }

        public String getChannelName() {
            return this.channelName;
        }

        public String getSeriesNum() {
            return this.seriesNum;
        }

        public boolean isCur() {
            return this.cur;
        }

        public String getStartTime() {
            return this.startTime;
        }

        public String getEndTime() {
            return this.endTime;
        }

        public String getMediaType() {
            return this.mediaType;
        }

        public List<CornerBean> getCorner() {
            return this.corner;
        }

        public List<Object> getPpvList() {
            return this.ppvList;
        }
    }
}
