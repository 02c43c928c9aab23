package com.zalritix.videoplus.client.core.bean.album;

/**
 * 专辑上传记录, keyed by the MD5 of the uploaded file.
 */
public class AlbumUploadBean {

    private String name;
    private String path;
    private String md5;

    public AlbumUploadBean(String name, String path, String md5) {
        this.name = name;
        this.path = path;
        this.md5 = md5;
    }

    public AlbumUploadBean() {
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMd5() {
        return this.md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
