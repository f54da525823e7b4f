package com.dortefen.mobile.base.dbcenter.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dortefen.mobile.base.app.BaseApplication;
import com.dortefen.mobile.base.common.utils.SpHelper;
import com.dortefen.mobile.base.dbcenter.db.bean.File;
import com.dortefen.mobile.base.dbcenter.db.bean.User;
import com.dortefen.mobile.base.dbcenter.db.dao.DaoMaster;
import com.dortefen.mobile.base.dbcenter.db.dao.FileDao;
import com.dortefen.mobile.base.dbcenter.db.dao.UserDao;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * The per-user database: each user's rows stay in that user's file, and a restart reopens the
 * last user's file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DaoManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void keepsRowsPerUserAcrossRestart() throws Exception {
        restartProcess();
        DaoManager.init(context, "alice");
        DaoManager.getDaoSession(context).getFileDao().insert(new File("file-of-alice"));
        DaoManager.init(context, "bob");
        FileDao bobFiles = DaoManager.getDaoSession(context).getFileDao();
        bobFiles.insert(new File("file-of-bob"));
        assertNull(bobFiles.load("file-of-alice"));

        restartProcess();

        FileDao files = DaoManager.getDaoSession(context).getFileDao();
        assertEquals(1, files.count());
        assertEquals("file-of-bob", files.loadAll().get(0).getId());
        DaoManager.init(context, "alice");
        assertEquals("file-of-alice", DaoManager.getDaoSession(context).getFileDao().loadAll().get(0).getId());
    }

    @Test
    public void upgradeKeepsUsers() {
        oldDatabase("carol");
        SQLiteDatabase db = new MyOpenHelper(context, "carol" + DBConfig.DATABASE_NAME, null).getWritableDatabase();
        DaoMaster master = new DaoMaster(db);
        User user = master.newSession().getUserDao().loadAll().get(0);
        assertEquals("carol", user.getUserID());
        assertEquals(0, master.newSession().getFileDao().count());
        db.close();

        // A login opens the user's database with the same migration.
        oldDatabase("dave");
        DaoManager.init(context, "dave");
        assertEquals("dave", DaoManager.getDaoSession(context).getUserDao().loadAll().get(0).getUserID());
    }

    /** A user's database as the previous schema version left it, holding that user. */
    private void oldDatabase(String user) {
        java.io.File path = context.getDatabasePath(user + DBConfig.DATABASE_NAME);
        path.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        UserDao.createTable(new StandardDatabase(old), false);
        old.execSQL("INSERT INTO USER (USER_ID) VALUES (?)", new Object[]{user});
        old.setVersion(DaoMaster.SCHEMA_VERSION - 1);
        old.close();
    }

    /** What a new process starts with: no cached database, user id or preferences object. */
    private static void restartProcess() throws Exception {
        for (String name : new String[]{"daoMaster", "daoSession", "userId"}) {
            Field field = DaoManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Field sp = SpHelper.class.getDeclaredField("mInstance");
        sp.setAccessible(true);
        sp.set(null, null);
    }
}
