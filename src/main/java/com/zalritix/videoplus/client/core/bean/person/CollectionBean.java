package com.zalritix.videoplus.client.core.bean.person;

/**
 * Response of the collection list and delete requests; code 0 means success.
 */
public class CollectionBean {
    private int code;
    private java.util.List<HistoryBean.DataBean> data;

    public int getCode() {
        return this.code;
    }

    /** The collected entries, in the same form as the watch history entries. */
    public java.util.List<HistoryBean.DataBean> getData() {
        return this.data;
    }
}
