package com.zalritix.videoplus.client.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zalritix.videoplus.client.core.bean.TvSerialBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TV_SERIAL_BEAN".
*/
public class TvSerialBeanDao extends AbstractDao<TvSerialBean, Long> {

    public static final String TABLENAME = "TV_SERIAL_BEAN";

    /**
     * Properties of entity TvSerialBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, long.class, "uid", false, "UID");
        public final static Property Psid = new Property(2, String.class, "psid", false, "PSID");
        public final static Property Pids = new Property(3, String.class, "pids", false, "PIDS");
    }


    public TvSerialBeanDao(DaoConfig config) {
        super(config);
    }
    
    public TvSerialBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TV_SERIAL_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"UID\" INTEGER NOT NULL," + // 1: uid
                "\"PSID\" TEXT," + // 2: psid
                "\"PIDS\" TEXT );"); // 3: pids
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TV_SERIAL_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TvSerialBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());
 
        String psid = entity.getPsid();
        if (psid != null) {
            stmt.bindString(3, psid);
        }
 
        String pids = entity.getPids();
        if (pids != null) {
            stmt.bindString(4, pids);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TvSerialBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());
 
        String psid = entity.getPsid();
        if (psid != null) {
            stmt.bindString(3, psid);
        }
 
        String pids = entity.getPids();
        if (pids != null) {
            stmt.bindString(4, pids);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TvSerialBean readEntity(Cursor cursor, int offset) {
        TvSerialBean entity = new TvSerialBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // psid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // pids
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TvSerialBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        entity.setPsid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPids(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TvSerialBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TvSerialBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TvSerialBean entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
