/*
 * Wraps SQLite access to the "user" table in login_user.db, which stores one row per login session
 * and maps rows to and from LoginSessionBean. Callers must call openDb, which builds a
 * UserDbHelper and obtains database, then run queries or writes, then call closeDb; the other
 * methods use the database field and expect it to be open. Most reads go through raw-query cursor
 * helpers ordered by cur_time, newest first, and close their cursor in finally. Inserts keep the
 * table small: once the row count exceeds 25, the 16 rows with the smallest cur_time are deleted.
 */
package com.dortefen.loginsdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.login.PassportSettings;
import com.dortefen.loginsdk.model.LoginSessionBean;
import com.dortefen.loginsdk.model.TicketParser;

import java.util.ArrayList;

public class UserDbManager {

    /**
     * Both dbHelper and database are replaced on every openDb call.
     */
    private UserDbHelper dbHelper;
    private SQLiteDatabase database;
    private Context mContext;

    private static final String DB_NAME = "login_user.db";
    private final String TAG = "DBManager";
    private final String TABLE_NAME = "user";

    /**
     * Row cap used by queryRecentCursor, and so by queryAllUsers(true).
     */
    private final int QUERY_LIMIT = 10;
    private final int DELETE_BATCH_SIZE = 16;

    private final int MAX_USER_COUNT = 25;

    public UserDbManager(Context context) {
        this.mContext = context;
    }

    public void openDb() {
        try {
            // A new helper is built on each open; getReadableDatabase runs onCreate on first use
            // and onUpgrade when the stored version is below DB_VERSION.
            dbHelper = new UserDbHelper(mContext, DB_NAME, UserDbHelper.DB_VERSION);
            database = dbHelper.getReadableDatabase();

            LOGGER.d("DBHelper-DBManager", "getOldversion:" + database.getVersion());

        } catch (Exception e) {
            // Failures are only logged, and database keeps its previous value (null before the
            // first successful open), so later calls throw and the callers' catch blocks log the
            // error.
            LOGGER.d(TAG, "openDB-error", e);
        }
    }

    public void saveUser(LoginSessionBean info) {
        //事务操作
        database.beginTransaction();
        try {
            // An empty or null userId makes isUserExist return false, so such a bean is always
            // inserted as a new row.
            if (isUserExist(info.userId)) {
                updateUser(info.userId, info);
            } else {
                insertUser(info);
            }
            //事务成功
            database.setTransactionSuccessful();
        } finally {
            //事务处理结束
            database.endTransaction();
        }
    }

    public void saveThirdUser(LoginSessionBean info) {
        // Same transaction as saveUser, but an existing row is rewritten through updateThirdUser.
        database.beginTransaction();
        try {
            if (isUserExist(info.userId)) {
                updateThirdUser(info.userId, info);
            } else {
                insertUser(info);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * 按照UID删除用户
     *
     * @param userId
     */
    public void deleteByUid(String userId) {
        //条件参数
        database.delete(TABLE_NAME, UserDbHelper.USER_ID + " = ?", new String[]{String.valueOf(userId)});
    }

    /**
     * 按照inputname删除用户
     *
     * @param uN
     */
    public void deleteByRememberUn(String uN) {
        //条件参数
        database.delete(TABLE_NAME, UserDbHelper.REMEMBER_UN + " = ?", new String[]{String.valueOf(uN)});
    }

    /**
     * Reads up to deleteCount user_ids in ascending cur_time order and deletes each one; each
     * delete removes every row that shares that id.
     */
    private void deleteOldest(int deleteCount) {
        Cursor cursor = null;
        try {
            cursor = queryOldestIdCursor(deleteCount);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    deleteByUid(cursor.getString(cursor.getColumnIndex(UserDbHelper.USER_ID)));
                }
            }
        } finally {
            try {
                if (cursor != null)
                    cursor.close();
            } catch (Exception e) {
                LOGGER.d(TAG, "deleteRedundantItem-error", e);
            }
        }
    }

    public void updateFingerToken(String inputname, String token) {
        Cursor cursor = null;
        try {
            // An empty or null name falls back to the user_id of the row with the greatest
            // cur_time.
            if (TextUtils.isEmpty(inputname)) {//默认最大的cur_time记录
                cursor = queryLimitedCursor(1);
            } else {
                // A non-empty argument is looked up as a user_id. The loop keeps the last row's
                // id, and when nothing matches, inputname keeps the value that was passed in.
                cursor = queryByUidCursor(inputname);
            }
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    inputname = cursor.getString(cursor.getColumnIndex(UserDbHelper.USER_ID));
                }
            }
            //create a new value
            ContentValues value = new ContentValues();
            value.put(UserDbHelper.USER_FINGER_TOKEN, token);
            // Stamping cur_time with the current time makes this row the newest, so
            // queryLimitedCursor(1) picks it on the next call.
            value.put(UserDbHelper.CUR_TIME, System.currentTimeMillis());
            // Updates every row with that user_id and silently changes nothing when none match;
            // any exception is logged and swallowed.
            database.update(TABLE_NAME, value, UserDbHelper.USER_ID + " = ?", new String[]{inputname});

        } catch (Exception e) {
            LOGGER.d(TAG, "updateUserToken" + e.getMessage());
        } finally {
            try {
                if (cursor != null)
                    cursor.close();
            } catch (Exception e) {
                LOGGER.d(TAG, "queryUIDByInputname-error", e);
            }
        }
    }

    /**
     * 内部方法，本地无此用户数据，插入新数据
     *
     * @param info
     */
    private void insertUser(LoginSessionBean info) {
        //create a new value
        ContentValues value = new ContentValues();
        value.put(UserDbHelper.USER_ID, info.userId);
        value.put(UserDbHelper.REMEMBER_UN, info.warnKey);
        value.put(UserDbHelper.REMEMBER_PWD, info.vcodeKey);
        value.put(UserDbHelper.HEAD_URL, info.data);
        value.put(UserDbHelper.USER_NAME, info.userName);
        value.put(UserDbHelper.USER_PPU, info.ppu);
        value.put(UserDbHelper.USER_FINGER_TOKEN, info.token);
        // cur_time holds expireTime, and every ordering, newest-row pick and prune in this class
        // is based on it.
        value.put(UserDbHelper.CUR_TIME, info.expireTime);
        // Tickets are stored as one serialized string, and TicketParser.parseTickets turns it back
        // into tickets on read.
        value.put(UserDbHelper.USER_TICKET, TicketParser.serializeTickets(info.tickets));
        // biz_path and biz_domain come from the current PassportSettings, not from the bean; on
        // read they are loaded into sessionId and loginIp.
        value.put(UserDbHelper.BIZ_PATH, PassportSettings.siteCode);
        value.put(UserDbHelper.BIZ_DOMAIN, PassportSettings.cookieDomain);
        //Inserting Row
        database.insert(TABLE_NAME, null, value);

        //删除
        if (getUserCount() > MAX_USER_COUNT) {
            // Example: an insert that brings the count to 26 exceeds 25, so the 16 oldest rows are
            // deleted and 10 remain. If getUserCount returns -1, no pruning happens.
            deleteOldest(DELETE_BATCH_SIZE);
        }
    }

    /**
     * 内部方法，本地有此用户数据，更新用户后续数据
     *
     * @param userID
     * @param info
     */
    public void updateUser(String userID, LoginSessionBean info) {
        //create a new value
        ContentValues value = new ContentValues();
        // Writes every column except user_id, so the row keeps its key.
        value.put(UserDbHelper.REMEMBER_UN, info.warnKey);
        value.put(UserDbHelper.REMEMBER_PWD, info.vcodeKey);
        value.put(UserDbHelper.USER_NAME, info.userName);
        value.put(UserDbHelper.USER_PPU, info.ppu);
        value.put(UserDbHelper.HEAD_URL, info.data);
        value.put(UserDbHelper.USER_FINGER_TOKEN, info.token);
        value.put(UserDbHelper.CUR_TIME, info.expireTime);
        value.put(UserDbHelper.USER_TICKET, TicketParser.serializeTickets(info.tickets));
        value.put(UserDbHelper.BIZ_PATH, PassportSettings.siteCode);
        value.put(UserDbHelper.BIZ_DOMAIN, PassportSettings.cookieDomain);

        // The update applies to every row whose user_id equals userID.
        database.update(TABLE_NAME, value, UserDbHelper.USER_ID + " = ?", new String[]{userID});
    }

    /**
     * 内部方法，第三方登录时去更新用户数据
     *
     * @param userID
     * @param info
     */
    public void updateThirdUser(String userID, LoginSessionBean info) {
        //create a new value
        ContentValues value = new ContentValues();
        // Writes the same ten columns as updateUser.
        value.put(UserDbHelper.REMEMBER_UN, info.warnKey);
        value.put(UserDbHelper.REMEMBER_PWD, info.vcodeKey);
        value.put(UserDbHelper.USER_NAME, info.userName);
        value.put(UserDbHelper.USER_PPU, info.ppu);
        value.put(UserDbHelper.HEAD_URL, info.data);
        value.put(UserDbHelper.USER_FINGER_TOKEN, info.token);
        value.put(UserDbHelper.CUR_TIME, info.expireTime);
        value.put(UserDbHelper.USER_TICKET, TicketParser.serializeTickets(info.tickets));
        value.put(UserDbHelper.BIZ_PATH, PassportSettings.siteCode);
        value.put(UserDbHelper.BIZ_DOMAIN, PassportSettings.cookieDomain);

        database.update(TABLE_NAME, value, UserDbHelper.USER_ID + " = ?", new String[]{userID});
    }

    /**
     * Scans every row in Java rather than filtering with WHERE, and returns false at once for an
     * empty or null id.
     */
    public boolean isUserExist(String userId) {
        if (TextUtils.isEmpty(userId)) return false;
        Cursor cursor = null;
        try {
            cursor = queryAllCursor();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String uid = cursor.getString(cursor.getColumnIndex(UserDbHelper.USER_ID));
                    if (userId.equals(uid))
                        return true;
                }
            }
        } finally {
            try {
                if (cursor != null)
                    cursor.close();
            } catch (Exception e) {
                LOGGER.d(TAG, "queryIDExist-error", e);
            }
        }
        return false;
    }

    /**
     * Never returns null: when no row matches, the bean keeps its default field values. Rows are
     * read newest first and each match overwrites the previous one, so the oldest matching row
     * wins.
     */
    public LoginSessionBean queryByUid(String userId) {
        LoginSessionBean info = new LoginSessionBean();
        Cursor cursor = null;
        try {
            cursor = queryAllCursor();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String uid = cursor.getString(cursor.getColumnIndex(UserDbHelper.USER_ID));
                    if (!TextUtils.isEmpty(uid) && uid.equals(userId)) {
                        info.userId = cursor.getString(cursor.getColumnIndex(UserDbHelper.USER_ID));
                        info.warnKey = cursor.getString(cursor.getColumnIndex(UserDbHelper.REMEMBER_UN));
                        info.vcodeKey = cursor.getString(cursor.getColumnIndex(UserDbHelper.REMEMBER_PWD));
                        info.data = cursor.getString(cursor.getColumnIndex(UserDbHelper.HEAD_URL));
                        info.userName = cursor.getString(cursor.getColumnIndex(UserDbHelper.USER_NAME));
                        info.ppu = cursor.getString(cursor.getColumnIndex(UserDbHelper.USER_PPU));
                        info.token = cursor.getString(cursor.getColumnIndex(UserDbHelper.USER_FINGER_TOKEN));
                        info.expireTime = cursor.getLong(cursor.getColumnIndex(UserDbHelper.CUR_TIME));
                        info.tickets = TicketParser.parseTickets(cursor.getString(cursor.getColumnIndex(UserDbHelper.USER_TICKET)));
                        // biz_path is loaded into sessionId and biz_domain into loginIp, the
                        // reverse of the mapping used on write.
                        info.sessionId = cursor.getString(cursor.getColumnIndex(UserDbHelper.BIZ_PATH));
                        info.loginIp = cursor.getString(cursor.getColumnIndex(UserDbHelper.BIZ_DOMAIN));
                    }
                }
            }
        } finally {
            try {
                if (cursor != null)
                    cursor.close();
            } catch (Exception e) {
                LOGGER.d(TAG, "queryByUID-error", e);
            }
        }
        return info;
    }

    /**
     * Returns names ordered newest first. Duplicates are kept, and rows whose remember_un is empty
     * or NULL are excluded by the query.
     */
    public ArrayList<String> queryRememberNames() {
        ArrayList<String> infos = new ArrayList<String>();

        Cursor cursor = null;
        try {
            cursor = queryRememberCursor();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String uN = cursor.getString(cursor.getColumnIndex(UserDbHelper.REMEMBER_UN));
                    infos.add(uN);
                }
            }
        } finally {
            try {
                if (cursor != null)
                    cursor.close();
            } catch (Exception e) {
                LOGGER.d(TAG, "queryWubaUsers-error", e);
            }
        }

        return infos;
    }

    /**
     * true reads at most the 10 newest rows through queryRecentCursor; false reads every row. A
     * null cursor yields an empty list.
     */
    public ArrayList<LoginSessionBean> queryAllUsers(boolean sliceEnable) {
        ArrayList<LoginSessionBean> infos = new ArrayList<LoginSessionBean>();
        Cursor cursor = null;
        try {
            if (sliceEnable) {
                cursor = queryRecentCursor();
            } else {
                cursor = queryAllCursor();
            }
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    LoginSessionBean info = new LoginSessionBean();
                    info.userId = cursor.getString(cursor.getColumnIndex(UserDbHelper.USER_ID));
                    info.warnKey = cursor.getString(cursor.getColumnIndex(UserDbHelper.REMEMBER_UN));
                    info.vcodeKey = cursor.getString(cursor.getColumnIndex(UserDbHelper.REMEMBER_PWD));
                    info.data = cursor.getString(cursor.getColumnIndex(UserDbHelper.HEAD_URL));
                    info.userName = cursor.getString(cursor.getColumnIndex(UserDbHelper.USER_NAME));
                    info.ppu = cursor.getString(cursor.getColumnIndex(UserDbHelper.USER_PPU));
                    info.token = cursor.getString(cursor.getColumnIndex(UserDbHelper.USER_FINGER_TOKEN));
                    info.expireTime = cursor.getLong(cursor.getColumnIndex(UserDbHelper.CUR_TIME));
                    info.tickets = TicketParser.parseTickets(cursor.getString(cursor.getColumnIndex(UserDbHelper.USER_TICKET)));
                    info.sessionId = cursor.getString(cursor.getColumnIndex(UserDbHelper.BIZ_PATH));
                    info.loginIp = cursor.getString(cursor.getColumnIndex(UserDbHelper.BIZ_DOMAIN));
                    infos.add(info);
                }
            }
        } finally {
            try {
                if (cursor != null)
                    cursor.close();
            } catch (Exception e) {
                LOGGER.d(TAG, "queryAllUsers-error", e);
            }
        }

        return infos;
    }

    /**
     * 按照inputname查询UID
     *
     * @param inputname
     * @return
     */
    public String queryUidByInputName(String inputname) {
        // Stays empty when inputname is null (no cursor) or when no row matches.
        String uid = "";
        Cursor cursor = null;
        try {
            cursor = queryByRememberUnCursor(inputname);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // The query has no ORDER BY, so when several rows share the name, which id is
                    // returned depends on SQLite's row order.
                    uid = cursor.getString(cursor.getColumnIndex(UserDbHelper.USER_ID));
                }
            }
        } finally {
            try {
                if (cursor != null)
                    cursor.close();
            } catch (Exception e) {
                LOGGER.d(TAG, "queryUIDByInputname-error", e);
            }
        }
        return uid;
    }

    /**
     * Chooses its row like updateFingerToken: an empty name means the newest row, otherwise the
     * argument is matched against user_id. The result is an empty string when no row is found.
     */
    public String queryFingerTokenByInputName(String inputname) {
        String token = "";
        Cursor cursor = null;
        try {
            if (TextUtils.isEmpty(inputname)) {//默认最大的cur_time记录
                cursor = queryLimitedCursor(1);
            } else {
                cursor = queryByUidCursor(inputname);
            }
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    token = cursor.getString(cursor.getColumnIndex(UserDbHelper.USER_FINGER_TOKEN));
                }
            }
        } finally {
            try {
                if (cursor != null)
                    cursor.close();
            } catch (Exception e) {
                LOGGER.d(TAG, "queryUIDByInputname-error", e);
            }
        }
        return token;
    }

    /**
     * Reads only the newest row by cur_time; returns an empty string when the table is empty.
     */
    public String queryUserName() {
        String name = "";
        Cursor cursor = null;
        try {
            cursor = queryLimitedCursor(1);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    name = cursor.getString(cursor.getColumnIndex(UserDbHelper.USER_NAME));
                }
            }
        } finally {
            try {
                if (cursor != null)
                    cursor.close();
            } catch (Exception e) {
                LOGGER.d(TAG, "queryUIDByInputname-error", e);
            }
        }
        return name;
    }

    /**
     * 获取用户记录总数
     *
     * @return
     */
    public int getUserCount() {
        // Counts rows by selecting the whole table and returning getCount.
        Cursor cursor = null;
        try {
            cursor = queryAllCursor();
            if (cursor != null) {
                return cursor.getCount();
            }
        } finally {
            try {
                if (cursor != null)
                    cursor.close();
            } catch (Exception e) {
                LOGGER.d(TAG, "queryUserSize-error", e);
            }
        }
        // Reached only when the cursor is null.
        return -1;
    }

    public Cursor queryRememberCursor() {
        // NULL names are excluded as well, because the comparison NULL <> '' is not true in SQL.
        return database.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + UserDbHelper.REMEMBER_UN + " <> '' ORDER BY " + UserDbHelper.CUR_TIME + " DESC", null);
    }

    public Cursor queryAllCursor() {
        return database.rawQuery("SELECT * FROM " + TABLE_NAME + " ORDER BY " + UserDbHelper.CUR_TIME + " DESC", null);
    }

    public Cursor queryOldestIdCursor(int limit) {
        // limit is an int concatenated into the SQL text; in the shown code it is always
        // DELETE_BATCH_SIZE.
        return database.rawQuery("SELECT " + UserDbHelper.USER_ID + " FROM " + TABLE_NAME + " ORDER BY " + UserDbHelper.CUR_TIME + " ASC "
                + " LIMIT " + limit, null);
    }

    /**
     * Unlike the other cursor helpers, this one catches query errors and returns null, which
     * callers treat as no rows.
     */
    public Cursor queryRecentCursor() {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME + " ORDER BY " + UserDbHelper.CUR_TIME + " DESC "
                    + " LIMIT " + QUERY_LIMIT, null);
        } catch (Exception e) {
            cursor = null;
            LOGGER.d(TAG, "queryCursorLimit:" + e.getMessage());
        }
        return cursor;
    }

    private Cursor queryByRememberUnCursor(String inputname) {
        // 空名称不会匹配任何记录
        if (inputname == null) {
            // A null name returns no cursor; an empty string is still queried.
            return null;
        }
        return database.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + UserDbHelper.REMEMBER_UN + " = ?", new String[]{inputname});
    }

    public Cursor queryLimitedCursor(int limit) {
        // With limit 1 this yields the single row with the greatest cur_time.
        return database.rawQuery("SELECT * FROM " + TABLE_NAME + " ORDER BY " + UserDbHelper.CUR_TIME + " DESC "
                + " LIMIT " + limit, null);
    }

    private Cursor queryByUidCursor(String userId) {
        // Binds its argument to user_id as a query parameter.
        return database.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + UserDbHelper.USER_ID + " = ?", new String[]{userId});
    }

    public void closeDb() {
        // Does nothing when database is null or already closed; dbHelper is kept until the next
        // openDb replaces it.
        if (database != null) {
            if (database.isOpen()) {
                database.close();
            }
        }
    }
}
