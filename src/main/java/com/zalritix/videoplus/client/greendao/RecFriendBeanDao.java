package com.zalritix.videoplus.client.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zalritix.videoplus.client.core.bean.person.RecFriendBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "REC_FRIEND_BEAN".
*/
public class RecFriendBeanDao extends AbstractDao<RecFriendBean, Long> {

    public static final String TABLENAME = "REC_FRIEND_BEAN";

    /**
     * Properties of entity RecFriendBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ContactId = new Property(1, long.class, "contactId", false, "CONTACT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property PhoneNo = new Property(3, String.class, "phoneNo", false, "PHONE_NO");
        public final static Property Pinyin = new Property(4, String.class, "pinyin", false, "PINYIN");
        public final static Property Pinyinfirst = new Property(5, String.class, "pinyinfirst", false, "PINYINFIRST");
        public final static Property FaceImg = new Property(6, String.class, "faceImg", false, "FACE_IMG");
        public final static Property Type = new Property(7, int.class, "type", false, "TYPE");
        public final static Property Customizetype = new Property(8, int.class, "customizetype", false, "CUSTOMIZETYPE");
        public final static Property DataSource = new Property(9, int.class, "dataSource", false, "DATA_SOURCE");
        public final static Property UserId = new Property(10, long.class, "userId", false, "USER_ID");
    }


    public RecFriendBeanDao(DaoConfig config) {
        super(config);
    }
    
    public RecFriendBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"REC_FRIEND_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"CONTACT_ID\" INTEGER NOT NULL," + // 1: contactId
                "\"NAME\" TEXT," + // 2: name
                "\"PHONE_NO\" TEXT," + // 3: phoneNo
                "\"PINYIN\" TEXT," + // 4: pinyin
                "\"PINYINFIRST\" TEXT," + // 5: pinyinfirst
                "\"FACE_IMG\" TEXT," + // 6: faceImg
                "\"TYPE\" INTEGER NOT NULL," + // 7: type
                "\"CUSTOMIZETYPE\" INTEGER NOT NULL," + // 8: customizetype
                "\"DATA_SOURCE\" INTEGER NOT NULL," + // 9: dataSource
                "\"USER_ID\" INTEGER NOT NULL );"); // 10: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REC_FRIEND_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecFriendBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getContactId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String phoneNo = entity.getPhoneNo();
        if (phoneNo != null) {
            stmt.bindString(4, phoneNo);
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(5, pinyin);
        }
 
        String pinyinfirst = entity.getPinyinfirst();
        if (pinyinfirst != null) {
            stmt.bindString(6, pinyinfirst);
        }
 
        String faceImg = entity.getFaceImg();
        if (faceImg != null) {
            stmt.bindString(7, faceImg);
        }
        stmt.bindLong(8, entity.getType());
        stmt.bindLong(9, entity.getCustomizetype());
        stmt.bindLong(10, entity.getDataSource());
        stmt.bindLong(11, entity.getUserId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RecFriendBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getContactId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String phoneNo = entity.getPhoneNo();
        if (phoneNo != null) {
            stmt.bindString(4, phoneNo);
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(5, pinyin);
        }
 
        String pinyinfirst = entity.getPinyinfirst();
        if (pinyinfirst != null) {
            stmt.bindString(6, pinyinfirst);
        }
 
        String faceImg = entity.getFaceImg();
        if (faceImg != null) {
            stmt.bindString(7, faceImg);
        }
        stmt.bindLong(8, entity.getType());
        stmt.bindLong(9, entity.getCustomizetype());
        stmt.bindLong(10, entity.getDataSource());
        stmt.bindLong(11, entity.getUserId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RecFriendBean readEntity(Cursor cursor, int offset) {
        RecFriendBean entity = new RecFriendBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // contactId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // phoneNo
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pinyin
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // pinyinfirst
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // faceImg
            cursor.getInt(offset + 7), // type
            cursor.getInt(offset + 8), // customizetype
            cursor.getInt(offset + 9), // dataSource
            cursor.getLong(offset + 10) // userId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RecFriendBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContactId(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhoneNo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPinyin(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPinyinfirst(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFaceImg(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setType(cursor.getInt(offset + 7));
        entity.setCustomizetype(cursor.getInt(offset + 8));
        entity.setDataSource(cursor.getInt(offset + 9));
        entity.setUserId(cursor.getLong(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RecFriendBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RecFriendBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecFriendBean entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
