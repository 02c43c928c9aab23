/*
 * Looks up stored HTTP response cache rows through the HttpCacheBeanDao from the DbCore session,
 * reached through a lazily created shared instance.
 */
package com.zalritix.videoplus.client.core.dao;

import com.zalritix.videoplus.client.core.bean.HttpCacheBean;
import com.zalritix.videoplus.client.greendao.DbCore;
import com.zalritix.videoplus.client.greendao.HttpCacheBeanDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 接口缓存数据
 * 
 */
public final class HttpCacheDbManager {
    private static HttpCacheDbManager instance = null;

    /**
     * HttpCacheDao
     */
    public HttpCacheBeanDao dao;

    public HttpCacheDbManager() {
        dao = DbCore.getDaoSession().getHttpCacheBeanDao();
    }

    public static HttpCacheDbManager getInstance() {
        if (instance == null) {
            instance = new HttpCacheDbManager();
        }
        return instance;
    }

    public HttpCacheBean findHttpCache(String url, String param) {
        QueryBuilder<HttpCacheBean> qb = dao.queryBuilder();
        // Both conditions must hold, so a row matches only when its url and its params each equal
        // the arguments.
        qb.where(HttpCacheBeanDao.Properties.Url.eq(url)).where(HttpCacheBeanDao.Properties.Params.eq(param));
        List<HttpCacheBean> beans = qb.list();
        // With several matches the first row of the list is returned. With none the result is
        // null.
        return beans != null && beans.size() > 0 ? beans.get(0) : null;
    }
}
