package com.zalritix.videoplus.client.core.bean;

import com.zalritix.videoplus.client.core.bean.home.TabbarsBean;

/**
 * Bottom-navigation wrapper: String code ("000" on success) and the tab bar data.
 */
public class JsonResult<T extends TabbarsBean> {

    private String code;
    private T data;

    public String getCode() {
        return this.code;
    }

    public T getData() {
        return this.data;
    }
}
