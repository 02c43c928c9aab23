package com.zalritix.videoplus.client.core.bean.familytv;

import java.util.List;

/**
 * X3 guide config; resultCode "000" means success.
 */
public class X3Config {

    private String resultCode;
    private List<DataBean> data;

    public String getResultCode() {
        return this.resultCode;
    }

    public List<DataBean> getData() {
        return this.data;
    }

    public static class DataBean {

        private String actionKey;
        private String actionUrl;
        private String imageUrl;

        public String getActionKey() {
            return this.actionKey;
        }

        public String getActionUrl() {
            return this.actionUrl;
        }

        public String getImageUrl() {
            return this.imageUrl;
        }
    }
}
