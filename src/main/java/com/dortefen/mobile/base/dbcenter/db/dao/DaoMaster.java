/*
 * Defines the database schema for the entity tables listed below and hands out DAO sessions over
 * it. The static createAllTables and dropAllTables methods delegate to each DAO's own DDL, in the
 * same DAO order as the constructor's registrations. OpenHelper creates every table when Android
 * first builds the database file, and DevOpenHelper handles a version change by dropping and
 * recreating everything. The constructor registers each DAO class so the inherited daoConfigMap
 * holds one DaoConfig per DAO, and newSession passes that map to DaoSession. A DaoMaster needs an
 * already open Database, so callers open one through a helper first, as newDevSession does.
 */
package com.dortefen.mobile.base.dbcenter.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 22): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The helper and AbstractDaoMaster both use this value: raising it makes Android call
     * onUpgrade on devices whose stored database is older, which with DevOpenHelper erases every
     * row.
     */
    public static final int SCHEMA_VERSION = 22;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        DownloadDao.createTable(db, ifNotExists);
        PluginDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        ContactDataDao.createTable(db, ifNotExists);
        ContactDao.createTable(db, ifNotExists);
        SearchHistoryDao.createTable(db, ifNotExists);
        FileDao.createTable(db, ifNotExists);
        RedPacketDao.createTable(db, ifNotExists);
        ConversationDao.createTable(db, ifNotExists);
        GroupDao.createTable(db, ifNotExists);
        GroupMemberDao.createTable(db, ifNotExists);
        AppDataDao.createTable(db, ifNotExists);
        StickerGroupDao.createTable(db, ifNotExists);
        DBSyncMessageDao.createTable(db, ifNotExists);
        StickerDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        DownloadDao.dropTable(db, ifExists);
        PluginDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        ContactDataDao.dropTable(db, ifExists);
        ContactDao.dropTable(db, ifExists);
        SearchHistoryDao.dropTable(db, ifExists);
        FileDao.dropTable(db, ifExists);
        RedPacketDao.dropTable(db, ifExists);
        ConversationDao.dropTable(db, ifExists);
        GroupDao.dropTable(db, ifExists);
        GroupMemberDao.dropTable(db, ifExists);
        AppDataDao.dropTable(db, ifExists);
        StickerGroupDao.dropTable(db, ifExists);
        DBSyncMessageDao.dropTable(db, ifExists);
        StickerDao.dropTable(db, ifExists);
    }
    
    /**
     * Base for helpers that fix the database version to SCHEMA_VERSION and build the full schema
     * on first open; subclasses decide how a version change is handled.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * Android calls this only when the database file has no schema yet, so none of the tables
         * can exist and createAllTables runs with ifNotExists false.
         */
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            // Recreating comes after the drop; in the other order the CREATE statements, run
            // without IF NOT EXISTS, would throw on the tables that still exist.
            onCreate(db);
        }
    }

    /**
     * Wraps the platform SQLiteDatabase in greenDAO's StandardDatabase so all later code works on
     * the Database interface.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * registerDaoClass builds and stores a DaoConfig for each DAO class, and DaoSession looks up
     * every one of them by class, so a DAO left out here makes session construction throw a
     * NullPointerException.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DownloadDao.class);
        registerDaoClass(PluginDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(ContactDataDao.class);
        registerDaoClass(ContactDao.class);
        registerDaoClass(SearchHistoryDao.class);
        registerDaoClass(FileDao.class);
        registerDaoClass(RedPacketDao.class);
        registerDaoClass(ConversationDao.class);
        registerDaoClass(GroupDao.class);
        registerDaoClass(GroupMemberDao.class);
        registerDaoClass(AppDataDao.class);
        registerDaoClass(StickerGroupDao.class);
        registerDaoClass(DBSyncMessageDao.class);
        registerDaoClass(StickerDao.class);
    }
    
    /**
     * Session scope caches entities by key, so loading the same row twice through this session
     * returns the same object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    /**
     * Lets the caller choose the identity scope, for example IdentityScopeType.None to get a fresh
     * object on every load.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * 开发时使用
     */
    public static DaoSession newDevSession(Context context,String dbName) {
        // Opening through DevOpenHelper means a schema version change wipes the database;
        // getWritableDb opens the file and runs onCreate or onUpgrade first if needed.
        DevOpenHelper openHelper = new DevOpenHelper(context,dbName);
        Database db = openHelper.getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

}
