package com.zalritix.videoplus.client.core.bean.vod;

import java.util.List;

/**
 * Response of getMovieList.
 */
public class VodPsBean {
    /** Number of program series in the whole category. */
    private int count;
    private List<DataBean> data;

    public int getCount() {
        return this.count;
    }

    public List<DataBean> getData() {
        return this.data;
    }

    /**
     * One program series: id, name and vertical poster.
     */
    public static class DataBean {
        private String psId;
        private String name;
        private String vImg;

        public String getPsId() {
            return this.psId;
        }

        public String getName() {
            return this.name;
        }

        public String getVImg() {
            return this.vImg;
        }
    }
}
