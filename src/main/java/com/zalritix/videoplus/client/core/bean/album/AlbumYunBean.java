package com.zalritix.videoplus.client.core.bean.album;

import java.util.List;

/**
 * One page of a cloud album.
 */
public class AlbumYunBean {

    private List<ResourceListBean> resourceList;

    public List<ResourceListBean> getResourceList() {
        return this.resourceList;
    }

    /** One item of the album, with the fields it was added with (photo/addPhoto). */
    public static class ResourceListBean {

        private String resourceName;
        private String resourceType;
        private String resourceUrl;
        private String thumbnailUrl;
        private int duration;

        public String getResourceName() {
            return this.resourceName;
        }

        public String getResourceType() {
            return this.resourceType;
        }

        public String getResourceUrl() {
            return this.resourceUrl;
        }

        public String getThumbnailUrl() {
            return this.thumbnailUrl;
        }

        public int getDuration() {
            return this.duration;
        }
    }
}
