package com.zalritix.videoplus.client.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zalritix.videoplus.client.core.bean.home.NavigationsBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "NAVIGATIONS_BEAN".
*/
public class NavigationsBeanDao extends AbstractDao<NavigationsBean, String> {

    public static final String TABLENAME = "NAVIGATIONS_BEAN";

    /**
     * Properties of entity NavigationsBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property NavigateId = new Property(0, String.class, "navigateId", true, "NAVIGATE_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property IsHide = new Property(2, boolean.class, "isHide", false, "IS_HIDE");
    }


    public NavigationsBeanDao(DaoConfig config) {
        super(config);
    }
    
    public NavigationsBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NAVIGATIONS_BEAN\" (" + //
                "\"NAVIGATE_ID\" TEXT PRIMARY KEY NOT NULL," + // 0: navigateId
                "\"NAME\" TEXT," + // 1: name
                "\"IS_HIDE\" INTEGER NOT NULL );"); // 2: isHide
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NAVIGATIONS_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NavigationsBean entity) {
        stmt.clearBindings();
 
        String navigateId = entity.getNavigateId();
        if (navigateId != null) {
            stmt.bindString(1, navigateId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getHide() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NavigationsBean entity) {
        stmt.clearBindings();
 
        String navigateId = entity.getNavigateId();
        if (navigateId != null) {
            stmt.bindString(1, navigateId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getHide() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public NavigationsBean readEntity(Cursor cursor, int offset) {
        NavigationsBean entity = new NavigationsBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // navigateId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getShort(offset + 2) != 0 // isHide
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NavigationsBean entity, int offset) {
        entity.setNavigateId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHide(cursor.getShort(offset + 2) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(NavigationsBean entity, long rowId) {
        return entity.getNavigateId();
    }
    
    @Override
    public String getKey(NavigationsBean entity) {
        if(entity != null) {
            return entity.getNavigateId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NavigationsBean entity) {
        return entity.getNavigateId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
