package com.dortefen.mobile.base.dbcenter.db.update;

import android.database.Cursor;

import com.dortefen.mobile.base.dbcenter.db.dao.DaoMaster;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Schema upgrade that keeps the rows of the given DAOs' tables: each is copied aside, every table
 * is dropped and created again, and the columns that still exist are copied back. Tables not
 * listed come back empty.
 */
public class MigrationHelper {

    private static final String TEMP_SUFFIX = "_TEMP";

    private static MigrationHelper instance;

    public static MigrationHelper getInstance() {
        if (instance == null) {
            instance = new MigrationHelper();
        }
        return instance;
    }

    public void migrate(Database db, Class... daoClasses) {
        List<String> saved = new ArrayList<>();
        for (Class daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            if (columns(db, table).isEmpty()) {
                continue;
            }
            db.execSQL("DROP TABLE IF EXISTS \"" + table + TEMP_SUFFIX + "\"");
            db.execSQL("CREATE TABLE \"" + table + TEMP_SUFFIX + "\" AS SELECT * FROM \"" + table + "\"");
            saved.add(table);
        }
        DaoMaster.dropAllTables(db, true);
        DaoMaster.createAllTables(db, false);
        for (Class daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            String table = config.tablename;
            if (!saved.contains(table)) {
                continue;
            }
            List<String> kept = new ArrayList<>(Arrays.asList(config.allColumns));
            kept.retainAll(columns(db, table + TEMP_SUFFIX));
            if (!kept.isEmpty()) {
                StringBuilder names = new StringBuilder();
                for (String column : kept) {
                    names.append(names.length() > 0 ? "," : "").append('"').append(column).append('"');
                }
                db.execSQL("INSERT INTO \"" + table + "\" (" + names + ") SELECT " + names + " FROM \"" + table + TEMP_SUFFIX + "\"");
            }
            db.execSQL("DROP TABLE \"" + table + TEMP_SUFFIX + "\"");
        }
    }

    private static List<String> columns(Database db, String table) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }
}
