/*
 * Manages navigation entries through the NavigationsBeanDao from the DbCore session, split into
 * visible and hidden sets by the IsHide flag. The visible list is reordered so the entry named
 * "有料" sits second. Lookups by navigateId back both the existence check and single-entry reads.
 */
package com.zalritix.videoplus.client.core.dao;

import com.zalritix.videoplus.client.core.bean.home.NavigationsBean;
import com.zalritix.videoplus.client.greendao.DbCore;
import com.zalritix.videoplus.client.greendao.NavigationsBeanDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 电影/电视剧导航
 * 
 */
public final class NavigationDbManager {
    private static NavigationDbManager instance = null;

    /**
     * NavigationDao
     */
    public NavigationsBeanDao dao;

    public NavigationDbManager() {
        dao = DbCore.getDaoSession().getNavigationsBeanDao();
    }

    public static NavigationDbManager getInstance() {
        if (instance == null) {
            instance = new NavigationDbManager();
        }
        return instance;
    }

    public List<NavigationsBean> loadVisibleNavigations() {
        QueryBuilder<NavigationsBean> qb = dao.queryBuilder();
        qb.where(NavigationsBeanDao.Properties.IsHide.eq(false));
        List<NavigationsBean> list = qb.list();
        NavigationsBean youliao = null;
        // Only the first entry with that exact name is moved. Later duplicates stay where the
        // query put them.
        for (NavigationsBean bean : list) {
            if ("有料".equals(bean.getName())) {
                youliao = bean;
                break;
            }
        }
        // 将"有料"移到第二位
        if (youliao != null) {
            list.remove(youliao);
            // Min keeps the index in range. For [A, B, Y], removing Y leaves [A, B], and Y goes
            // back at 1, giving [A, Y, B]. If Y is the only entry, the list is empty after
            // removal, so it goes back at 0.
            list.add(Math.min(1, list.size()), youliao);
        }
        return list;
    }

    /**
     * 加载被隐藏的分类
     * 
     * @return list
     */
    public List<NavigationsBean> loadHiddenNavigations() {
        QueryBuilder<NavigationsBean> qb = dao.queryBuilder();
        qb.where(NavigationsBeanDao.Properties.IsHide.eq(true));
        // Returns the hidden entries in query order, with no reordering.
        return qb.list();
    }

    public void saveNavigation(NavigationsBean bean) {
        dao.insertOrReplace(bean);
    }

    public boolean isNavigationExist(String navigateId) {
        // Goes through unique, so more than one row with this navigateId throws instead of
        // returning true.
        return getNavigationByNavigateId(navigateId) != null;
    }

    public NavigationsBean getNavigationByNavigateId(String navigateId) {
        QueryBuilder<NavigationsBean> qb = dao.queryBuilder();
        qb.where(NavigationsBeanDao.Properties.NavigateId.eq(navigateId));
        // Null when no row has this navigateId.
        return qb.unique();
    }

    public void updateNavigation(NavigationsBean bean) {
        // update writes by primary key, so the bean must already be stored.
        dao.update(bean);
    }

    public List<NavigationsBean> getAllNavigations() {
        return dao.loadAll();
    }

    public void deleteNavigation(NavigationsBean bean) {
        dao.delete(bean);
    }

}
