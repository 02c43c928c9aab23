/*
 * Maps FamilyDevice objects to rows of the FAMILY_DEVICE table, keyed by the string tvUid.
 * createTable and dropTable build and remove the table. The two bindValues methods write an
 * entity's eight fields into a statement's parameters in column order, and readKey and the two
 * readEntity methods read them back from a cursor, starting at a given column offset. The
 * Properties ordinals, the CREATE TABLE column order, the bind indexes and the cursor offsets all
 * follow the same column sequence. Adding or moving a column therefore means changing all four
 * together.
 */
package com.zalritix.videoplus.client.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zalritix.videoplus.client.core.bean.familytv.FamilyDevice;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "FAMILY_DEVICE".
*/
public class FamilyDeviceDao extends AbstractDao<FamilyDevice, String> {

    public static final String TABLENAME = "FAMILY_DEVICE";

    /**
     * Properties of entity FamilyDevice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column's ordinal, which matches the cursor offset, and the
         * boolean marks the primary key; only TvUid has it set.
         */
        public final static Property TvUid = new Property(0, String.class, "tvUid", true, "TV_UID");
        public final static Property State = new Property(1, String.class, "state", false, "STATE");
        public final static Property OwnerUid = new Property(2, String.class, "ownerUid", false, "OWNER_UID");
        public final static Property OwnerNickName = new Property(3, String.class, "ownerNickName", false, "OWNER_NICK_NAME");
        public final static Property RelationType = new Property(4, String.class, "relationType", false, "RELATION_TYPE");
        public final static Property Jid = new Property(5, String.class, "jid", false, "JID");
        public final static Property RawNickName = new Property(6, String.class, "rawNickName", false, "RAW_NICK_NAME");
        /**
         * Num is a primitive int, so unlike the String columns it has no null value, matching the
         * NOT NULL column below.
         */
        public final static Property Num = new Property(7, int.class, "num", false, "NUM");
    }


    public FamilyDeviceDao(DaoConfig config) {
        super(config);
    }
    
    public FamilyDeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing FAMILY_DEVICE table is kept as it is, even if its
        // columns differ from the ones listed here.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TV_UID is a TEXT primary key, so each row is identified by its uid string, and a plain
        // insert of a second row with the same uid breaks the key constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"FAMILY_DEVICE\" (" +
                "\"TV_UID\" TEXT PRIMARY KEY NOT NULL ," + // 0: tvUid
                "\"STATE\" TEXT," + // 1: state
                "\"OWNER_UID\" TEXT," + // 2: ownerUid
                "\"OWNER_NICK_NAME\" TEXT," + // 3: ownerNickName
                "\"RELATION_TYPE\" TEXT," + // 4: relationType
                "\"JID\" TEXT," + // 5: jid
                "\"RAW_NICK_NAME\" TEXT," + // 6: rawNickName
                "\"NUM\" INTEGER NOT NULL );"); // 7: num
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAMILY_DEVICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FamilyDevice entity) {
        // clearBindings is needed because a statement can be reused. A null field is skipped
        // rather than bound, so without clearing it would keep the previous entity's value instead
        // of becoming NULL.
        stmt.clearBindings();
 
        // Statement parameters count from 1 while Properties ordinals count from 0, so tvUid at
        // ordinal 0 binds to parameter 1 and num at ordinal 7 binds to parameter 8.
        String tvUid = entity.getTvUid();
        if (tvUid != null) {
            stmt.bindString(1, tvUid);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(2, state);
        }
 
        String ownerUid = entity.getOwnerUid();
        if (ownerUid != null) {
            stmt.bindString(3, ownerUid);
        }
 
        String ownerNickName = entity.getOwnerNickName();
        if (ownerNickName != null) {
            stmt.bindString(4, ownerNickName);
        }
 
        String relationType = entity.getRelationType();
        if (relationType != null) {
            stmt.bindString(5, relationType);
        }
 
        String jid = entity.getJid();
        if (jid != null) {
            stmt.bindString(6, jid);
        }
 
        String rawNickName = entity.getRawNickName();
        if (rawNickName != null) {
            stmt.bindString(7, rawNickName);
        }
        // num is bound with no null check because an int always has a value.
        stmt.bindLong(8, entity.getNum());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FamilyDevice entity) {
        stmt.clearBindings();
 
        String tvUid = entity.getTvUid();
        if (tvUid != null) {
            stmt.bindString(1, tvUid);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(2, state);
        }
 
        String ownerUid = entity.getOwnerUid();
        if (ownerUid != null) {
            stmt.bindString(3, ownerUid);
        }
 
        String ownerNickName = entity.getOwnerNickName();
        if (ownerNickName != null) {
            stmt.bindString(4, ownerNickName);
        }
 
        String relationType = entity.getRelationType();
        if (relationType != null) {
            stmt.bindString(5, relationType);
        }
 
        String jid = entity.getJid();
        if (jid != null) {
            stmt.bindString(6, jid);
        }
 
        String rawNickName = entity.getRawNickName();
        if (rawNickName != null) {
            stmt.bindString(7, rawNickName);
        }
        stmt.bindLong(8, entity.getNum());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row. If they start at column
        // 8, the key comes from column 8 and num from column 15.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public FamilyDevice readEntity(Cursor cursor, int offset) {
        // Each String column is checked with isNull so that a NULL cell becomes a Java null, while
        // num is read directly because its column is NOT NULL.
        FamilyDevice entity = new FamilyDevice(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // tvUid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // state
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ownerUid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ownerNickName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // relationType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // jid
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // rawNickName
            cursor.getInt(offset + 7) // num
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FamilyDevice entity, int offset) {
        // Overwrites every field of an existing object in place, with the same offsets and null
        // handling as the constructor-based version above.
        entity.setTvUid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setState(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOwnerUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOwnerNickName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRelationType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setJid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRawNickName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNum(cursor.getInt(offset + 7));
     }
    
    @Override
    protected final String updateKeyAfterInsert(FamilyDevice entity, long rowId) {
        // The key is the caller-supplied tvUid rather than the SQLite rowId, so rowId is ignored
        // and the entity's key is returned unchanged.
        return entity.getTvUid();
    }
    
    @Override
    public String getKey(FamilyDevice entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getTvUid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FamilyDevice entity) {
        // Unlike getKey, this reads from entity without a null check, so it needs a non-null
        // entity.
        return entity.getTvUid() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
