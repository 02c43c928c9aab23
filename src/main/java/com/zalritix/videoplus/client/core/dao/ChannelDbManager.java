/*
 * Wraps the ChannelBeanDao from the DbCore session in a lazily created shared instance, with one
 * write helper for channel beans.
 */
package com.zalritix.videoplus.client.core.dao;

import com.zalritix.videoplus.client.core.bean.live.ChannelBean;
import com.zalritix.videoplus.client.greendao.ChannelBeanDao;
import com.zalritix.videoplus.client.greendao.DbCore;

/**
 * 频道数据
 * 
 */
public final class ChannelDbManager {
    private static ChannelDbManager instance = null;

    /**
     * ChannelDao
     */
    public ChannelBeanDao dao;

    public ChannelDbManager() {
        dao = DbCore.getDaoSession().getChannelBeanDao();
    }

    public static ChannelDbManager getInstance() {
        if (instance == null) {
            instance = new ChannelDbManager();
        }
        return instance;
    }

    /**
     * insertOrReplace overwrites any stored row with the same key instead of failing on a
     * duplicate.
     */
    public void insertChannel(ChannelBean bean) {
        dao.insertOrReplace(bean);
    }

}
