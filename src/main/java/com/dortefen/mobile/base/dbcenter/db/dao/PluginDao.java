package com.dortefen.mobile.base.dbcenter.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortefen.mobile.base.dbcenter.db.bean.Plugin;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PLUGIN".
*/
public class PluginDao extends AbstractDao<Plugin, String> {

    public static final String TABLENAME = "PLUGIN";

    /**
     * Properties of entity Plugin.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property PluginID = new Property(0, String.class, "pluginID", true, "PLUGIN_ID");
    }


    public PluginDao(DaoConfig config) {
        super(config);
    }
    
    public PluginDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PLUGIN\" (" + //
                "\"PLUGIN_ID\" TEXT PRIMARY KEY NOT NULL);"); // 0: pluginID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLUGIN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Plugin entity) {
        stmt.clearBindings();
 
        String pluginID = entity.getPluginID();
        if (pluginID != null) {
            stmt.bindString(1, pluginID);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Plugin entity) {
        stmt.clearBindings();
 
        String pluginID = entity.getPluginID();
        if (pluginID != null) {
            stmt.bindString(1, pluginID);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Plugin readEntity(Cursor cursor, int offset) {
        Plugin entity = new Plugin( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // pluginID
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Plugin entity, int offset) {
        entity.setPluginID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
     }
    
    @Override
    protected final String updateKeyAfterInsert(Plugin entity, long rowId) {
        return entity.getPluginID();
    }
    
    @Override
    public String getKey(Plugin entity) {
        if(entity != null) {
            return entity.getPluginID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Plugin entity) {
        return entity.getPluginID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
