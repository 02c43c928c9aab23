package com.zalritix.videoplus.client.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zalritix.videoplus.client.core.bean.home.AdBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "AD_BEAN".
*/
public class AdBeanDao extends AbstractDao<AdBean, Long> {

    public static final String TABLENAME = "AD_BEAN";

    /**
     * Properties of entity AdBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ResourceUrl = new Property(1, String.class, "resourceUrl", false, "RESOURCE_URL");
        public final static Property ActionType = new Property(2, String.class, "actionType", false, "ACTION_TYPE");
        public final static Property ActionUrl = new Property(3, String.class, "actionUrl", false, "ACTION_URL");
        public final static Property ProgramSeriesId = new Property(4, String.class, "programSeriesId", false, "PROGRAM_SERIES_ID");
        public final static Property TimeCount = new Property(5, String.class, "timeCount", false, "TIME_COUNT");
        public final static Property LocalFilePath = new Property(6, String.class, "localFilePath", false, "LOCAL_FILE_PATH");
        public final static Property LocalFileType = new Property(7, int.class, "localFileType", false, "LOCAL_FILE_TYPE");
    }


    public AdBeanDao(DaoConfig config) {
        super(config);
    }
    
    public AdBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"AD_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"RESOURCE_URL\" TEXT," + // 1: resourceUrl
                "\"ACTION_TYPE\" TEXT," + // 2: actionType
                "\"ACTION_URL\" TEXT," + // 3: actionUrl
                "\"PROGRAM_SERIES_ID\" TEXT," + // 4: programSeriesId
                "\"TIME_COUNT\" TEXT," + // 5: timeCount
                "\"LOCAL_FILE_PATH\" TEXT," + // 6: localFilePath
                "\"LOCAL_FILE_TYPE\" INTEGER NOT NULL );"); // 7: localFileType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String resourceUrl = entity.getResourceUrl();
        if (resourceUrl != null) {
            stmt.bindString(2, resourceUrl);
        }
 
        String actionType = entity.getActionType();
        if (actionType != null) {
            stmt.bindString(3, actionType);
        }
 
        String actionUrl = entity.getActionUrl();
        if (actionUrl != null) {
            stmt.bindString(4, actionUrl);
        }
 
        String programSeriesId = entity.getProgramSeriesId();
        if (programSeriesId != null) {
            stmt.bindString(5, programSeriesId);
        }
 
        String timeCount = entity.getTimeCount();
        if (timeCount != null) {
            stmt.bindString(6, timeCount);
        }
 
        String localFilePath = entity.getLocalFilePath();
        if (localFilePath != null) {
            stmt.bindString(7, localFilePath);
        }
        stmt.bindLong(8, entity.getLocalFileType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AdBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String resourceUrl = entity.getResourceUrl();
        if (resourceUrl != null) {
            stmt.bindString(2, resourceUrl);
        }
 
        String actionType = entity.getActionType();
        if (actionType != null) {
            stmt.bindString(3, actionType);
        }
 
        String actionUrl = entity.getActionUrl();
        if (actionUrl != null) {
            stmt.bindString(4, actionUrl);
        }
 
        String programSeriesId = entity.getProgramSeriesId();
        if (programSeriesId != null) {
            stmt.bindString(5, programSeriesId);
        }
 
        String timeCount = entity.getTimeCount();
        if (timeCount != null) {
            stmt.bindString(6, timeCount);
        }
 
        String localFilePath = entity.getLocalFilePath();
        if (localFilePath != null) {
            stmt.bindString(7, localFilePath);
        }
        stmt.bindLong(8, entity.getLocalFileType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AdBean readEntity(Cursor cursor, int offset) {
        AdBean entity = new AdBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // resourceUrl
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // actionType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // actionUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // programSeriesId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // timeCount
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // localFilePath
            cursor.getInt(offset + 7) // localFileType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AdBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setResourceUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setActionType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setActionUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProgramSeriesId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTimeCount(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLocalFilePath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLocalFileType(cursor.getInt(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AdBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AdBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AdBean entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
