package com.dortefen.mobile.base.dbcenter.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortefen.mobile.base.dbcenter.db.bean.Group;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "GROUP".
*/
public class GroupDao extends AbstractDao<Group, String> {

    public static final String TABLENAME = "GROUP";

    /**
     * Properties of entity Group.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property GroupID = new Property(0, String.class, "groupID", true, "GROUP_ID");
        public final static Property CategoryID = new Property(1, String.class, "categoryID", false, "CATEGORY_ID");
        public final static Property GroupName = new Property(2, String.class, "groupName", false, "GROUP_NAME");
        public final static Property OnlineCount = new Property(3, String.class, "onlineCount", false, "ONLINE_COUNT");
        public final static Property MemberCount = new Property(4, String.class, "memberCount", false, "MEMBER_COUNT");
        public final static Property AdminID = new Property(5, String.class, "adminID", false, "ADMIN_ID");
        public final static Property PortraitURL = new Property(6, String.class, "portraitURL", false, "PORTRAIT_URL");
        public final static Property CreateTime = new Property(7, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property AddressBook = new Property(8, String.class, "addressBook", false, "ADDRESS_BOOK");
        public final static Property DataVersion = new Property(9, Long.class, "dataVersion", false, "DATA_VERSION");
    }

    private DaoSession daoSession;


    public GroupDao(DaoConfig config) {
        super(config);
    }
    
    public GroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP\" (" + //
                "\"GROUP_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: groupID
                "\"CATEGORY_ID\" TEXT," + // 1: categoryID
                "\"GROUP_NAME\" TEXT," + // 2: groupName
                "\"ONLINE_COUNT\" TEXT," + // 3: onlineCount
                "\"MEMBER_COUNT\" TEXT," + // 4: memberCount
                "\"ADMIN_ID\" TEXT," + // 5: adminID
                "\"PORTRAIT_URL\" TEXT," + // 6: portraitURL
                "\"CREATE_TIME\" INTEGER," + // 7: createTime
                "\"ADDRESS_BOOK\" TEXT," + // 8: addressBook
                "\"DATA_VERSION\" INTEGER);"); // 9: dataVersion
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Group entity) {
        stmt.clearBindings();
 
        String groupID = entity.getGroupID();
        if (groupID != null) {
            stmt.bindString(1, groupID);
        }
 
        String categoryID = entity.getCategoryID();
        if (categoryID != null) {
            stmt.bindString(2, categoryID);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(3, groupName);
        }
 
        String onlineCount = entity.getOnlineCount();
        if (onlineCount != null) {
            stmt.bindString(4, onlineCount);
        }
 
        String memberCount = entity.getMemberCount();
        if (memberCount != null) {
            stmt.bindString(5, memberCount);
        }
 
        String adminID = entity.getAdminID();
        if (adminID != null) {
            stmt.bindString(6, adminID);
        }
 
        String portraitURL = entity.getPortraitURL();
        if (portraitURL != null) {
            stmt.bindString(7, portraitURL);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(8, createTime);
        }
 
        String addressBook = entity.getAddressBook();
        if (addressBook != null) {
            stmt.bindString(9, addressBook);
        }
 
        Long dataVersion = entity.getDataVersion();
        if (dataVersion != null) {
            stmt.bindLong(10, dataVersion);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Group entity) {
        stmt.clearBindings();
 
        String groupID = entity.getGroupID();
        if (groupID != null) {
            stmt.bindString(1, groupID);
        }
 
        String categoryID = entity.getCategoryID();
        if (categoryID != null) {
            stmt.bindString(2, categoryID);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(3, groupName);
        }
 
        String onlineCount = entity.getOnlineCount();
        if (onlineCount != null) {
            stmt.bindString(4, onlineCount);
        }
 
        String memberCount = entity.getMemberCount();
        if (memberCount != null) {
            stmt.bindString(5, memberCount);
        }
 
        String adminID = entity.getAdminID();
        if (adminID != null) {
            stmt.bindString(6, adminID);
        }
 
        String portraitURL = entity.getPortraitURL();
        if (portraitURL != null) {
            stmt.bindString(7, portraitURL);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(8, createTime);
        }
 
        String addressBook = entity.getAddressBook();
        if (addressBook != null) {
            stmt.bindString(9, addressBook);
        }
 
        Long dataVersion = entity.getDataVersion();
        if (dataVersion != null) {
            stmt.bindLong(10, dataVersion);
        }
    }

    @Override
    protected final void attachEntity(Group entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Group readEntity(Cursor cursor, int offset) {
        Group entity = new Group( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // groupID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // categoryID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // groupName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // onlineCount
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // memberCount
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // adminID
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // portraitURL
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // createTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // addressBook
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) // dataVersion
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Group entity, int offset) {
        entity.setGroupID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCategoryID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOnlineCount(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMemberCount(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAdminID(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPortraitURL(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreateTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setAddressBook(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDataVersion(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
     }
    
    @Override
    protected final String updateKeyAfterInsert(Group entity, long rowId) {
        return entity.getGroupID();
    }
    
    @Override
    public String getKey(Group entity) {
        if(entity != null) {
            return entity.getGroupID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Group entity) {
        return entity.getGroupID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
