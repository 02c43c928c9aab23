package com.zalritix.videoplus.client.greendao;

import android.content.Context;

/**
 * Holds the application's greenDAO session. init must be called (App.onCreate) before the first
 * getDaoSession; the database is opened on first use.
 */
public class DbCore {
    private static final String DB_NAME = "videoplus.db";

    private static Context mContext;
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    private static DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(mContext, DB_NAME);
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
