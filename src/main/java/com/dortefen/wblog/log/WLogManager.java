/*
 * Coordinates the logger. init() creates and configures the native protocol; a background task
 * then either keeps logging off because of a stored remote switch, or fetches remote config and,
 * in the main process, prunes old files. write() formats each line and hands it to the protocol.
 * At most every five minutes it also checks free space and log folder size on the background
 * thread, turning logging off past 100 MB. The enabled flag is shared between caller threads and
 * the background executor and is only ever cleared. Uploads run through LogUploader in the main
 * process, and other processes broadcast their request to it.
 */
package com.dortefen.wblog.log;

import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.dortefen.wblog.WLog;
import com.dortefen.wblog.WLogConfig;
import com.dortefen.wblog.net.LogReporter;
import com.dortefen.wblog.user.LogUploader;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class WLogManager {
    private static final String TAG = LogReporter.class.getSimpleName();
    private NativeLogProtocol protocol;
    private LogReporter reporter = new LogReporter();
    /**
     * Starts true. Every assignment in this class sets it to false, so once off, logging stays off
     * for the life of this instance.
     */
    private AtomicBoolean enabled = new AtomicBoolean(true);
    /**
     * Zero means no space check has run yet, so the first write triggers one.
     */
    private long lastCleanTime = 0;
    private WLogConfig config;


    /**
     * Every background job here shares the single backgroundExecutor thread, so jobs never overlap
     * and run in submission order.
     */
    public static void execute(Runnable runnable) {
        LogExecutors.backgroundExecutor.execute(runnable);
    }

    private void checkEnableVersion() {
        execute(new Runnable() {
            @Override
            public void run() {
                // The marker is written by fetchRemoteConfig when the server disables logging;
                // finding it keeps logging off without a network call.
                String version = WLogHelper.getSharedPref("wlog_enbale_version");
                if (!TextUtils.isEmpty(version) && version.equals("1.0.8")) {
                    enabled.set(false);
                    updateEnable(false);
                } else {
                    fetchRemoteConfig();
                    if (!WLogHelper.isMainProcess()){
                        return;
                    }
                    // Only the main process prunes files, so processes do not delete from the
                    // shared folder at the same time.
                    File fileDir = new File(protocol.getLogDir());
                    cleanOldFiles(fileDir, System.currentTimeMillis());
                }
            }
        });
    }

    public void init(WLogConfig config) {
        this.config = config;
        // initProtocol must come first: the background task uses protocol.getLogDir(), and
        // updateEnable does nothing until isReady().
        initProtocol();
        checkEnableVersion();
    }

    /**
     * Layout is "[category][time][level][thread]message", where thread is "m" on the main looper and
     * the thread id otherwise, e.g. "[4][<time>][x][12]t".
     */
    private String formatLine(int category, String level, String message) {
        // Thread tag is "m" on the main looper and the numeric thread id otherwise.
        boolean isMain = Looper.myLooper() == Looper.getMainLooper();
        String threadInfo = isMain ? "m" : "" + Thread.currentThread().getId();
        return "[" + category + "][" + LogTimeUtil.formatNow() + "][" + level + "][" + threadInfo + "]" + message;
    }

    public void write(String message, int category, String level, boolean forceFlash) {
        // The line is formatted even when logging is off or not ready; it is then discarded.
        String content = formatLine(category, level, message);
        if (isReady() && enabled.get()) {
            final long curTime = System.currentTimeMillis();
            String day = LogTimeUtil.formatDay(curTime);
            // The current day string is passed as the protocol's second argument.
            protocol.write(content, day, category, forceFlash);
            // Throttles the storage check to once per 300000 ms, which is five minutes.
            if (lastCleanTime == 0 || curTime - lastCleanTime > 300000){
                lastCleanTime = curTime;
                execute(new Runnable() {
                    @Override
                    public void run() {
                        long availableSpace = LogTimeUtil.getAvailableSpace(protocol.getLogDir());
                        DebugLog.debug(TAG,"内部存储空间剩余空间大小： " + (float)availableSpace / (1024 *1024) + "M");
                        // 100 * 1024 * 1024 is 104,857,600 bytes, so 50 MB free turns logging off.
                        // -1 means StatFs failed and is ignored.
                        if(availableSpace != -1 && availableSpace < 100 * 1024 * 1024){
                            // Turns off the manager flag, debug output and native writing, so
                            // later writes are dropped at every level.
                            enabled.set(false);
                            DebugLog.error(TAG,"内存不足，日志写入功能关闭");
                            DebugLog.setEnabled(false);
                            protocol.setWriteEnabled(false);
                        }

                        File fileDir = new File(protocol.getLogDir());
                        // Sums file sizes under the log folder recursively; a missing folder gives
                        // 0.
                        long totalSize = totalLength(fileDir);
                        DebugLog.debug(TAG,"缓存文件下总数据大小: " + (float)totalSize / (1024 *1024) + "M");
                        // Applies the same 100 MB cap to the total size of the log files.
                        if(fileDir.exists() && totalSize > 100 * 1024 * 1024){
                            enabled.set(false);
                            DebugLog.error(TAG,"今日日志写入已经超出限制，关闭日志功能");
                            DebugLog.setEnabled(false);
                            protocol.setWriteEnabled(false);
                        }
                    }
                });
            }

        }
    }

    private void updateEnable(boolean enable) {
        if (isReady()) {
            // Combines the request with the manager flag, so a manager that is already off can
            // never turn notify back on.
            boolean flag = enabled.get() && enable;
            protocol.setNotifyEnabled(flag);
            DebugLog.debug(TAG, "====notify c====enable===" + flag);
        }
    }

    public void flush() {
        if (isReady()) {
            protocol.flush();
        }
    }

    public void getFilePaths(String day, int limit, OnGetPathListener onGetPathListener) {
        if (isReady()) {
            // Flushes first so buffered lines are on disk before the file list is built. The
            // listener is not called when not ready or when it is null.
            protocol.flush();
            String[] paths = protocol.getFilePaths(day, limit);
            if (onGetPathListener != null) {
                onGetPathListener.onGetFilePath(paths);
                DebugLog.debug(TAG, paths == null ? " empty " : Arrays.toString(paths));
            }
        }
    }

    public void upload(final String... dates) {
        // An empty or null argument list uploads nothing.
        if (dates == null || dates.length == 0) {
            return;
        }

        if (!WLogHelper.isMainProcess()) {
            DebugLog.debug(TAG, "=====子进程====");
            // Other processes do not upload themselves; they broadcast the dates as a JSON array
            // to this package, where the main process is expected to handle them.
            Intent intent = new Intent("com.dortefen.wblog.testOne");
            intent.setPackage(WLogHelper.packageName);
            JSONArray array = new JSONArray();
            for (String date : dates) {
                // Drops empty entries and entries of 100 or more characters, so {"a", ""} is sent
                // as ["a"].
                if (!TextUtils.isEmpty(date) && date.length() < 100) {
                    array.put(date);
                }
            }
            intent.putExtra("WLOG_INFO", array.toString());
            WLogHelper.context.sendBroadcast(intent);
            return;
        }

        if (!isReady()) return;

        new LogUploader(reporter).upload(dates);
    }

    private void initProtocol() {
        // Runs only once; later calls keep the existing protocol and its settings.
        if (protocol != null) {
            return;
        }
        protocol = new WLogProtocol();
        protocol.setDebugLogEnabled(config.mDebugLogEnable);
        // The current day is passed as the first argument, and 1024 * 1024 * 10 is 10,485,760
        // bytes.
        String day = LogTimeUtil.formatDay(System.currentTimeMillis());
        //10MB单个文件大小
        protocol.writeRaw(day, 1024 * 1024 * 10, "0123456789012345", "0123456789012345");
    }


    public void setDebugEnabled(final boolean enable) {
        // Before init() there is no protocol, so the request is only reported through
        // DebugLog.error.
        if (protocol != null) {
            protocol.setDebugLogEnabled(enable);
        } else {
        DebugLog.error("WLog", "native log set fail, please init wlog first");
    }
    }


    private void fetchRemoteConfig() {
        reporter.reportDeviceInfo(new WLog.PathCallback() {
            @Override
            public void onPathReady(int code, String data) {
                // Any response code other than 0 leaves the settings unchanged.
                if (code == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);

                        boolean enable;

                        String status = jsonObject.optString("downgrade");
                        // A missing, empty or "1" value keeps logging on; any other value turns it
                        // off.
                        if (!TextUtils.isEmpty(status) && !status.equals("1")) {
                            enable = false;
                        } else {
                            enable = true;
                        }

                        updateEnable(enable);
                        if (!enable) {
                            enabled.set(false);
                            // Persists the switch so that checkEnableVersion skips the network on
                            // later launches.
                            WLogHelper.putSharedPref("wlog_enbale_version", "1.0.8");
                        }

                        if (!WLogHelper.isMainProcess()) {
                            return;
                        }

                        JSONObject categorys = jsonObject.optJSONObject("categorys");
                        if (categorys == null) {
                            return;
                        }

                        // Each key is a category number mapped to an array of "name:..." strings;
                        // key "4" with item "x:y" calls uploadCategory(4, "x").
                        Iterator<String> iterable = categorys.keys();
                        while (iterable.hasNext()) {
                            String key = iterable.next();
                            // getJSONArray throws when the value is not an array, and the outer
                            // catch then stops all remaining keys.
                            JSONArray array = categorys.getJSONArray(key);
                            if (array == null) {
                                continue;
                            }
                            int length = array.length();
                            if (length <= 0) {
                                continue;
                            }
                            for (int i = 0; i < length; i++) {
                                String item = array.getString(i);
                                String[] arr = item.split(":");
                                // Items without a colon are skipped.
                                if (arr == null || arr.length <= 1) {
                                    continue;
                                }
                                try {
                                    // A non-numeric key fails here for each item, is logged, and
                                    // is skipped without stopping the loop.
                                    int category = Integer.parseInt(key);
                                    String name = arr[0];

                                    uploadCategory(category, name);
                                } catch (Exception e) {
                                    DebugLog.debug(TAG, e.getMessage());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    public void uploadCategory(final int category, final String name) {
        // The name is passed as the day argument and the category as the limit argument of
        // getFilePaths.
        getFilePaths(name, category, new OnGetPathListener() {
            @Override
            public void onGetFilePath(String[] filePaths) {
                // Nothing is uploaded when no paths are found.
                if (filePaths == null || filePaths.length < 1) {
                    return;
                }
                reporter.uploadLogs(category, name, filePaths);
            }
        });
    }

    private static long totalLength(File file) {
        // listFiles returns null for a regular file or an unreadable folder, whose own length is
        // used instead; folders add up their children recursively.
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        long total = 0;
        for (File item : files) {
            total += totalLength(item);
        }
        return total;
    }

    private boolean isReady() {
        // Requires both init() steps: WLogHelper.init for the context and this init for the
        // protocol.
        return WLogHelper.context != null && protocol != null;
    }

    /**
     * Walks the tree depth-first. Only regular files are checked by name; folders are only
     * descended into and never deleted here.
     */
    private void cleanOldFiles(File fileDir, long time) {
        if (fileDir == null || !fileDir.exists()) {
            return;
        }
        if (fileDir.isFile()) {
            String fileName = fileDir.getName();
            // Any file whose name contains ".xlog" is deleted whatever its age.
            if (fileName.contains(".xlog")) {
                DebugLog.debug(TAG, "delete " + fileName);
                fileDir.delete();
            }

            // A file named with exactly eight digits is read as yyyyMMdd, and such a name can
            // never also contain ".xlog".
            if (fileName.matches("\\d{8}")) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                Date date = null;
                try {
                    date = sdf.parse(fileName);
                } catch (ParseException e) {
                }
                long folderTime = date == null ? 0 : date.getTime();
                DebugLog.debug(TAG, "fileName " + fileName + "  time " + folderTime);
                // 30L * 24 * 60 * 60 * 1000 is 2,592,000,000 ms. A name that fails to parse leaves
                // folderTime at 0 and is kept.
                if (folderTime != 0 && (time - folderTime) > 30L * 24 * 60 * 60 * 1000) {
                    fileDir.delete();
                }
            }
            return;
        }

        File[] files = null;

        try {
            String folderName = fileDir.getName();
            DebugLog.debug(TAG, "list Directory " + folderName);
            // A folder is only listed when length() is positive; otherwise files stays null and
            // the walk stops there.
            if (fileDir.isDirectory() && fileDir.length() > 0) {
                files = fileDir.listFiles();
            }
        } catch (Throwable t) {
            // Any error while listing is logged and leaves files null, which ends the walk for
            // this folder.
            DebugLog.debug(TAG, "" + t.getMessage());
        }

        if (files == null) {
            return;
        }

        for (File item : files) {
            cleanOldFiles(item, time);
        }

    }
}
