package com.zalritix.videoplus.client.hadoop.greendao;

import android.app.Application;

/**
 * greenDAO session of the analytics database (logs, upload requests and their relations).
 */
public class DbCore {
    private static Application mApplication;
    private static String dbName;
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;

    public static void init(Application application, String name) {
        mApplication = application;
        dbName = name;
    }

    private static DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(mApplication, dbName);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    public static DaoSession getDaoSession() {
        if (daoSession == null) {
            daoSession = getDaoMaster().newSession();
        }
        return daoSession;
    }
}
