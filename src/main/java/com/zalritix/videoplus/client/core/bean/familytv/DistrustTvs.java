package com.zalritix.videoplus.client.core.bean.familytv;

import java.util.List;

/**
 * TVs not yet trusted by the phone, with their intranet IPs.
 */
public class DistrustTvs {

    private List<DistrustTvsBean> distrustTvs;

    public List<DistrustTvsBean> getDistrustTvs() {
        return this.distrustTvs;
    }

    public static class DistrustTvsBean {

        private String tvUid;
        private String insideIp;

        public String getTvUid() {
            return this.tvUid;
        }

        public String getInsideIp() {
            return this.insideIp;
        }
    }
}
