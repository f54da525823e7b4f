package com.dortefen.mobile.base.dbcenter.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortefen.mobile.base.dbcenter.db.bean.Contact;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CONTACT".
*/
public class ContactDao extends AbstractDao<Contact, String> {

    public static final String TABLENAME = "CONTACT";

    /**
     * Properties of entity Contact.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property ContactID = new Property(0, String.class, "contactID", true, "CONTACT_ID");
        public final static Property OaName = new Property(1, String.class, "oaName", false, "OA_NAME");
        public final static Property RealName = new Property(2, String.class, "realName", false, "REAL_NAME");
        public final static Property Sex = new Property(3, String.class, "sex", false, "SEX");
        public final static Property Chat = new Property(4, String.class, "chat", false, "CHAT");
        public final static Property PortraitURL = new Property(5, String.class, "portraitURL", false, "PORTRAIT_URL");
        public final static Property AddressBook = new Property(6, String.class, "addressBook", false, "ADDRESS_BOOK");
        public final static Property DataVersion = new Property(7, Long.class, "dataVersion", false, "DATA_VERSION");
    }

    private DaoSession daoSession;


    public ContactDao(DaoConfig config) {
        super(config);
    }
    
    public ContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT\" (" + //
                "\"CONTACT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: contactID
                "\"OA_NAME\" TEXT," + // 1: oaName
                "\"REAL_NAME\" TEXT," + // 2: realName
                "\"SEX\" TEXT," + // 3: sex
                "\"CHAT\" TEXT," + // 4: chat
                "\"PORTRAIT_URL\" TEXT," + // 5: portraitURL
                "\"ADDRESS_BOOK\" TEXT," + // 6: addressBook
                "\"DATA_VERSION\" INTEGER);"); // 7: dataVersion
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Contact entity) {
        stmt.clearBindings();
 
        String contactID = entity.getContactID();
        if (contactID != null) {
            stmt.bindString(1, contactID);
        }
 
        String oaName = entity.getOaName();
        if (oaName != null) {
            stmt.bindString(2, oaName);
        }
 
        String realName = entity.getRealName();
        if (realName != null) {
            stmt.bindString(3, realName);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(4, sex);
        }
 
        String chat = entity.getChat();
        if (chat != null) {
            stmt.bindString(5, chat);
        }
 
        String portraitURL = entity.getPortraitURL();
        if (portraitURL != null) {
            stmt.bindString(6, portraitURL);
        }
 
        String addressBook = entity.getAddressBook();
        if (addressBook != null) {
            stmt.bindString(7, addressBook);
        }
 
        Long dataVersion = entity.getDataVersion();
        if (dataVersion != null) {
            stmt.bindLong(8, dataVersion);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Contact entity) {
        stmt.clearBindings();
 
        String contactID = entity.getContactID();
        if (contactID != null) {
            stmt.bindString(1, contactID);
        }
 
        String oaName = entity.getOaName();
        if (oaName != null) {
            stmt.bindString(2, oaName);
        }
 
        String realName = entity.getRealName();
        if (realName != null) {
            stmt.bindString(3, realName);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(4, sex);
        }
 
        String chat = entity.getChat();
        if (chat != null) {
            stmt.bindString(5, chat);
        }
 
        String portraitURL = entity.getPortraitURL();
        if (portraitURL != null) {
            stmt.bindString(6, portraitURL);
        }
 
        String addressBook = entity.getAddressBook();
        if (addressBook != null) {
            stmt.bindString(7, addressBook);
        }
 
        Long dataVersion = entity.getDataVersion();
        if (dataVersion != null) {
            stmt.bindLong(8, dataVersion);
        }
    }

    @Override
    protected final void attachEntity(Contact entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Contact readEntity(Cursor cursor, int offset) {
        Contact entity = new Contact( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // contactID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // oaName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // realName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sex
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // chat
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // portraitURL
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // addressBook
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // dataVersion
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Contact entity, int offset) {
        entity.setContactID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOaName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRealName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSex(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChat(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPortraitURL(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAddressBook(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDataVersion(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    @Override
    protected final String updateKeyAfterInsert(Contact entity, long rowId) {
        return entity.getContactID();
    }
    
    @Override
    public String getKey(Contact entity) {
        if(entity != null) {
            return entity.getContactID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Contact entity) {
        return entity.getContactID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
