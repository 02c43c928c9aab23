/*
 * Stores friend rows through the FriendBeanDao from the DbCore session and holds an in-memory map
 * of FriendWatchingBean values keyed by string. The instance is created lazily under a lock.
 * Friends are saved in one transaction and read back all at once or by uid.
 */
package com.zalritix.videoplus.client.core.dao;

import com.zalritix.videoplus.client.core.bean.person.FriendBean;
import com.zalritix.videoplus.client.core.bean.person.FriendWatchingBean;
import com.zalritix.videoplus.client.greendao.DbCore;
import com.zalritix.videoplus.client.greendao.FriendBeanDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 好友列表数据昂
 * 
 */
public final class FriendDbManager {
    private static FriendDbManager instance = null;
    private static final Object lock = new Object();

    /**
     * FriendDao
     */
    public FriendBeanDao dao;

    /**
     * Each instance starts with an empty HashMap, and nothing in this class reads or fills it.
     * volatile covers only the reference, not the map's contents.
     */
    public volatile Map<String, FriendWatchingBean> watchingCache;

    public FriendDbManager() {
        watchingCache = new HashMap<>();
        dao = DbCore.getDaoSession().getFriendBeanDao();
    }

    /**
     * The first check skips locking once the instance exists. The second check, inside the lock,
     * stops two concurrent first callers from each building one.
     */
    public static FriendDbManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new FriendDbManager();
                }
            }
        }
        return instance;
    }

    /**
     * 保存好友
     * 
     * @param friends
     *            friends
     */
    public void saveFriends(List<FriendBean> friends) {
        // Null or empty input returns before any database work is done.
        if (friends == null || friends.isEmpty()) {
            return;
        }
        // Every row goes in one transaction, and rows whose key already exists are replaced.
        dao.insertOrReplaceInTx(friends);
    }

    /**
     * 加载当前用户的好友
     * 
     * @return list
     */
    public List<FriendBean> loadFriends() {
        QueryBuilder<FriendBean> qb = dao.queryBuilder();
        // No where clause is added, so every stored friend row comes back whatever its uid.
        return qb.build().list();
    }

    public FriendBean findFriendByUid(Long uid) {
        QueryBuilder<FriendBean> qb = dao.queryBuilder();
        qb.where(FriendBeanDao.Properties.Uid.eq(uid));
        // Returns null when no row has this uid. greenDAO's unique throws if more than one row
        // matches.
        return (FriendBean) qb.unique();
    }

    public void deleteFriend(FriendBean friendBean) {
        dao.delete(friendBean);
    }
}
