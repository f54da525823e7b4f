/*
 * Keeps process-wide static state for the logger. init() stores the application context and
 * package name, installs a crash handler and a lifecycle tracker that both flush WLog, and queues
 * the clearing of an older preferences file. Process name, preferences file name and device id are
 * computed on first use and cached in static fields. Preferences access needs init() first; before
 * that, reads return empty strings and writes are dropped.
 */
package com.dortefen.wblog.log;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.dortefen.wblog.WLog;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class WLogHelper {

    public static String packageName;
    public static Context context;
    private static final String TAG = "c";
    /**
     * Started-minus-stopped activity count, changed only by ForegroundTracker.
     */
    private static int foregroundCount;
    private static String processName;
    private static String androidId;
    private static String sharedPrefsName;

    public static void init(Context context){
        Log.d("wloginfo", "wlog sdk build time 2020-01-02 18:00 version 1.0.8");
        // The application context is stored first because the package name lookup and the
        // preferences clearer both read it.
        WLogHelper.context = context.getApplicationContext();
        // The handler is built before it is installed, so its field captures the previous default
        // handler and crashes are passed on to it.
        Thread.setDefaultUncaughtExceptionHandler(new CrashFlushHandler());
        ((Application)(WLogHelper.context)).registerActivityLifecycleCallbacks(new ForegroundTracker());
        packageName = WLogHelper.context.getPackageName();
        LogExecutors.backgroundExecutor.execute(new SharedPrefsClearer());
    }

    /**
     * Double-checked lazy lookup that matches this process's pid against the running app
     * processes. When the list is null or has no match, "unknown_process_name" is cached, so the
     * lookup is not repeated.
     */
    public static String getProcessName() {
        if (TextUtils.isEmpty(processName)) {
            synchronized (WLogHelper.class) {
                if (TextUtils.isEmpty(processName)) {
                    int pid = android.os.Process.myPid();
                    ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningAppProcessInfo> processList = mActivityManager.getRunningAppProcesses();
                    processName = "unknown_process_name";
                    if (processList != null) {
                        for (ActivityManager.RunningAppProcessInfo appProcess : processList) {
                            if (appProcess.pid == pid) {
                                processName = appProcess.processName;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return processName;
    }

    /**
     * The main process gets a fixed file name and other processes one built from packageName, so
     * the main process and the others use separate files. This relies on init() having set
     * packageName.
     */
    private static String getSharedPrefsName() {
        if (TextUtils.isEmpty(sharedPrefsName)) {
            synchronized (WLogHelper.class) {
                if (TextUtils.isEmpty(sharedPrefsName)) {
                    if (isMainProcess()) {
                        sharedPrefsName = "wlog_shared_data_v1";
                    } else {
                        sharedPrefsName = packageName + "_data_v1";
                    }
                }
            }
        }
        return sharedPrefsName;
    }

    /**
     * Any exception, such as packageName or context still being null before init(), counts as not
     * the main process.
     */
    public static boolean isMainProcess() {
        try {
            return packageName.equals(getProcessName());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Lookup order is the cached field, the stored preference, the system ANDROID_ID, then a
     * random UUID. The result is always written back, so a generated UUID stays the same on later
     * launches.
     */
    public synchronized static String getDeviceId() {
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        final String ANDROID_ID = "wlog_android_id";
        String id = getSharedPref(ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
        }
        putSharedPref(ANDROID_ID, id);
        androidId = id;
        return androidId;
    }

    public static void putSharedPref(String key, String value) {
        if (context == null) return;

        SharedPreferences.Editor editor = context.getSharedPreferences(getSharedPrefsName(), Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // apply() writes to disk asynchronously, so the value is visible in memory at once but may
        // not be persisted yet.
        editor.apply();
    }

    public static String getSharedPref(String key) {
        // Returns an empty string both before init() and when the key is absent, which is why
        // callers test with isEmpty.
        if (context == null) return "";

        return context.getSharedPreferences(getSharedPrefsName(), Context.MODE_PRIVATE).getString(key, "");
    }

    private static class CrashFlushHandler implements Thread.UncaughtExceptionHandler {
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            // Flushes buffered logs before the previous handler, which may end the process, sees
            // the crash.
            WLog.flush();
            if (defaultHandler != null)
                defaultHandler.uncaughtException(thread, ex);
        }
    }

    private static class SharedPrefsClearer implements Runnable {
        @Override
        public void run() {
            if (context != null) {
                // Clears the file named without the "_v1" suffix that getSharedPrefsName() adds,
                // so the current preferences are left untouched.
                String prefix = WLogHelper.isMainProcess() ? "wlog_shared_data" : WLogHelper.packageName + "_data";
                SharedPreferences preferences = context.getSharedPreferences(prefix, Context.MODE_PRIVATE);
                preferences.edit().clear().apply();
            }
        }
    }

    /**
     * Flushes logs when the count of started activities falls to zero, that is, when nothing is
     * visible any more.
     */
    private static class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            foregroundCount += 1;
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            foregroundCount -= 1;
            // Testing <= 0 also flushes when stops outnumber starts, as when activities had
            // started before init() registered the tracker.
            if (foregroundCount <= 0) {
                WLog.flush();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
}
