/*
 * Reads and updates recommended-friend rows through the RecFriendBeanDao from the DbCore session,
 * reached through a lazily created shared instance.
 */
package com.zalritix.videoplus.client.core.dao;

import com.zalritix.videoplus.client.core.bean.person.RecFriendBean;
import com.zalritix.videoplus.client.greendao.DbCore;
import com.zalritix.videoplus.client.greendao.RecFriendBeanDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 推荐给好友好友列表数据昂
 * 
 */
public final class RecFriendDbManager {
    public static RecFriendDbManager instance = null;

    /**
     * RecFriendBeanDao
     */
    public RecFriendBeanDao recFriendDao;

    public RecFriendDbManager() {
        recFriendDao = DbCore.getDaoSession().getRecFriendBeanDao();
    }

    public static RecFriendDbManager getInstance() {
        if (instance == null) {
            instance = new RecFriendDbManager();
        }
        return instance;
    }

    /**
     * 加载DataSource为1的推荐好友，按类型、拼音首字母、名称排序
     * 
     * @return list
     */
    public List<RecFriendBean> loadDataSourceFriends() {
        QueryBuilder<RecFriendBean> qb = recFriendDao.queryBuilder();
        // Only rows whose DataSource equals 1 are kept.
        qb.where(RecFriendBeanDao.Properties.DataSource.eq(1));

        // The orderAsc calls stack in call order: Customizetype first, then Pinyinfirst to break
        // ties, then Name.
        qb.orderAsc(RecFriendBeanDao.Properties.Customizetype);
        qb.orderAsc(RecFriendBeanDao.Properties.Pinyinfirst);
        qb.orderAsc(RecFriendBeanDao.Properties.Name);
        return qb.list();
    }

    /**
     * 按手机号更新推荐好友的类型和用户id
     */
    public void updateRecFriendsType(String phoneNo, int customizetype, long userId) {
        QueryBuilder<RecFriendBean> qb = recFriendDao.queryBuilder();
        qb.where(RecFriendBeanDao.Properties.PhoneNo.eq(phoneNo));
        // Every row with this phone number is changed, so duplicate numbers all get the same type
        // and userId.
        List<RecFriendBean> list = qb.list();
        for (RecFriendBean bean : list) {
            bean.setCustomizetype(customizetype);
            bean.setUserId(userId);
        }
        // All changed rows are written in one transaction. If nothing matched, the list is empty
        // and no row changes.
        recFriendDao.updateInTx(list);
    }
}
