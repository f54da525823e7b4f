/*
 * Lazily created singleton that funnels every access to the user database through one
 * UserDbManager. Writes and the two list reads run as ThreadTask jobs handed to TaskHelper.submit,
 * and the list reads post their result to the callback on the main thread. The single-value reads
 * run synchronously on the caller's thread. Every operation holds the static mLock for its whole
 * open, work and close sequence, so one operation's closeDb cannot close the database while
 * another is using it. Exceptions are logged and swallowed, and callers receive null, an empty
 * string or nothing.
 */
package com.dortefen.loginsdk.database;

import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.login.PassportSettings;
import com.dortefen.loginsdk.model.LoginSessionBean;
import com.dortefen.loginsdk.task.TaskHelper;
import com.dortefen.loginsdk.task.ThreadTask;
import com.dortefen.loginsdk.task.callback.ICallback;

import java.util.ArrayList;

/**
 * DataCenter的核心类，用来管理数据库的开启关闭操作
 */
public class UserDataCenter {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static UserDataCenter instance = null;

    private UserDbManager userDb = null;
    /**
     * Id of the most recently submitted task. The write tasks check isCancel first and skip all
     * database work if set.
     */
    private int pendingTask;
    /**
     * Static lock guarding each open-use-close sequence; Java intrinsic locks are reentrant, so
     * openDb and closeDb taking it again inside an already held block does not deadlock.
     */
    private static final Object mLock = new Object();


    private UserDataCenter() {
        // PassportSettings.appContext is read only once, here, so it must be set before the first
        // getInstance call.
        userDb = new UserDbManager(PassportSettings.appContext);
    }

    public static synchronized UserDataCenter getInstance() {
        if (instance == null) {
            instance = new UserDataCenter();
        }

        return instance;
    }

    public void addUserInfo(final LoginSessionBean info) {

        // Background upsert: saveUser updates the row whose user_id matches info.userId or inserts
        // a new one; nothing reports success or failure to the caller.
        pendingTask = TaskHelper.submit(new ThreadTask() {
            @Override
            public void run() {
                // Cancellation is checked only before taking the lock; once past this point the
                // write completes even if the task is cancelled meanwhile.
                if (isCancel()) {
                    return;
                }
                synchronized (mLock) {
                    try {
                        // closeDb sits in finally so the database is closed even when openDb or
                        // saveUser throws; the exception is only logged.
                        openDb();
                        userDb.saveUser(info);
                    } catch (Exception e) {
                        LOGGER.d("DataCoreCenter", "addUserInfo-error", e);
                    } finally {
                        closeDb();
                    }
                }
            }
        });
    }

    public void addThirdUserInfo(final LoginSessionBean info) {
        // Same flow as addUserInfo, except that an existing row is rewritten through
        // saveThirdUser.
        pendingTask = TaskHelper.submit(new ThreadTask() {
            @Override
            public void run() {
                if (isCancel()) {
                    return;
                }
                synchronized (mLock) {
                    try {
                        openDb();
                        userDb.saveThirdUser(info);
                    } catch (Exception e) {
                        LOGGER.d("DataCoreCenter", "addThirdUserInfo-error", e);
                    } finally {
                        closeDb();
                    }
                }
            }
        });
    }

    public void getRememberNames(final ICallback<ArrayList<String>> callback) {

        // Reads the remembered names in the background and hands the list to callback on the main
        // thread.
        pendingTask = TaskHelper.submit(new ThreadTask() {
            @Override
            public void run() {
                // Stays null if the query throws, so the callback can receive null instead of a
                // list.
                ArrayList<String> unames = null;
                synchronized (mLock) {
                    try {
                        openDb();
                        unames = userDb.queryRememberNames();
                    } catch (Exception e) {
                        LOGGER.d("DataCoreCenter", "addUserInfo-error", e);
                    } finally {
                        closeDb();
                    }
                }
                // The query always runs; cancellation only suppresses delivery of its result.
                if (!isCancel()) {
                    dispatch(unames);
                }
            }

            private void dispatch(final ArrayList<String> resultInfo) {
                // postToMain moves the callback off the worker thread, so callback code may touch
                // UI state.
                TaskHelper.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.call(resultInfo);
                    }
                });
            }
        });
    }

    public void getUserInfos(final ICallback<ArrayList<LoginSessionBean>> callback) {

        pendingTask = TaskHelper.submit(new ThreadTask() {
            @Override
            public void run() {
                ArrayList<LoginSessionBean> uinfos = null;
                synchronized (mLock) {
                    try {
                        openDb();
                        // Passing true limits the result to the 10 rows with the greatest
                        // cur_time.
                        uinfos = userDb.queryAllUsers(true);
                    } catch (Exception e) {
                        LOGGER.d("DataCoreCenter", "getUserInfos-error", e);
                    } finally {
                        closeDb();
                    }
                }

                // Unlike getRememberNames, there is no cancel check here: the callback is always
                // posted, with null when the query failed.
                dispatch(uinfos);
            }

            private void dispatch(final ArrayList<LoginSessionBean> resultInfo) {
                TaskHelper.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.call(resultInfo);
                    }
                });
            }
        });
    }

    /**
     * Blocks the caller while waiting for mLock. It returns null only when an exception occurs; an
     * unknown userId yields a LoginSessionBean whose fields are all unset.
     */
    public LoginSessionBean getUserInfo(String userId) {
        synchronized (mLock) {
            try {
                openDb();
                // The return value is computed before finally runs closeDb, so the bean is fully
                // read while the database is still open.
                return userDb.queryByUid(userId);
            } catch (Exception e) {
                LOGGER.d("DataCoreCenter", "getUserInfos-error", e);
            } finally {
                closeDb();
            }
            return null;
        }
    }

    public String getUserIdByInputName(String inputName) {
        synchronized (mLock) {
            try {
                openDb();
                // Returns an empty string on error, and also when no row matches or inputName is
                // null.
                return userDb.queryUidByInputName(inputName);
            } catch (Exception e) {
                LOGGER.d("DataCoreCenter", "getUserIdByInputName-error", e);
            } finally {
                closeDb();
            }
            return "";
        }
    }

    public String getFingerTokenByInputName(String inputName) {
        synchronized (mLock) {
            try {
                openDb();
                // An empty inputName selects the token of the row with the greatest cur_time;
                // otherwise the argument is matched against user_id.
                return userDb.queryFingerTokenByInputName(inputName);
            } catch (Exception e) {
                LOGGER.d("DataCoreCenter", "getUserIdByInputName-error", e);
            } finally {
                closeDb();
            }
            return "";
        }
    }

    public void deleteUserByUid(final String userId) {
        // Background delete of every row with this user_id.
        pendingTask = TaskHelper.submit(new ThreadTask() {
            @Override
            public void run() {
                if (isCancel()) {
                    return;
                }
                synchronized (mLock) {
                    try {
                        openDb();
                        userDb.deleteByUid(userId);
                    } catch (Exception e) {
                        LOGGER.d("DataCoreCenter", "deleteUserByUID-error", e);
                    } finally {
                        closeDb();
                    }
                }
            }
        });
    }

    public void updateFingerToken(final String inputName, final String token) {
        // Background token write; the row it targets is chosen the same way as in
        // getFingerTokenByInputName, and its cur_time is set to now.
        pendingTask = TaskHelper.submit(new ThreadTask() {
            @Override
            public void run() {
                if (isCancel()) {
                    return;
                }
                synchronized (mLock) {
                    try {
                        openDb();
                        userDb.updateFingerToken(inputName, token);
                    } catch (Exception e) {
                        LOGGER.d("DataCoreCenter", "deleteUserByUID-error", e);
                    } finally {
                        closeDb();
                    }
                }
            }
        });
    }

    public String getUserName() {
        String name = "";
        synchronized (mLock) {
            try {
                openDb();
                // Returns user_name of the row with the greatest cur_time, which may be null, or
                // an empty string when the table is empty.
                return userDb.queryUserName();
            } catch (Exception e) {
                LOGGER.d("DataCoreCenter", "getUserIdByInputName-error", e);
            } finally {
                closeDb();
            }
            return name;
        }
    }

    public void deleteUserByRememberUn(final String uN) {
        // Background delete of every row whose remember_un equals uN.
        pendingTask = TaskHelper.submit(new ThreadTask() {
            @Override
            public void run() {
                if (isCancel()) {
                    return;
                }
                synchronized (mLock) {
                    try {
                        openDb();
                        userDb.deleteByRememberUn(uN);
                    } catch (Exception e) {
                        LOGGER.d("DataCoreCenter", "deleteUserByUID-error", e);
                    } finally {
                        closeDb();
                    }
                }
            }
        });
    }

    /**
     * Public entry point that also takes mLock; any outside caller must pair it with closeDb,
     * because each operation here closes the database it opened.
     */
    public void openDb() {
        if (userDb != null) {
            synchronized (mLock) {
                userDb.openDb();
            }
        }
    }

    public void closeDb() {
        if (userDb != null) {
            synchronized (mLock) {
                userDb.closeDb();
            }
        }
    }
}
