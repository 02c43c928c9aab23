package com.zalritix.videoplus.client.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "USER_INFO_BEAN".
*/
public class UserInfoBeanDao extends AbstractDao<UserInfoBean, Long> {

    public static final String TABLENAME = "USER_INFO_BEAN";

    /**
     * Properties of entity UserInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, long.class, "uid", false, "UID");
        public final static Property AnonyUid = new Property(2, long.class, "anonyUid", false, "ANONY_UID");
        public final static Property IsAnony = new Property(3, boolean.class, "isAnony", false, "IS_ANONY");
        public final static Property Jid = new Property(4, String.class, "jid", false, "JID");
        public final static Property XmppCode = new Property(5, String.class, "xmppCode", false, "XMPP_CODE");
        public final static Property PhoneNo = new Property(6, String.class, "phoneNo", false, "PHONE_NO");
        public final static Property NickName = new Property(7, String.class, "nickName", false, "NICK_NAME");
        public final static Property FaceImg = new Property(8, String.class, "faceImg", false, "FACE_IMG");
        public final static Property Sk = new Property(9, String.class, "sk", false, "SK");
        public final static Property DefUid = new Property(10, String.class, "defUid", false, "DEF_UID");
        public final static Property IsVip = new Property(11, boolean.class, "isVip", false, "IS_VIP");
        public final static Property VipExpireDate = new Property(12, String.class, "vipExpireDate", false, "VIP_EXPIRE_DATE");
        public final static Property NotAllowSub = new Property(13, boolean.class, "notAllowSub", false, "NOT_ALLOW_SUB");
        public final static Property CouponUrl = new Property(14, String.class, "couponUrl", false, "COUPON_URL");
        public final static Property UserAuth = new Property(15, int.class, "userAuth", false, "USER_AUTH");
    }


    public UserInfoBeanDao(DaoConfig config) {
        super(config);
    }
    
    public UserInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"UID\" INTEGER NOT NULL," + // 1: uid
                "\"ANONY_UID\" INTEGER NOT NULL," + // 2: anonyUid
                "\"IS_ANONY\" INTEGER NOT NULL," + // 3: isAnony
                "\"JID\" TEXT," + // 4: jid
                "\"XMPP_CODE\" TEXT," + // 5: xmppCode
                "\"PHONE_NO\" TEXT," + // 6: phoneNo
                "\"NICK_NAME\" TEXT," + // 7: nickName
                "\"FACE_IMG\" TEXT," + // 8: faceImg
                "\"SK\" TEXT," + // 9: sk
                "\"DEF_UID\" TEXT," + // 10: defUid
                "\"IS_VIP\" INTEGER NOT NULL," + // 11: isVip
                "\"VIP_EXPIRE_DATE\" TEXT," + // 12: vipExpireDate
                "\"NOT_ALLOW_SUB\" INTEGER NOT NULL," + // 13: notAllowSub
                "\"COUPON_URL\" TEXT," + // 14: couponUrl
                "\"USER_AUTH\" INTEGER NOT NULL );"); // 15: userAuth
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfoBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getAnonyUid());
        stmt.bindLong(4, entity.getIsAnony() ? 1L: 0L);
 
        String jid = entity.getJid();
        if (jid != null) {
            stmt.bindString(5, jid);
        }
 
        String xmppCode = entity.getXmppCode();
        if (xmppCode != null) {
            stmt.bindString(6, xmppCode);
        }
 
        String phoneNo = entity.getPhoneNo();
        if (phoneNo != null) {
            stmt.bindString(7, phoneNo);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(8, nickName);
        }
 
        String faceImg = entity.getFaceImg();
        if (faceImg != null) {
            stmt.bindString(9, faceImg);
        }
 
        String sk = entity.getSk();
        if (sk != null) {
            stmt.bindString(10, sk);
        }
 
        String defUid = entity.getDefUid();
        if (defUid != null) {
            stmt.bindString(11, defUid);
        }
        stmt.bindLong(12, entity.getIsVip() ? 1L: 0L);
 
        String vipExpireDate = entity.getVipExpireDate();
        if (vipExpireDate != null) {
            stmt.bindString(13, vipExpireDate);
        }
        stmt.bindLong(14, entity.getNotAllowSub() ? 1L: 0L);
 
        String couponUrl = entity.getCouponUrl();
        if (couponUrl != null) {
            stmt.bindString(15, couponUrl);
        }
        stmt.bindLong(16, entity.getUserAuth());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfoBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getAnonyUid());
        stmt.bindLong(4, entity.getIsAnony() ? 1L: 0L);
 
        String jid = entity.getJid();
        if (jid != null) {
            stmt.bindString(5, jid);
        }
 
        String xmppCode = entity.getXmppCode();
        if (xmppCode != null) {
            stmt.bindString(6, xmppCode);
        }
 
        String phoneNo = entity.getPhoneNo();
        if (phoneNo != null) {
            stmt.bindString(7, phoneNo);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(8, nickName);
        }
 
        String faceImg = entity.getFaceImg();
        if (faceImg != null) {
            stmt.bindString(9, faceImg);
        }
 
        String sk = entity.getSk();
        if (sk != null) {
            stmt.bindString(10, sk);
        }
 
        String defUid = entity.getDefUid();
        if (defUid != null) {
            stmt.bindString(11, defUid);
        }
        stmt.bindLong(12, entity.getIsVip() ? 1L: 0L);
 
        String vipExpireDate = entity.getVipExpireDate();
        if (vipExpireDate != null) {
            stmt.bindString(13, vipExpireDate);
        }
        stmt.bindLong(14, entity.getNotAllowSub() ? 1L: 0L);
 
        String couponUrl = entity.getCouponUrl();
        if (couponUrl != null) {
            stmt.bindString(15, couponUrl);
        }
        stmt.bindLong(16, entity.getUserAuth());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserInfoBean readEntity(Cursor cursor, int offset) {
        UserInfoBean entity = new UserInfoBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // uid
            cursor.getLong(offset + 2), // anonyUid
            cursor.getShort(offset + 3) != 0, // isAnony
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // jid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // xmppCode
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // phoneNo
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // nickName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // faceImg
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // sk
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // defUid
            cursor.getShort(offset + 11) != 0, // isVip
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // vipExpireDate
            cursor.getShort(offset + 13) != 0, // notAllowSub
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // couponUrl
            cursor.getInt(offset + 15) // userAuth
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserInfoBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        entity.setAnonyUid(cursor.getLong(offset + 2));
        entity.setIsAnony(cursor.getShort(offset + 3) != 0);
        entity.setJid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setXmppCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPhoneNo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNickName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFaceImg(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSk(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDefUid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsVip(cursor.getShort(offset + 11) != 0);
        entity.setVipExpireDate(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setNotAllowSub(cursor.getShort(offset + 13) != 0);
        entity.setCouponUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUserAuth(cursor.getInt(offset + 15));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserInfoBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserInfoBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserInfoBean entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
