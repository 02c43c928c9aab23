/*
 * Sets up the app's greenDAO database layer. createAllTables and dropAllTables call the static
 * createTable and dropTable of fifteen DAO classes. The constructor registers the same fifteen, so
 * the base class keeps one DaoConfig per DAO in daoConfigMap, and every session made by newSession
 * receives that map. OpenHelper creates all tables when a new database file is made at
 * SCHEMA_VERSION. DevOpenHelper handles any version change by dropping every table and creating it
 * again, so stored rows are lost. newDevSession joins these steps into one call.
 */
package com.zalritix.videoplus.client.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
	
    /**
     * The open helpers pass this to Android's SQLiteOpenHelper as the database version, so raising
     * it sends an existing database through onUpgrade.
     */
    public static final int SCHEMA_VERSION = 3;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, SQLite rejects CREATE TABLE for a table that is already present,
        // so pass true when some of these tables may already exist.
        AlbumUploadBeanDao.createTable(db, ifNotExists);
        FamilyDeviceDao.createTable(db, ifNotExists);
        AdBeanDao.createTable(db, ifNotExists);
        BottomItemBeanDao.createTable(db, ifNotExists);
        NavigationsBeanDao.createTable(db, ifNotExists);
        HttpCacheBeanDao.createTable(db, ifNotExists);
        ChannelBeanDao.createTable(db, ifNotExists);
        UserInfoBeanDao.createTable(db, ifNotExists);
        PageCacheBeanDao.createTable(db, ifNotExists);
        FriendBeanDao.createTable(db, ifNotExists);
        RecFriendBeanDao.createTable(db, ifNotExists);
        TestBeanDao.createTable(db, ifNotExists);
        TvSerialBeanDao.createTable(db, ifNotExists);
        VideoBeanDao.createTable(db, ifNotExists);
        SearchHistoryBeanDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes the DROP statement fail.
        AlbumUploadBeanDao.dropTable(db, ifExists);
        FamilyDeviceDao.dropTable(db, ifExists);
        AdBeanDao.dropTable(db, ifExists);
        BottomItemBeanDao.dropTable(db, ifExists);
        NavigationsBeanDao.dropTable(db, ifExists);
        HttpCacheBeanDao.dropTable(db, ifExists);
        ChannelBeanDao.dropTable(db, ifExists);
        UserInfoBeanDao.dropTable(db, ifExists);
        PageCacheBeanDao.dropTable(db, ifExists);
        FriendBeanDao.dropTable(db, ifExists);
        RecFriendBeanDao.dropTable(db, ifExists);
        TestBeanDao.dropTable(db, ifExists);
        TvSerialBeanDao.dropTable(db, ifExists);
        VideoBeanDao.dropTable(db, ifExists);
        SearchHistoryBeanDao.dropTable(db, ifExists);
    }
    
    /**
     * Each call builds a new DevOpenHelper, DaoMaster and session over the database file with this
     * name, and any schema version change wipes that file's tables.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    /**
     * Wraps the Android SQLiteDatabase in a StandardDatabase so that both constructors run the
     * same setup below.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }
    
    /**
     * Each registerDaoClass call puts a DaoConfig for that DAO into daoConfigMap. A DAO left out
     * here has no entry, and DaoSession's constructor would then call clone on null and throw.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AlbumUploadBeanDao.class);
        registerDaoClass(FamilyDeviceDao.class);
        registerDaoClass(AdBeanDao.class);
        registerDaoClass(BottomItemBeanDao.class);
        registerDaoClass(NavigationsBeanDao.class);
        registerDaoClass(HttpCacheBeanDao.class);
        registerDaoClass(ChannelBeanDao.class);
        registerDaoClass(UserInfoBeanDao.class);
        registerDaoClass(PageCacheBeanDao.class);
        registerDaoClass(FriendBeanDao.class);
        registerDaoClass(RecFriendBeanDao.class);
        registerDaoClass(TestBeanDao.class);
        registerDaoClass(TvSerialBeanDao.class);
        registerDaoClass(VideoBeanDao.class);
        registerDaoClass(SearchHistoryBeanDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // A Session identity scope keeps one in-memory object per primary key, so repeated loads
        // of the same row return the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS lets the drop succeed when some tables were never created; onCreate then
            // rebuilds them all empty at the new version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
