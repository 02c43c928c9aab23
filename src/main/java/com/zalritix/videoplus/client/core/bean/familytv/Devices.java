package com.zalritix.videoplus.client.core.bean.familytv;

import java.util.List;

/**
 * TV list of the multi-screen service; code "0" means success.
 */
public class Devices {

    private String code;
    private String tickedTV;
    private List<OwnerListBean> ownerList;

    public String getCode() {
        return this.code;
    }

    public String getTickedTV() {
        return this.tickedTV;
    }

    public List<OwnerListBean> getOwnerList() {
        return this.ownerList;
    }

    public static class OwnerListBean {

        private String ownerUid;
        private String ownerNickName;
        private String relationType;
        private List<TvListBean> tvList;

        public String getOwnerUid() {
            return this.ownerUid;
        }

        public String getOwnerNickName() {
            return this.ownerNickName;
        }

        public String getRelationType() {
            return this.relationType;
        }

        public List<TvListBean> getTvList() {
            return this.tvList;
        }

        public static class TvListBean {

            private String tvUid;
            private String tvJid;
            private String state;

            public String getTvUid() {
                return this.tvUid;
            }

            public String getTvJid() {
                return this.tvJid;
            }

            public String getState() {
                return this.state;
            }
        }
    }
}
