/*
 * Abstract hook whose subclasses apply one upgrade step to an open SQLite database.
 */
package com.dortefen.mobile.base.dbcenter.db;

import android.database.sqlite.SQLiteDatabase;

public abstract class AbstractMigratorHelper {
    public abstract void onUpgrade(SQLiteDatabase db);
}
