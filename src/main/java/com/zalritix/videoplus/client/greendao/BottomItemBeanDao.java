package com.zalritix.videoplus.client.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zalritix.videoplus.client.core.bean.home.BottomItemBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "BOTTOM_ITEM_BEAN".
*/
public class BottomItemBeanDao extends AbstractDao<BottomItemBean, String> {

    public static final String TABLENAME = "BOTTOM_ITEM_BEAN";

    /**
     * Properties of entity BottomItemBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property TabbarId = new Property(0, String.class, "tabbarId", true, "TABBAR_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property ActionUrl = new Property(3, String.class, "actionUrl", false, "ACTION_URL");
        public final static Property Icon = new Property(4, String.class, "icon", false, "ICON");
        public final static Property IconSelect = new Property(5, String.class, "iconSelect", false, "ICON_SELECT");
        public final static Property IsDefault = new Property(6, String.class, "isDefault", false, "IS_DEFAULT");
    }


    public BottomItemBeanDao(DaoConfig config) {
        super(config);
    }
    
    public BottomItemBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOTTOM_ITEM_BEAN\" (" + //
                "\"TABBAR_ID\" TEXT PRIMARY KEY NOT NULL," + // 0: tabbarId
                "\"NAME\" TEXT," + // 1: name
                "\"TYPE\" TEXT," + // 2: type
                "\"ACTION_URL\" TEXT," + // 3: actionUrl
                "\"ICON\" TEXT," + // 4: icon
                "\"ICON_SELECT\" TEXT," + // 5: iconSelect
                "\"IS_DEFAULT\" TEXT );"); // 6: isDefault
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOTTOM_ITEM_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BottomItemBean entity) {
        stmt.clearBindings();
 
        String tabbarId = entity.getTabbarId();
        if (tabbarId != null) {
            stmt.bindString(1, tabbarId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String actionUrl = entity.getActionUrl();
        if (actionUrl != null) {
            stmt.bindString(4, actionUrl);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
 
        String iconSelect = entity.getIconSelect();
        if (iconSelect != null) {
            stmt.bindString(6, iconSelect);
        }
 
        String isDefault = entity.getIsDefault();
        if (isDefault != null) {
            stmt.bindString(7, isDefault);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BottomItemBean entity) {
        stmt.clearBindings();
 
        String tabbarId = entity.getTabbarId();
        if (tabbarId != null) {
            stmt.bindString(1, tabbarId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String actionUrl = entity.getActionUrl();
        if (actionUrl != null) {
            stmt.bindString(4, actionUrl);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
 
        String iconSelect = entity.getIconSelect();
        if (iconSelect != null) {
            stmt.bindString(6, iconSelect);
        }
 
        String isDefault = entity.getIsDefault();
        if (isDefault != null) {
            stmt.bindString(7, isDefault);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public BottomItemBean readEntity(Cursor cursor, int offset) {
        BottomItemBean entity = new BottomItemBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // tabbarId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // actionUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // icon
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // iconSelect
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // isDefault
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BottomItemBean entity, int offset) {
        entity.setTabbarId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setActionUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIconSelect(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsDefault(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final String updateKeyAfterInsert(BottomItemBean entity, long rowId) {
        return entity.getTabbarId();
    }
    
    @Override
    public String getKey(BottomItemBean entity) {
        if(entity != null) {
            return entity.getTabbarId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BottomItemBean entity) {
        return entity.getTabbarId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
