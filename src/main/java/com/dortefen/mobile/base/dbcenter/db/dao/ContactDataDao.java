package com.dortefen.mobile.base.dbcenter.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortefen.mobile.base.dbcenter.db.bean.ContactData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CONTACT_DATA".
*/
public class ContactDataDao extends AbstractDao<ContactData, String> {

    public static final String TABLENAME = "CONTACT_DATA";

    /**
     * Properties of entity ContactData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property DataID = new Property(0, String.class, "dataID", true, "DATA_ID");
    }


    public ContactDataDao(DaoConfig config) {
        super(config);
    }
    
    public ContactDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT_DATA\" (" + //
                "\"DATA_ID\" TEXT PRIMARY KEY NOT NULL);"); // 0: dataID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactData entity) {
        stmt.clearBindings();
 
        String dataID = entity.getDataID();
        if (dataID != null) {
            stmt.bindString(1, dataID);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactData entity) {
        stmt.clearBindings();
 
        String dataID = entity.getDataID();
        if (dataID != null) {
            stmt.bindString(1, dataID);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public ContactData readEntity(Cursor cursor, int offset) {
        ContactData entity = new ContactData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // dataID
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ContactData entity, int offset) {
        entity.setDataID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
     }
    
    @Override
    protected final String updateKeyAfterInsert(ContactData entity, long rowId) {
        return entity.getDataID();
    }
    
    @Override
    public String getKey(ContactData entity) {
        if(entity != null) {
            return entity.getDataID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContactData entity) {
        return entity.getDataID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
