package com.zalritix.videoplus.client.core.bean.home;

import java.util.List;

/**
 * List wrapper with a resultCode ("000" on success).
 */
public class JsonBaseResultBean<T> {

    private String resultCode;
    private List<T> data;

    public String getResultCode() {
        return this.resultCode;
    }

    public List<T> getData() {
        return this.data;
    }
}
