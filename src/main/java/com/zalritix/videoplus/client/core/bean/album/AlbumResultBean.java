package com.zalritix.videoplus.client.core.bean.album;

import java.util.List;

/**
 * Album list of the cloud album service; its code is read as an AlbumBaseBean's (checkAlbum).
 */
public class AlbumResultBean extends AlbumBaseBean {

    private List<AlbumListBean> albumList;

    public List<AlbumListBean> getAlbumList() {
        return this.albumList;
    }

    public static class AlbumListBean {

        private String uid;
        private String coverUrl;
        private String uName;

        public String getUid() {
            return this.uid;
        }

        public String getCoverUrl() {
            return this.coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setuName(String uName) {
            this.uName = uName;
        }
    }
}
