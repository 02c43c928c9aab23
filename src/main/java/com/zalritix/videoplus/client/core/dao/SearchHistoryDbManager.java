/*
 * Exposes the SearchHistoryBeanDao from the DbCore session through a lazily created shared
 * instance. Callers query the public DAO field directly.
 */
package com.zalritix.videoplus.client.core.dao;

import com.zalritix.videoplus.client.greendao.DbCore;
import com.zalritix.videoplus.client.greendao.SearchHistoryBeanDao;

/**
 * 搜索历史
 * 
 */
public final class SearchHistoryDbManager {
    /**
     * This field is public, so code outside the class can read it or replace the shared instance.
     */
    public static SearchHistoryDbManager instance = null;

    /**
     * searchHistoryBeanDao
     */
    public SearchHistoryBeanDao searchHistoryDao;

    public SearchHistoryDbManager() {
        searchHistoryDao = DbCore.getDaoSession().getSearchHistoryBeanDao();
    }

    public static SearchHistoryDbManager getInstance() {
        if (instance == null) {
            instance = new SearchHistoryDbManager();
        }
        return instance;
    }

}
