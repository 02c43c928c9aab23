/*
 * Maps RelationBean objects to RELATION_BEAN, whose primary key is the auto-incremented _id stored
 * as the last of three columns. Binding, reading and the column definitions all use the order
 * logId, seqid, id, so the key is read at cursor offset+2. After an insert, the database row id is
 * written back into the entity, which gives a new object its key. Until then hasKey is false and
 * the id slot stays unbound.
 */
package com.zalritix.videoplus.client.hadoop.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zalritix.videoplus.client.hadoop.bean.RelationBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "RELATION_BEAN".
*/
public class RelationBeanDao extends AbstractDao<RelationBean, Long> {

    public static final String TABLENAME = "RELATION_BEAN";

    /**
     * Properties of entity RelationBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property LogId = new Property(0, String.class, "logId", false, "LOG_ID");
        public final static Property Seqid = new Property(1, String.class, "seqid", false, "SEQID");
        /**
         * The key property comes last, at ordinal 2, so any code that reads the key by position
         * must use index 2, as readKey does.
         */
        public final static Property Id = new Property(2, Long.class, "id", true, "_id");
    }


    public RelationBeanDao(DaoConfig config) {
        super(config);
    }
    
    public RelationBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With AUTOINCREMENT, SQLite picks a new id when the inserted _id is NULL, and it does not
        // reuse ids from deleted rows. LOG_ID and SEQID both allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"RELATION_BEAN\" (" + //
                "\"LOG_ID\" TEXT," + // 0: logId
                "\"SEQID\" TEXT," + // 1: seqid
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 2: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RELATION_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RelationBean entity) {
        stmt.clearBindings();
 
        String logId = entity.getLogId();
        if (logId != null) {
            stmt.bindString(1, logId);
        }
 
        String seqid = entity.getSeqid();
        if (seqid != null) {
            stmt.bindString(2, seqid);
        }
 
        // A null id stays unbound, so the column receives NULL and SQLite generates the key; a set
        // id, for example 7, is bound in slot 3 and the row is stored with that id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(3, id);
        }
    }

    /**
     * This overload mirrors the DatabaseStatement one above, so keep the two in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RelationBean entity) {
        stmt.clearBindings();
 
        String logId = entity.getLogId();
        if (logId != null) {
            stmt.bindString(1, logId);
        }
 
        String seqid = entity.getSeqid();
        if (seqid != null) {
            stmt.bindString(2, seqid);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(3, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; for example, offset 5 reads
        // the key from column 7.
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }    

    /** @inheritdoc */
    @Override
    public RelationBean readEntity(Cursor cursor, int offset) {
        RelationBean entity = new RelationBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // logId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // seqid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RelationBean entity, int offset) {
        entity.setLogId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSeqid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(RelationBean entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the row id and the key are the same value, so a row
        // inserted as rowId 12 gets id 12 in the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RelationBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(RelationBean entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
