package com.dortefen.mobile.base.dbcenter.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortefen.mobile.base.dbcenter.db.bean.Sticker;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "STICKER".
*/
public class StickerDao extends AbstractDao<Sticker, String> {

    public static final String TABLENAME = "STICKER";

    /**
     * Properties of entity Sticker.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property StickerID = new Property(0, String.class, "stickerID", true, "STICKER_ID");
    }


    public StickerDao(DaoConfig config) {
        super(config);
    }
    
    public StickerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"STICKER\" (" + //
                "\"STICKER_ID\" TEXT PRIMARY KEY NOT NULL);"); // 0: stickerID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STICKER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Sticker entity) {
        stmt.clearBindings();
 
        String stickerID = entity.getStickerID();
        if (stickerID != null) {
            stmt.bindString(1, stickerID);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Sticker entity) {
        stmt.clearBindings();
 
        String stickerID = entity.getStickerID();
        if (stickerID != null) {
            stmt.bindString(1, stickerID);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Sticker readEntity(Cursor cursor, int offset) {
        Sticker entity = new Sticker( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // stickerID
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Sticker entity, int offset) {
        entity.setStickerID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
     }
    
    @Override
    protected final String updateKeyAfterInsert(Sticker entity, long rowId) {
        return entity.getStickerID();
    }
    
    @Override
    public String getKey(Sticker entity) {
        if(entity != null) {
            return entity.getStickerID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Sticker entity) {
        return entity.getStickerID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
