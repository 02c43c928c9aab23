/*
 * Keeps family-device association rows through the FamilyDeviceDao from the DbCore session,
 * reached through a lazily created shared instance. Devices are read back all at once and written
 * one row at a time.
 */
package com.zalritix.videoplus.client.core.dao;

import com.zalritix.videoplus.client.core.bean.familytv.FamilyDevice;
import com.zalritix.videoplus.client.greendao.DbCore;
import com.zalritix.videoplus.client.greendao.FamilyDeviceDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 亲情号与设备关联信息
 * 
 */
public final class FamilyDeviceDbManager {
    private static FamilyDeviceDbManager instance = null;

    /**
     * FamilyDeviceDao
     */
    public FamilyDeviceDao familyDeviceDao;

    public FamilyDeviceDbManager() {
        familyDeviceDao = DbCore.getDaoSession().getFamilyDeviceDao();
    }

    public static FamilyDeviceDbManager getInstance() {
        if (instance == null) {
            instance = new FamilyDeviceDbManager();
        }
        return instance;
    }

    /**
     * 加载云机顶盒列表
     * @return list
     */
    public List<FamilyDevice> loadDevices() {
        // The builder gets no where clause, so every stored device row is returned.
        QueryBuilder<FamilyDevice> qb = familyDeviceDao.queryBuilder();
        return qb.list();
    }

    /**
     * Each device is written in its own insertOrReplace call, so a row with an existing key is
     * replaced. An empty list writes nothing, and a null list throws NullPointerException.
     */
    public void saveDevices(List<FamilyDevice> devices) {
        for (FamilyDevice dev : devices) {
            familyDeviceDao.insertOrReplace(dev);
        }
    }
}
