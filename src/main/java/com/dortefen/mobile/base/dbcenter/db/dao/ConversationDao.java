package com.dortefen.mobile.base.dbcenter.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortefen.mobile.base.dbcenter.db.bean.Conversation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CONVERSATION".
*/
public class ConversationDao extends AbstractDao<Conversation, String> {

    public static final String TABLENAME = "CONVERSATION";

    /**
     * Properties of entity Conversation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property ID = new Property(0, String.class, "ID", true, "ID");
        public final static Property IsTop = new Property(1, Boolean.class, "isTop", false, "IS_TOP");
        public final static Property IsMsgDisturb = new Property(2, Boolean.class, "isMsgDisturb", false, "IS_MSG_DISTURB");
        public final static Property IsInTheGroup = new Property(3, Boolean.class, "isInTheGroup", false, "IS_IN_THE_GROUP");
        public final static Property UserId = new Property(4, String.class, "userId", false, "USER_ID");
    }


    public ConversationDao(DaoConfig config) {
        super(config);
    }
    
    public ConversationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONVERSATION\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: ID
                "\"IS_TOP\" INTEGER," + // 1: isTop
                "\"IS_MSG_DISTURB\" INTEGER," + // 2: isMsgDisturb
                "\"IS_IN_THE_GROUP\" INTEGER," + // 3: isInTheGroup
                "\"USER_ID\" TEXT);"); // 4: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONVERSATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Conversation entity) {
        stmt.clearBindings();
 
        String ID = entity.getID();
        if (ID != null) {
            stmt.bindString(1, ID);
        }
 
        Boolean isTop = entity.getIsTop();
        if (isTop != null) {
            stmt.bindLong(2, isTop ? 1L: 0L);
        }
 
        Boolean isMsgDisturb = entity.getIsMsgDisturb();
        if (isMsgDisturb != null) {
            stmt.bindLong(3, isMsgDisturb ? 1L: 0L);
        }
 
        Boolean isInTheGroup = entity.getIsInTheGroup();
        if (isInTheGroup != null) {
            stmt.bindLong(4, isInTheGroup ? 1L: 0L);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Conversation entity) {
        stmt.clearBindings();
 
        String ID = entity.getID();
        if (ID != null) {
            stmt.bindString(1, ID);
        }
 
        Boolean isTop = entity.getIsTop();
        if (isTop != null) {
            stmt.bindLong(2, isTop ? 1L: 0L);
        }
 
        Boolean isMsgDisturb = entity.getIsMsgDisturb();
        if (isMsgDisturb != null) {
            stmt.bindLong(3, isMsgDisturb ? 1L: 0L);
        }
 
        Boolean isInTheGroup = entity.getIsInTheGroup();
        if (isInTheGroup != null) {
            stmt.bindLong(4, isInTheGroup ? 1L: 0L);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Conversation readEntity(Cursor cursor, int offset) {
        Conversation entity = new Conversation( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // ID
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // isTop
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // isMsgDisturb
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isInTheGroup
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // userId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Conversation entity, int offset) {
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIsTop(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setIsMsgDisturb(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setIsInTheGroup(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final String updateKeyAfterInsert(Conversation entity, long rowId) {
        return entity.getID();
    }
    
    @Override
    public String getKey(Conversation entity) {
        if(entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Conversation entity) {
        return entity.getID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
