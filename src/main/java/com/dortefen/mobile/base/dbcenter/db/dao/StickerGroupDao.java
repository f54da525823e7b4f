package com.dortefen.mobile.base.dbcenter.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortefen.mobile.base.dbcenter.db.bean.StickerGroup;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "STICKER_GROUP".
*/
public class StickerGroupDao extends AbstractDao<StickerGroup, String> {

    public static final String TABLENAME = "STICKER_GROUP";

    /**
     * Properties of entity StickerGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property GroupID = new Property(0, String.class, "groupID", true, "GROUP_ID");
    }


    public StickerGroupDao(DaoConfig config) {
        super(config);
    }
    
    public StickerGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"STICKER_GROUP\" (" + //
                "\"GROUP_ID\" TEXT PRIMARY KEY NOT NULL);"); // 0: groupID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STICKER_GROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StickerGroup entity) {
        stmt.clearBindings();
 
        String groupID = entity.getGroupID();
        if (groupID != null) {
            stmt.bindString(1, groupID);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StickerGroup entity) {
        stmt.clearBindings();
 
        String groupID = entity.getGroupID();
        if (groupID != null) {
            stmt.bindString(1, groupID);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public StickerGroup readEntity(Cursor cursor, int offset) {
        StickerGroup entity = new StickerGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // groupID
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StickerGroup entity, int offset) {
        entity.setGroupID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
     }
    
    @Override
    protected final String updateKeyAfterInsert(StickerGroup entity, long rowId) {
        return entity.getGroupID();
    }
    
    @Override
    public String getKey(StickerGroup entity) {
        if(entity != null) {
            return entity.getGroupID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StickerGroup entity) {
        return entity.getGroupID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
