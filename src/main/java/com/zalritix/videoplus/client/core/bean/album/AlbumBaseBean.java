package com.zalritix.videoplus.client.core.bean.album;

/**
 * Plain cloud album answer; code "0" means success.
 */
public class AlbumBaseBean {

    private String code;

    public String getCode() {
        return this.code;
    }
}
