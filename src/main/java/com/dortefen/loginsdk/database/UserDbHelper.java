/*
 * SQLiteOpenHelper that defines the single "user" table. onCreate builds the full current schema
 * in one step, and onUpgrade adds the columns introduced after earlier versions, so every install
 * ends with the same eleven columns.
 */
package com.dortefen.loginsdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dortefen.loginsdk.log.LOGGER;

public class UserDbHelper extends SQLiteOpenHelper {


    // 当前账号信息
    public static final String USER_ID = "user_id";
    public static final String REMEMBER_UN = "remember_un";
    public static final String REMEMBER_PWD = "remember_pwd";
    public static final String HEAD_URL = "head_url";
    public static final String USER_NAME = "user_name";
    public static final String USER_PPU = "user_ppu";
    public static final String USER_FINGER_TOKEN = "user_finger_token";
    public static final String CUR_TIME = "cur_time";
    public static final String USER_TICKET = "user_ticket";
    public static final String BIZ_PATH = "biz_path";
    public static final String BIZ_DOMAIN = "biz_domain";


    /**
     * Raising this requires a matching step in onUpgrade; otherwise existing installs would keep a
     * schema that lacks the new columns.
     */
    public static final int DB_VERSION = 4;

    public UserDbHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A fresh install gets all columns here at version 4, so onUpgrade never runs for it.
        StringBuffer sb = new StringBuffer("CREATE TABLE user");
        sb.append("(");
        sb.append(USER_ID + " TEXT NOT NULL, ");
        sb.append(REMEMBER_UN + " TEXT, ");
        sb.append(REMEMBER_PWD + " TEXT, ");
        sb.append(HEAD_URL + " TEXT, ");
        sb.append(USER_NAME + " TEXT, ");
        sb.append(USER_PPU + " TEXT, ");
        sb.append(USER_TICKET + " TEXT, ");
        sb.append(BIZ_PATH + " TEXT, ");
        sb.append(BIZ_DOMAIN + " TEXT, ");
        sb.append(USER_FINGER_TOKEN + " TEXT, ");
        sb.append(CUR_TIME + " TEXT");
        sb.append(")");
        db.execSQL(sb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase dataBase, int oldVersion, int newVersion) {
        LOGGER.d("DBHelper-onUpgrade", "oldVersion:" + oldVersion + ",newVersion:" + newVersion);
        // Defensive guard: a same or lower target version does nothing.
        if (oldVersion >= newVersion) return;

        // Example: an install at version 1 or 2 first gains user_finger_token, is treated as
        // version 3, and then also gains the three columns below, ending with the same schema as
        // onCreate.
        if (oldVersion < 3) {
            dataBase.execSQL("ALTER TABLE " + "user ADD " + USER_FINGER_TOKEN + " TEXT;");
            oldVersion = 3;
        }
        // This step runs for stored version 3, or after the previous step has set oldVersion to 3.
        if (oldVersion == 3) {
            dataBase.execSQL("ALTER TABLE " + "user ADD " + USER_TICKET + " TEXT;");
            dataBase.execSQL("ALTER TABLE " + "user ADD " + BIZ_PATH + " TEXT;");
            dataBase.execSQL("ALTER TABLE " + "user ADD " + BIZ_DOMAIN + " TEXT;");
        }

    }
}
