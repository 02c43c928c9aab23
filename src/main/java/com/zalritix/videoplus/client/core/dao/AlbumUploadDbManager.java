/*
 * Lazily builds one shared AlbumUploadDbManager whose public dao field is the AlbumUploadBeanDao
 * taken from the DbCore session. No query methods exist here, so callers work on the DAO directly.
 */
package com.zalritix.videoplus.client.core.dao;

import com.zalritix.videoplus.client.greendao.AlbumUploadBeanDao;
import com.zalritix.videoplus.client.greendao.DbCore;

/**
 * 专辑上传历史
 * 
 */
public final class AlbumUploadDbManager {
    private static AlbumUploadDbManager instance = null;

    /**
     * AlbumUploadDao
     */
    public AlbumUploadBeanDao dao;

    public AlbumUploadDbManager() {
        dao = DbCore.getDaoSession().getAlbumUploadBeanDao();
    }

    public static AlbumUploadDbManager getInstance() {
        if (instance == null) {
            instance = new AlbumUploadDbManager();
        }
        return instance;
    }

}
