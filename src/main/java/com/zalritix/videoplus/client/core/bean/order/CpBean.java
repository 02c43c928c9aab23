package com.zalritix.videoplus.client.core.bean.order;

import java.util.List;

/**
 * Response of getCpList; resultCode "000" means success.
 */
public class CpBean {
    private String resultCode;
    private String resultMessage;
    private ContentBean content;

    public String getResultCode() {
        return this.resultCode;
    }

    public String getResultMessage() {
        return this.resultMessage;
    }

    public ContentBean getContent() {
        return this.content;
    }

    public static class ContentBean {
        private int count;
        private List<DataBean> data;

        public int getCount() {
            return this.count;
        }

        public List<DataBean> getData() {
            return this.data;
        }

        public static class DataBean {
            private String psId;
            private String name;

            public String getPsId() {
                return this.psId;
            }

            public String getName() {
                return this.name;
            }
        }
    }
}
