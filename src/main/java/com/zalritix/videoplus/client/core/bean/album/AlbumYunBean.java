package com.zalritix.videoplus.client.core.bean.album;

import java.util.List;

/**
 * One page of a cloud album.
 */
public class AlbumYunBean {

    private List<Object> resourceList;

    public List<Object> getResourceList() {
        return this.resourceList;
    }
}
