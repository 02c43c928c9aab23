/*
 * Tracks the logged-in user, stored as UserInfoBean rows through the UserInfoBeanDao from the
 * DbCore session. The first loaded row is cached in memory. Any save or clear sets an invalid
 * flag, so the next getCurrentUser reloads from the database. Login state and uid are both read
 * from that cached user.
 */
package com.zalritix.videoplus.client.core.dao;

import android.util.Log;

import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.greendao.DbCore;
import com.zalritix.videoplus.client.greendao.UserInfoBeanDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 当前用户信息
 * 
 */
public final class UserInfoDbManager {

    private static UserInfoDbManager instance = null;

    /**
     * 缓存当前登录用户
     */
    private UserInfoBean currentUser;

    /**
     * 缓存用户无效
     */
    private boolean cacheInvalid = true;

    /**
     * UserInfoDao
     */
    public UserInfoBeanDao dao;

    public UserInfoDbManager() {
        dao = DbCore.getDaoSession().getUserInfoBeanDao();
    }

    public static UserInfoDbManager getInstance() {
        if (instance == null) {
            instance = new UserInfoDbManager();
        }
        return instance;
    }

    /**
     * 获取当前登录用户信息
     *
     * @return 当前登录用户信息
     */
    public UserInfoBean getCurrentUser() {
        // The cache is used only when a user is held, its uid is non-zero, and no save or clear
        // has happened since the last load.
        if (currentUser != null && currentUser.getUid() != 0 && !cacheInvalid) {

            return currentUser;
        } else {
            // Only the first loaded row is used. Any further rows are ignored.
            List<UserInfoBean> queryList = dao.loadAll();
            if (queryList.size() > 0) {
                currentUser = queryList.get(0);
                cacheInvalid = false;
                return currentUser;
            } else {
                Log.e("UserService", "UserInfoBean is null");
                // With no rows, null is returned and the old currentUser stays in the field. The
                // flag stays set, so the next call queries again.
                cacheInvalid = true;
                return null;
            }
        }

    }

    /**
     * 判断当前是否已登录
     *
     * @return login state
     */
    public boolean isLoggedIn() {
        UserInfoBean currentUser = getCurrentUser();
        // An anonymous user row counts as logged out, the same as having no row.
        return currentUser != null && !currentUser.getIsAnony();
    }

    /**
     * 获取当前用户的uid
     * 
     * @return uid
     */
    public long getCurrentUid() {
        UserInfoBean currentUser = getCurrentUser();
        // 0 stands for no user. TvSerialDbManager checks uid > 0 for this reason.
        return currentUser != null ? currentUser.getUid() : 0;
    }

    public void clearUser() {
        // Marking the cache invalid makes the next getCurrentUser see the emptied table, not the
        // old user.
        cacheInvalid = true;
        dao.deleteAll();
    }

    public void saveUser(UserInfoBean bean) {
        // A saved bean with a new uid becomes current only on the next reload.
        cacheInvalid = true;
        dao.insertOrReplace(bean);
    }

    public UserInfoBean findUserByUid(long uid) {
        QueryBuilder<UserInfoBean> qb = dao.queryBuilder();
        qb.where(UserInfoBeanDao.Properties.Uid.eq(uid));
        // Null when no row has this uid. More than one match makes unique throw.
        return (UserInfoBean) qb.build().unique();
    }
}
