/*
 * Maps LogBean objects to the LOG_BEAN table through greenDAO, using the text column LOG_ID as the
 * primary key. The static createTable and dropTable methods build and remove the table. The two
 * bindValues overloads write an entity into statement slots 1 to 4 in column order, and the
 * readEntity methods read the same four columns back from a cursor offset. The key is a string the
 * caller sets, not a row id, so an insert leaves it as it is.
 */
package com.zalritix.videoplus.client.hadoop.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zalritix.videoplus.client.hadoop.bean.LogBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "LOG_BEAN".
*/
public class LogBeanDao extends AbstractDao<LogBean, String> {

    public static final String TABLENAME = "LOG_BEAN";

    /**
     * Properties of entity LogBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 follow the column order in createTable. Each binding slot is the ordinal
         * plus one, and each cursor column is offset plus the ordinal, so changing one order means
         * changing all three.
         */
        public final static Property LogId = new Property(0, String.class, "logId", true, "LOG_ID");
        public final static Property Curtime = new Property(1, String.class, "curtime", false, "CURTIME");
        public final static Property LogText = new Property(2, String.class, "logText", false, "LOG_TEXT");
        public final static Property State = new Property(3, int.class, "state", false, "STATE");
    }


    public LogBeanDao(DaoConfig config) {
        super(config);
    }
    
    public LogBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // LOG_ID is TEXT PRIMARY KEY NOT NULL, so the database rejects an insert whose logId is
        // null. STATE is NOT NULL, which matches the primitive int field.
        db.execSQL("CREATE TABLE " + constraint + "\"LOG_BEAN\" (" + //
                "\"LOG_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: logId
                "\"CURTIME\" TEXT," + // 1: curtime
                "\"LOG_TEXT\" TEXT," + // 2: logText
                "\"STATE\" INTEGER NOT NULL );"); // 3: state
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOG_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LogBean entity) {
        // The statement may be reused, so clearing comes first: a null field then stays unbound
        // and is written as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        String logId = entity.getLogId();
        if (logId != null) {
            stmt.bindString(1, logId);
        }
 
        String curtime = entity.getCurtime();
        if (curtime != null) {
            stmt.bindString(2, curtime);
        }
 
        String logText = entity.getLogText();
        if (logText != null) {
            stmt.bindString(3, logText);
        }
        // state is a primitive int, so it is always bound; for example, state 2 goes into slot 4
        // as the long 2.
        stmt.bindLong(4, entity.getState());
    }

    /**
     * This overload does the same binding for the platform SQLiteStatement type, so keep the two
     * in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LogBean entity) {
        stmt.clearBindings();
 
        String logId = entity.getLogId();
        if (logId != null) {
            stmt.bindString(1, logId);
        }
 
        String curtime = entity.getCurtime();
        if (curtime != null) {
            stmt.bindString(2, curtime);
        }
 
        String logText = entity.getLogText();
        if (logText != null) {
            stmt.bindString(3, logText);
        }
        stmt.bindLong(4, entity.getState());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits at column offset+0, and a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LogBean readEntity(Cursor cursor, int offset) {
        LogBean entity = new LogBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // logId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // curtime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // logText
            cursor.getInt(offset + 3) // state
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LogBean entity, int offset) {
        entity.setLogId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCurtime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLogText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setState(cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(LogBean entity, long rowId) {
        // rowId is ignored because the key is the string the entity already holds.
        return entity.getLogId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(LogBean entity) {
        if(entity != null) {
            return entity.getLogId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(LogBean entity) {
        return entity.getLogId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that LogBean objects may be changed in place, for example
        // by having their key set after an insert.
        return true;
    }
    
}
