package com.dortefen.mobile.base.dbcenter.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortefen.mobile.base.dbcenter.db.bean.DBSyncMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DB_SYNC_MESSAGE".
*/
public class DBSyncMessageDao extends AbstractDao<DBSyncMessage, String> {

    public static final String TABLENAME = "DB_SYNC_MESSAGE";

    /**
     * Properties of entity DBSyncMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property MessageID = new Property(0, String.class, "messageID", true, "MESSAGE_ID");
    }


    public DBSyncMessageDao(DaoConfig config) {
        super(config);
    }
    
    public DBSyncMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DB_SYNC_MESSAGE\" (" + //
                "\"MESSAGE_ID\" TEXT PRIMARY KEY NOT NULL);"); // 0: messageID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_SYNC_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBSyncMessage entity) {
        stmt.clearBindings();
 
        String messageID = entity.getMessageID();
        if (messageID != null) {
            stmt.bindString(1, messageID);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBSyncMessage entity) {
        stmt.clearBindings();
 
        String messageID = entity.getMessageID();
        if (messageID != null) {
            stmt.bindString(1, messageID);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public DBSyncMessage readEntity(Cursor cursor, int offset) {
        DBSyncMessage entity = new DBSyncMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // messageID
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DBSyncMessage entity, int offset) {
        entity.setMessageID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
     }
    
    @Override
    protected final String updateKeyAfterInsert(DBSyncMessage entity, long rowId) {
        return entity.getMessageID();
    }
    
    @Override
    public String getKey(DBSyncMessage entity) {
        if(entity != null) {
            return entity.getMessageID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DBSyncMessage entity) {
        return entity.getMessageID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
