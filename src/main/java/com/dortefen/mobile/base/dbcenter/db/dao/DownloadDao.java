/*
 * Maps the Download entity onto the DOWNLOAD table, which has six columns and a text primary key
 * FILE_ID. The position of each Properties entry is the column's place in the CREATE TABLE
 * statement, its cursor offset, and, plus one, its statement bind index. Writes go through
 * bindValues, with one variant for greenDAO's DatabaseStatement and one for the platform
 * SQLiteStatement. Reads go through readKey and the two readEntity methods. The key is the fileId
 * the caller supplies, not an SQLite rowid, which is why updateKeyAfterInsert returns the entity's
 * own id.
 */
package com.dortefen.mobile.base.dbcenter.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortefen.mobile.base.dbcenter.db.bean.Download;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DOWNLOAD".
*/
public class DownloadDao extends AbstractDao<Download, String> {

    /**
     * Unquoted table name; the SQL in createTable and dropTable writes the name itself in quotes.
     */
    public static final String TABLENAME = "DOWNLOAD";

    /**
     * Properties of entity Download.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Position 0 in the table and the only property flagged as primary key; it is a String,
         * which matches the String key type of this DAO.
         */
        public final static Property FileId = new Property(0, String.class, "fileId", true, "FILE_ID");
        public final static Property ThreadId = new Property(1, Integer.class, "threadId", false, "THREAD_ID");
        public final static Property StartPos = new Property(2, Integer.class, "startPos", false, "START_POS");
        public final static Property EndPos = new Property(3, Integer.class, "endPos", false, "END_POS");
        public final static Property CompeleteSize = new Property(4, Integer.class, "compeleteSize", false, "COMPELETE_SIZE");
        public final static Property Url = new Property(5, String.class, "url", false, "URL");
    }


    /**
     * Builds the DAO without a session, so it is not tied to any DaoSession.
     */
    public DownloadDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This is the constructor DaoSession uses, passing its own cloned config.
     */
    public DownloadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Example: with ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS
        // "DOWNLOAD" (.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only FILE_ID is NOT NULL; every other column accepts NULL, which matches the nullable
        // Integer and String fields of the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD\" (" +
                "\"FILE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: fileId
                "\"THREAD_ID\" INTEGER," + // 1: threadId
                "\"START_POS\" INTEGER," + // 2: startPos
                "\"END_POS\" INTEGER," + // 3: endPos
                "\"COMPELETE_SIZE\" INTEGER," + // 4: compeleteSize
                "\"URL\" TEXT);"); // 5: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Example: with ifExists true this runs DROP TABLE IF EXISTS "DOWNLOAD"; with false,
        // dropping a missing table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Download entity) {
        // Statements are reused, and a null field binds nothing, so clearing the bindings first is
        // what turns a null field into NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        String fileId = entity.getFileId();
        // A null fileId leaves parameter 1 NULL, which the NOT NULL primary key rejects, so the
        // insert fails.
        if (fileId != null) {
            stmt.bindString(1, fileId);
        }
 
        Integer threadId = entity.getThreadId();
        if (threadId != null) {
            // The Integer is unboxed and widened to long; column THREAD_ID takes bind index 2, one
            // more than its property position 1.
            stmt.bindLong(2, threadId);
        }
 
        Integer startPos = entity.getStartPos();
        if (startPos != null) {
            stmt.bindLong(3, startPos);
        }
 
        Integer endPos = entity.getEndPos();
        if (endPos != null) {
            stmt.bindLong(4, endPos);
        }
 
        Integer compeleteSize = entity.getCompeleteSize();
        if (compeleteSize != null) {
            stmt.bindLong(5, compeleteSize);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Download entity) {
        stmt.clearBindings();
 
        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(1, fileId);
        }
 
        Integer threadId = entity.getThreadId();
        if (threadId != null) {
            stmt.bindLong(2, threadId);
        }
 
        Integer startPos = entity.getStartPos();
        if (startPos != null) {
            stmt.bindLong(3, startPos);
        }
 
        Integer endPos = entity.getEndPos();
        if (endPos != null) {
            stmt.bindLong(4, endPos);
        }
 
        Integer compeleteSize = entity.getCompeleteSize();
        if (compeleteSize != null) {
            stmt.bindLong(5, compeleteSize);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor, so it can be nonzero when the
        // row shares a cursor with other columns; a NULL key comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Download readEntity(Cursor cursor, int offset) {
        // Example with offset 0: column 0 gives fileId and column 4 gives compeleteSize; the
        // isNull checks keep SQL NULL as Java null, where getInt alone would return 0.
        Download entity = new Download(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // fileId
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // threadId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // startPos
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // endPos
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // compeleteSize
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // url
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Download entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same offsets as the
        // constructor form above.
        entity.setFileId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setThreadId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setStartPos(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setEndPos(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setCompeleteSize(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final String updateKeyAfterInsert(Download entity, long rowId) {
        return entity.getFileId();
    }
    
    @Override
    public String getKey(Download entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getFileId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Download entity) {
        // Unlike getKey, this dereferences entity, so it must not be null; an entity without a
        // fileId counts as having no key.
        return entity.getFileId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
