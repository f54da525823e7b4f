package com.dortefen.xxzl.deviceid.utils;

import android.util.Log;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps the SDK's log lines at or above the set level in memory; flush() appends them to
 * "deviceid.log" under the log path.
 */
public class DebugLog {

    public enum LogLevel { DEBUG, ERROR }

    private static final String FILE_NAME = "deviceid.log";
    private static String logPath;
    private static LogLevel level = LogLevel.ERROR;
    private static final StringBuilder buffer = new StringBuilder();

    public static void setLogPath(String path) {
        logPath = path;
    }

    public static void setLevel(LogLevel logLevel) {
        level = logLevel;
    }

    public static void error(String tag, String msg) {
        write(LogLevel.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable e) {
        write(LogLevel.ERROR, tag, msg, e);
    }

    public static void log(String tag, String msg, Throwable e) {
        write(LogLevel.DEBUG, tag, msg, e);
    }

    private static synchronized void write(LogLevel lv, String tag, String msg, Throwable e) {
        if (lv.ordinal() < level.ordinal()) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        buffer.append(time).append(' ').append(lv).append(' ').append(tag).append(": ").append(msg);
        if (e != null) {
            buffer.append('\n').append(Log.getStackTraceString(e));
        }
        buffer.append('\n');
    }

    public static synchronized void flush() {
        if (logPath == null || buffer.length() == 0) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(logPath + "/" + FILE_NAME, true)) {
            out.write(buffer.toString().getBytes("UTF-8"));
            buffer.setLength(0);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }
}
