/*
 * Opens greenDAO databases by file name for DaoManager and, on a schema version increase, passes
 * the user and app-data DAO tables to MigrationHelper.
 */
package com.dortefen.mobile.base.dbcenter.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dortefen.mobile.base.dbcenter.db.dao.AppDataDao;
import com.dortefen.mobile.base.dbcenter.db.dao.DaoMaster;
import com.dortefen.mobile.base.dbcenter.db.dao.UserDao;
import com.dortefen.mobile.base.dbcenter.db.update.MigrationHelper;

import org.greenrobot.greendao.database.Database;

class MyOpenHelper extends DaoMaster.OpenHelper {

    MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Only the tables of these DAO classes go to migrate; oldVersion and newVersion are not
        // consulted, so every upgrade takes the same path.
        Class[] daos = {UserDao.class,AppDataDao.class};

        MigrationHelper.getInstance().migrate(db,daos);
    }
}
