/*
 * Constant file names and path pieces for the app's databases; DaoManager puts the user ID in
 * front of DATABASE_NAME and joins the two RC path values around a user key.
 */
package com.dortefen.mobile.base.dbcenter.db;

public class DBConfig {
    public static final String DATABASE_RC_PATH = "/data/data/com.dortefen.mobile.firmim/files";//融云数据库所在路径
    /**
     * getRCPath appends this after the user key, so it is the last segment of the path, not its
     * start.
     */
    public static final String DATABASE_RC_HOME = "/storage";//融云数据库所在根目录
    public static final String DATABASE_NAME = "_firmIM.db";//数据库名
    public static final String DATABASE_RC_NAME = "rcsdk.db";//融云数据库名
}
