/*
 * Keeps process-wide static handles to two per-user SQLite stores: a greenDAO master and session
 * for the contact tables, and a plain SQLiteDatabase for the RC store. init opens the database
 * named after the logging-in user, records that user through SpHelper and drops the cached
 * session. unregisterDaoManager clears both greenDAO handles and records an empty user.
 * getDaoSession builds its session lazily from getDaoMaster, which reads the stored user ID when
 * none is in memory. getRCDB keeps one open handle and replaces it only when a different key
 * arrives.
 */
package com.dortefen.mobile.base.dbcenter.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dortefen.mobile.base.common.utils.SpHelper;
import com.dortefen.mobile.base.dbcenter.db.dao.DaoMaster;
import com.dortefen.mobile.base.dbcenter.db.dao.DaoSession;

import java.io.File;

/**
 * 管理通讯录(相关)的数据库
 * 通讯录和融云会话数据库的切换, 取决于当前登录的用户, 只有登录用户变更时才会切换数据库
 */
public class DaoManager {

    private static DaoMaster daoMaster;//通讯录master
    private static DaoSession daoSession;//通讯录session
    /**
     * Null only before the first lookup; unregisterDaoManager sets it to "", so a later
     * getDaoMaster opens "_firmIM.db" instead of rereading the stored value.
     */
    private static String userId;
    /**
     * Key that the cached mRCdb was opened for.
     */
    private static String userKey;
    private static SQLiteDatabase mRCdb = null;//融云会话数据库


    public static DaoMaster getDaoMaster(Context context) {
        if (userId == null) {
            userId = getCurrentUserId(context);
        }
        if (daoMaster == null) {
            // For example, userId "42" opens "42_firmIM.db"; an empty userId opens "_firmIM.db".
            MyOpenHelper myOpenHelper = new MyOpenHelper(context, userId + DBConfig.DATABASE_NAME, null);
            daoMaster = new DaoMaster(myOpenHelper.getWritableDatabase());
        }
        return daoMaster;
    }

    /**
     * 用户登录时，初始化一个对应的数据库
     */
    public static void init(Context context, String userId) {
        // Opens through MyOpenHelper, so a schema version bump on this path migrates the listed
        // tables.
        MyOpenHelper helper = new MyOpenHelper(context, userId + DBConfig.DATABASE_NAME, null);
        // Replaces the master and drops the session, so the next getDaoSession uses this user's
        // database.
        daoMaster = new DaoMaster(helper.getWritableDatabase());
        daoSession = null;

        // Recorded only after getWritableDatabase returns, so if opening throws, the previous
        // master and user ID stay in place.
        setCurrentUserId(context, userId);
    }

    /**
     * 注销
     */
    public static void unregisterDaoManager(Context context) {
        // Only the references are dropped; the next getDaoSession reopens a database through
        // getDaoMaster.
        daoSession = null;
        daoMaster = null;
        setCurrentUserId(context, "");
    }

    private static void setCurrentUserId(Context context, String userId) {
        DaoManager.userId = userId;
        // Kept in SpHelper's store: the default preferences file is emptied by SpHelper's import.
        SpHelper.getInstance(context).put("db_current_user_id", userId, false);
    }

    private static String getCurrentUserId(Context context) {
        return SpHelper.getInstance(context).getString("db_current_user_id", "");
    }

    private static DaoMaster obtainMaster(Context context, String name) {
        return new DaoMaster(new MyOpenHelper(context, name, null).getWritableDatabase());
    }

    public static DaoSession getDaoSession(Context context) {
        // The session is reused until init or unregisterDaoManager sets it back to null.
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster(context);
            }
            daoSession = daoMaster.newSession();

        }
        return daoSession;
    }


    /**
     * 提供融云数据库
     *
     * @param key 文件夹名，当前用户key
     */
    public static SQLiteDatabase getRCDB(String key) {

        try {
            // A null or empty key goes to the catch block, which returns null.
            if (TextUtils.isEmpty(key)) {
                throw new Exception("user ID is null!");
            }

            // A new key drops the cached handle, so the next step opens the file for that key.
            if (TextUtils.isEmpty(userKey) || !key.equals(userKey)) {
                mRCdb = null;
                userKey = key;
            }
            if (mRCdb == null) {
                // For key "u1" this is
                // "/data/data/com.dortefen.mobile.firmim/files/YOUR_RC_APP_KEY/u1/storage".
                String path = getRCPath(userKey);
                File resultFile = new File(path);
                // Returns null without caching anything, so a later call with the same key checks
                // for the file again.
                if (!resultFile.exists()) {
                    return null;
                } else {
                    // Reached only when the path exists, so this opens the existing file rather
                    // than creating one.
                    mRCdb = SQLiteDatabase.openOrCreateDatabase(path, null);
                }
            }
        } catch (Exception e) {
            // Any exception, including a failure to open the file, ends in a printed stack trace
            // and a null result.
            e.printStackTrace();
            return null;
        }
        return mRCdb;
    }

    /**
     * 寻找融云数据库路径
     */
    private static String getRCPath(String key) {
        // 融云数据目录以应用 key 命名
        return DBConfig.DATABASE_RC_PATH + "/YOUR_RC_APP_KEY/" + key + DBConfig.DATABASE_RC_HOME;
    }

}
