package com.zalritix.videoplus.client.core.dao;

import com.zalritix.videoplus.client.core.bean.home.BottomItemBean;
import com.zalritix.videoplus.client.greendao.BottomItemBeanDao;
import com.zalritix.videoplus.client.greendao.DbCore;

import java.util.List;

/**
 * 底部导航缓存
 */
public final class BottomTabCache {
    private static BottomTabCache instance = null;

    public BottomItemBeanDao dao;

    public BottomTabCache() {
        dao = DbCore.getDaoSession().getBottomItemBeanDao();
    }

    public static BottomTabCache getInstance() {
        if (instance == null) {
            instance = new BottomTabCache();
        }
        return instance;
    }

    public void insertBottomTab(BottomItemBean bean) {
        dao.insertOrReplace(bean);
    }

    /**
     * Returns the tabbarId of the first cached tab of the given type, or "" when none is cached.
     */
    public String getTabbarId(String type) {
        List<BottomItemBean> list = dao.queryBuilder()
                .where(BottomItemBeanDao.Properties.Type.eq(type)).list();
        if (list.isEmpty()) {
            return "";
        }
        return list.get(0).getTabbarId();
    }
}
