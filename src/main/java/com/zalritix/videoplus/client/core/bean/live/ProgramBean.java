package com.zalritix.videoplus.client.core.bean.live;

import java.util.List;

/**
 * Programs of one day; playDate is in epoch seconds.
 */
public class ProgramBean {

    private String playDate;
    private List<ProgramsBean> programs;

    public String getPlayDate() {
        return this.playDate;
    }

    public List<ProgramsBean> getPrograms() {
        return this.programs;
    }

    public static class ProgramsBean {

        private String programId;
        private String programName;
        private String programUrl;
        private String mediaType;
        private String playShowState;
        private long startTime;
        private long endTime;

        public String getProgramId() {
            return this.programId;
        }

        public String getProgramName() {
            return this.programName;
        }

        public String getProgramUrl() {
            return this.programUrl;
        }

        public String getMediaType() {
            return this.mediaType;
        }

        public String getPlayShowState() {
            return this.playShowState;
        }

        public long getStartTime() {
            return this.startTime;
        }

        public long getEndTime() {
            return this.endTime;
        }
    }
}
