/*
 * Maps a series package id to the set of pids stored for the current user, using the
 * TvSerialBeanDao and the uid from UserInfoDbManager. The shared instance is built lazily with
 * double-checked locking, and its constructor is private.
 */
package com.zalritix.videoplus.client.core.dao;

import android.text.TextUtils;

import com.zalritix.videoplus.client.core.bean.TvSerialBean;
import com.zalritix.videoplus.client.greendao.DbCore;
import com.zalritix.videoplus.client.greendao.TvSerialBeanDao;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 点播加载
 *
 */
public class TvSerialDbManager {

    private static TvSerialDbManager instance;

    /**
     * TvSerialDao
     */
    public TvSerialBeanDao tvSerialBeanDao;

    public static TvSerialDbManager getInstance() {
        if (instance == null) {
            // The class object is the lock. The inner check stops a second instance when two
            // threads pass the outer check together.
            synchronized (TvSerialDbManager.class) {
                if (instance == null) {
                    instance = new TvSerialDbManager();
                }
            }
        }
        return instance;
    }

    private TvSerialDbManager() {
        tvSerialBeanDao = DbCore.getDaoSession().getTvSerialBeanDao();
    }

    /**
     * 根据集数psid获取对应pids的集合
     *
     * @param psid
     *            电视剧包id
     * @return pids
     */
    public final Set<String> getPidsByPsid(String psid) {
        List<TvSerialBean> beans = null;
        Set<String> pids = null;
        // getCurrentUid gives 0 when no user row exists, which fails the guard below.
        long uid = UserInfoDbManager.getInstance().getCurrentUid();
        // With no user or an empty psid the query is skipped, so beans stays null.
        if (uid > 0 && !TextUtils.isEmpty(psid)) {
            QueryBuilder<TvSerialBean> qb = tvSerialBeanDao.queryBuilder();
            // Rows must match both the current uid and the given psid.
            qb.where(TvSerialBeanDao.Properties.Uid.eq(uid)).where(TvSerialBeanDao.Properties.Psid.eq(psid));
            beans = qb.list();
        }
        if (beans != null && beans.size() > 0) {
            // A HashSet drops duplicates, so two rows with the same pids add one entry.
            pids = new HashSet<>();
            for (TvSerialBean tvSerialBean : beans) {
                pids.add(tvSerialBean.getPids());
            }
        }
        // Null, never an empty set, when the guard fails or no rows match.
        return pids;
    }

}
