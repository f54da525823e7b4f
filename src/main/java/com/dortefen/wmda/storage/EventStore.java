/*
 * Keeps analytics events in a single SQLite file, one row per event with its payload, user id,
 * user blob and creation time, so they can be read back oldest first, sent, and then trimmed.
 * Callers insert rows, fetch a batch with getEvents, and after a successful send remove everything
 * up to the last sent _id with deleteUpTo. Each public method opens the helper's connection and
 * closes it again in its finally block, so no connection stays open between calls. A write that
 * throws deletes the whole database file, so later calls start from a fresh empty table.
 */
package com.dortefen.wmda.storage;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.text.TextUtils;

import com.dortefen.wmda.log.Logger;

import java.io.File;
import java.util.ArrayList;

/**
 * 事件存储模块
 */
public class EventStore {

    /**
     * One stored row as read by getEvents, with _id kept as a string so it can be passed back to
     * deleteUpTo as lastId.
     */
    public static class EventRecord {
        public String id;
        public byte[] data;
        public String userId;
        public byte[] user;

        /**
         * Rough weight of the record, used only for the batch cap in getEvents: string lengths
         * count chars, and arrays count bytes. For example, id "42", a 100-byte data, an empty
         * userId and a 50-byte user give 2 + 100 + 0 + 50 = 152.
         */
        private int size() {
            int size = 0;
            size += (id != null ? id.length() : 0);
            size += (data != null ? data.length : 0);
            size += (userId != null ? userId.length() : 0);
            size += (user != null ? user.length : 0);
            return size;
        }
    }

    private final DatabaseHelper database;

    /**
     * The helper is created once here but opens its connection lazily, so no disk access happens
     * in the constructor.
     */
    public EventStore(Context context) {
        database = new DatabaseHelper(context, "wmda.db");
    }

    public long getSize() {
        return database.getLength();
    }

    public long getFreeSpace() {
        return database.getUsableSpace();
    }

    /**
     * Returns the table's row count after the insert, or -1 if the name is empty or the insert or
     * count throws.
     */
    public int insert(String tableName, byte[] data, String userId, byte[] user) {
        if (TextUtils.isEmpty(tableName)) {
            Logger.error("Storage", "事件插入失败，表名称为空");
            return -1;
        }
        // A null userId is stored as an empty string, so the user_id column never holds null from
        // this path.
        if (userId == null) {
            userId = "";
        }
        Cursor cursor = null;
        int count = -1;
        boolean execSuc = true;
        try {
            SQLiteDatabase db = database.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("data", data);
            values.put("user_id", userId);
            values.put("user", user);
            values.put("create_time", System.currentTimeMillis());
            // The result of db.insert is ignored, so the count below is the only success signal
            // the caller gets.
            db.insert(tableName, null, values);

            cursor = db.rawQuery("SELECT COUNT(*) FROM " + tableName, null);
            cursor.moveToFirst();
            count = cursor.getInt(0);
        } catch (Exception e) {
            execSuc = false;
            Logger.error("Storage", "事件插入异常：" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Any failure above discards the whole database file rather than one row.
            if (!execSuc) {
                database.deleteDatabase();
            }
            database.close();
        }
        return count;
    }

    /**
     * Removes the row with the smallest _id, which is the oldest event.
     */
    public void deleteFirst(String tableName) {
        if (TextUtils.isEmpty(tableName)) {
            Logger.error("Storage", "删除表头失败，表名称为空");
            return;
        }
        Cursor cursor = null;
        boolean execSuc = true;
        try {
            SQLiteDatabase db = database.getWritableDatabase();
            cursor = db.rawQuery("SELECT * FROM " + tableName + " ORDER BY _id ASC LIMIT 1", null);
            if (cursor.getColumnCount() > 0) {
                String firstId = "";
                // With LIMIT 1, moveToFirst puts the cursor back on row 0, so the next moveToNext
                // steps past the end and the loop body runs once. If there are no rows the loop
                // does not run and firstId stays empty.
                while (cursor.moveToNext()) {
                    firstId = cursor.getString(cursor.getColumnIndex("_id"));
                    cursor.moveToFirst();
                }

                if (TextUtils.isEmpty(firstId)) {
                    Logger.debug("Storage", "First Id 为空");
                } else {
                    db.delete(tableName, "_id = " + firstId, null);
                }

            } else {
                Logger.debug("Storage", "数据库为空，无需删除");
            }
        } catch (Exception e) {
            Logger.error("Storage", "删除表头异常：" + e);
            // The cursor is closed and nulled here so the finally block does not close it a second
            // time.
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
            execSuc = false;
        } finally {
            if (!execSuc) {
                database.deleteDatabase();
            }

            database.close();
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns up to limit of the oldest rows with a total weight of at most 1 MiB. It returns null
     * only when tableName is empty.
     */
    public ArrayList<EventRecord> getEvents(String tableName, int limit) {
        if (TextUtils.isEmpty(tableName)) {
            Logger.error("Storage", "获取事件失败，表名称为空");
            return null;
        }
        Cursor cursor = null;
        ArrayList<EventRecord> events = null;
        try {
            SQLiteDatabase db = database.getReadableDatabase();

            // Zero or a negative limit means a default batch of 1000 rows.
            if(limit <= 0){
                limit = 1000;
            }
            events = new ArrayList<EventRecord>();
            // Each pass queries the first limit rows. If their summed weight goes past 1 MiB,
            // limit is halved and the query runs again. This repeats until a batch fits or limit
            // drops below 1, and in that case the cleared list comes back empty.
            while (true) {
                if(limit < 1){
                    break;
                }
                int capacity = 0;
                boolean overLimit;
                cursor = db.rawQuery("SELECT _id,data,user_id,user FROM " + tableName + " ORDER BY _id ASC limit " + limit, null);
                try {
                    while (cursor.moveToNext()) {
                        try {
                            String id = cursor.getString(cursor.getColumnIndex("_id"));
                            byte[] data = cursor.getBlob(cursor.getColumnIndex("data"));
                            String userId = cursor.getString(cursor.getColumnIndex("user_id"));
                            byte[] user = cursor.getBlob(cursor.getColumnIndex("user"));
                            EventRecord event = new EventRecord();
                            event.id = id;
                            event.data = data;
                            event.userId = userId;
                            event.user = user;
                            capacity += event.size();
                            // The record that crosses the cap is not added, and the scan stops
                            // there.
                            if(capacity <= 1024 * 1024) {
                                events.add(event);
                            } else {
                                break;
                            }
                        } catch (IllegalStateException e) {
                            //游标异常交由外层处理，折半重试
                            throw e;
                        } catch (Exception e) {
                            Logger.error("Storage", e.toString());
                        }
                    }
                    overLimit = capacity > 1024 * 1024;
                } catch (IllegalStateException e) {
                    Logger.debug("Storage", e.toString());
                    overLimit = true;
                }
                if(overLimit) {
                    //数据量超过限制，折半重试
                    limit = cursor.getCount() / 2;
                    Logger.debug("Storage", "数据量超过限制,折半上报数据,上报条数: " + limit);
                    // Records from the rejected pass are dropped so the retry starts from an empty
                    // list.
                    events.clear();
                    cursor.close();
                    cursor = null;
                    continue;
                }
                break;
            }
        } catch (Exception e) {
            Logger.error("Storage", "获取事件异常：" + e.toString());
        } finally {
            database.close();
            if (cursor != null) {
                cursor.close();
            }
        }
        return events;
    }

    /**
     * Deletes every row whose _id is at most lastId and returns how many rows remain, or -1 on
     * failure, which also deletes the database file.
     */
    public int deleteUpTo(String tableName, String lastId) {
        if (TextUtils.isEmpty(tableName)) {
            Logger.error("Storage", "清空数据库中之前上传的事件失败，表名称为空");
            return -1;
        }
        int count = -1;
        boolean execSuc = true;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = database.getWritableDatabase();
            db.delete(tableName, "_id <= " + lastId, null);
            cursor = db.rawQuery("SELECT COUNT(*) FROM " + tableName, null);
            cursor.moveToFirst();
            count = cursor.getInt(0);
        } catch (Exception e) {
            execSuc = false;
            String msg = "清除数据异常：lastId = " + lastId + "\n异常：" + e.toString();
            Logger.error("Storage", msg);
        } finally {
            if (!execSuc) {
                database.deleteDatabase();
            }
            database.close();
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Read-only count that returns 0 on any failure and, unlike the write methods, never deletes
     * the file.
     */
    public int getCount(String tableName) {
        if (TextUtils.isEmpty(tableName)) {
            Logger.error("Storage", "获取已存储事件数失败，表名称为空");
            return 0;
        }
        Cursor cursor = null;
        int count = 0;
        try {
            SQLiteDatabase db = database.getReadableDatabase();
            cursor = db.rawQuery("SELECT COUNT(*) FROM " + tableName, null);
            cursor.moveToFirst();
            count = cursor.getInt(0);
        } catch (Exception e) {
            Logger.error("Storage", "获取事件数异常：" + e.toString());
        } finally {
            database.close();
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    public static class DatabaseHelper extends SQLiteOpenHelper {

        private final String dbName;
        private File dbFile = null;
        public DatabaseHelper(Context context, String dbName) {
            // Schema version 2. Upgrades keep the existing table as it is, and downgrades rebuild
            // it empty.
            super(context, dbName, null, 2);
            this.dbName = dbName;
            try {
                // The file path is kept for the size checks and for deleteDatabase. It stays null
                // if the lookup fails, and then getLength returns -1.
                dbFile = context.getDatabasePath(this.dbName);
            } catch (Exception e){
                Logger.error("Storage", "获取数据库路径异常：" + e.toString());
            }
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                // Only t_event is created, so callers must pass that table name. AUTOINCREMENT
                // keeps _id increasing, which the ordering and deleteUpTo rely on.
                db.execSQL(
                        "CREATE TABLE " + "t_event" + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                "data BLOB NOT NULL, " +
                                "user_id STRING, " +
                                "user BLOB NOT NULL, " +
                                "create_time INTEGER NOT NULL" +
                                ");"
                );
            } catch(Exception e) {
                Logger.error("Storage", "数据库创建异常：" + e.toString());
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

        /**
         * Dropping and then calling onCreate discards all stored events whenever the file's
         * version is newer than 2.
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                db.execSQL(
                        "DROP TABLE IF EXISTS " + "t_event"
                );
            } catch (Exception e) {
                Logger.error("Storage", "数据库降级异常：" + e.toString());
            }
            onCreate(db);
        }

        /**
         * The connection is closed before the file is removed. A null dbFile throws here and is
         * caught and logged.
         */
        public void deleteDatabase() {
            try{
                close();
                dbFile.delete();
            } catch(Exception e) {
                Logger.error("Storage", "数据库删除异常："+e.toString());
            }
        }

        /**
         * Returns the free bytes on the volume that holds the file. When the file is missing or
         * the API level is below 9, it returns a fixed 10 MiB.
         */
        @TargetApi(9)
        public long getUsableSpace() {
            if(Build.VERSION.SDK_INT >= 9 && dbFile != null && dbFile.exists()){
                return dbFile.getUsableSpace();
            }

            //10M
            return 10 * 1024 * 1024;
        }

        /**
         * Returns the database file's size in bytes, or -1 if the file is not there.
         */
        public long getLength(){
            if(dbFile != null && dbFile.exists()){
                return dbFile.length();
            }
            return -1;
        }
    }
}
