package com.dortefen.mobile.base.dbcenter.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortefen.mobile.base.dbcenter.db.bean.RedPacket;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "RED_PACKET".
*/
public class RedPacketDao extends AbstractDao<RedPacket, String> {

    public static final String TABLENAME = "RED_PACKET";

    /**
     * Properties of entity RedPacket.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property PacketID = new Property(0, String.class, "packetID", true, "PACKET_ID");
    }


    public RedPacketDao(DaoConfig config) {
        super(config);
    }
    
    public RedPacketDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"RED_PACKET\" (" + //
                "\"PACKET_ID\" TEXT PRIMARY KEY NOT NULL);"); // 0: packetID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RED_PACKET\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RedPacket entity) {
        stmt.clearBindings();
 
        String packetID = entity.getPacketID();
        if (packetID != null) {
            stmt.bindString(1, packetID);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RedPacket entity) {
        stmt.clearBindings();
 
        String packetID = entity.getPacketID();
        if (packetID != null) {
            stmt.bindString(1, packetID);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public RedPacket readEntity(Cursor cursor, int offset) {
        RedPacket entity = new RedPacket( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // packetID
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RedPacket entity, int offset) {
        entity.setPacketID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
     }
    
    @Override
    protected final String updateKeyAfterInsert(RedPacket entity, long rowId) {
        return entity.getPacketID();
    }
    
    @Override
    public String getKey(RedPacket entity) {
        if(entity != null) {
            return entity.getPacketID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RedPacket entity) {
        return entity.getPacketID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
