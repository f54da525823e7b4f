/*
 * Static logging facade: each level method prints to the console through DebugLog and then hands
 * the text to a single WLogManager for file storage under an int category. The manager exists only
 * after init, so before that console output still works, but file writes, uploads, flushes, path
 * lookups and user info are silently dropped. init builds the manager once, with a default
 * WLogConfig when none is given, and later init calls change nothing.
 */
package com.dortefen.wblog;

import android.content.Context;
import android.text.TextUtils;

import com.dortefen.wblog.log.DebugLog;
import com.dortefen.wblog.log.OnGetPathListener;
import com.dortefen.wblog.log.WLogHelper;
import com.dortefen.wblog.log.WLogManager;

/**
 * 日志打印
 */
public  class WLog {

    private static final String TAG = "WLog";
    /**
     * Category ids passed as cate or category; the overloads without a category use
     * WLOG_CATE_DEFAULT, which is 0.
     */
    public static int WLOG_CATE_DEFAULT = 0;
    public static int WLOG_CATE_PASSPORT = 1;
    public static int WLOG_CATE_WPUSH = 2;
    public static int WLOG_CATE_WMDA = 3;
    public static int WLOG_CATE_WOS = 4;
    public static int WLOG_CATE_WCHAT = 5;
    public static int WLOG_CATE_WRTC = 6;
    public static int WLOG_CATE_WMRTC = 7;
    public static int WLOG_CATE_WLIVEPUSH = 8;
    public static int WLOG_CATE_WVIDEOKIT = 9;
    public static int WLOG_CATE_WPLAYER = 10;
    /**
     * 日志管理实例
     */
    private static WLogManager logger;

    /**
     * 日志路径回调
     */
    public interface PathCallback {
        void onPathReady(int code, String data);
    }

    /**
     * 初始化日志库
     *
     * @param context 上下文
     */
    public static  void init(Context context) {
        init(context,null);
    }
    public static  void init(Context context,WLogConfig config) {
        // A null context returns before the manager is built, so file logging stays off until a
        // later init with a real context.
        if (context == null)
            return;

        if (logger == null) {
            synchronized (WLog.class) {
                if (logger == null) {
                    // A config only counts on the first init that builds the manager; one passed
                    // later is ignored because logger is already set.
                    if(config == null){
                        config = new WLogConfig.Builder().build();
                    }
                    WLogHelper.init(context);
                    // This replaces any console setting made through setConsoleLogEnable before
                    // init.
                    DebugLog.setEnabled(config.mDebugLogEnable);
                    logger = new WLogManager();
                    logger.init(config);
                }
            }
        }


    }

    /**
     * 控制台打印日志开关
     *
     * @param enable true 打开 false 关闭
     */
    public static void setConsoleLogEnable(boolean enable) {
        DebugLog.setEnabled(enable);
        // Before init only the console switch changes; once the manager exists, it gets the same
        // flag.
        if(logger != null){
            logger.setDebugEnabled(enable);
        }
    }
    /**
     * log.v 输出控制台
     * @param tag 实例名
     * @param str 控制台显示的日志
     */
    public static void v(String tag, String str) {
        v(tag,WLOG_CATE_DEFAULT,str);
    }
    public static void v(String tag,int cate, String str) {
        // The console print always happens, even before init; writeLog then adds the file copy
        // only when the manager exists.
        DebugLog.verboseWithCode(tag,cate,str);
        writeLog(tag, str,cate,"V");
    }

    /**
     * log.d 输出控制台
     * @param tag 实例名
     * @param str 控制台显示的日志
     */
    public static void d(String tag, String str) {
        d(tag,WLOG_CATE_DEFAULT,str);
    }
    public static void d(String tag,int cate, String str) {
        DebugLog.debugWithCode(tag,cate,str);
        writeLog(tag, str,cate,"D");
    }

    /**
     * log.i 输出控制台
     * @param tag 实例名
     * @param str 控制台显示的日志
     */
    public static void i(String tag, String str) {
        i(tag,WLOG_CATE_DEFAULT,str);
    }
    public static void i(String tag,int cate, String str) {
        DebugLog.debugWithIndex(tag,cate,str);
        writeLog(tag, str,cate,"I");
    }

    /**
     * log.w 输出控制台
     * @param tag 实例名
     * @param str 控制台显示的日志
     */
    public static void w(String tag, String str) {
        w(tag,WLOG_CATE_DEFAULT,str);
    }
    public static void w(String tag,int cate, String str) {
        DebugLog.warnWithCode(tag,cate,str);
        writeLog(tag, str,cate,"W");
    }

    /**
     * log.e 输出控制台
     * @param tag 实例名
     * @param str 控制台显示的日志
     */
    public static void e( String tag, String str) {
        e(tag,WLOG_CATE_DEFAULT,str);
    }
    public static void e( String tag,int cate, String str) {
        DebugLog.errorWithCode(tag,cate,str);
        writeLog(tag,str,cate,"E");
    }

    /**
     * 上传当前渠道日志
     * @param category 渠道号
     * @param params 上传时需要携带的参数
     */
    public static void uploadLog(int category, String params) {
        uploadFile(category, params);
    }
    /**
     * Same as uploadLog; both do nothing before init.
     */
    public static void uploadFile(int category, String params) {
        if (logger != null) {
            logger.uploadCategory(category,params);
        }
    }

    /**
     * 获取 WLog 当前写入文件的路径名称
     * @param time 时间
     * @param callback 路径回调
     */
    public static void getWLogFilePath(String time, OnGetPathListener callback) {
        getWLogFilePath(time,WLOG_CATE_DEFAULT,callback);

    }
    public static void getWLogFilePath(String time, int cate, OnGetPathListener callback) {
        // Before init the callback is never passed on, so a caller waiting on it gets no answer.
        if (logger != null) {
            DebugLog.debug(TAG,"time = " + time + " cate "+ cate);
            logger.getFilePaths(time, cate, callback);
        }
    }

    /**
     * 立刻写入日志到文件中
     */
    public static void flush() {
        if (logger != null) {
            logger.flush();
        }
    }

    /**
     * 保存用户信息
     * @param keyAndValue 键值对
     * 例如：
     * <P>
     *     WLog.saveUserInfo("user_id","100000","name","Alex","age","16");
     * </P>
     */
    public static void saveUserInfo(String ... keyAndValue) {
        // The arguments go through unchanged as alternating keys and values, and nothing here
        // checks that they come in pairs.
        if (logger != null){
        logger.upload(keyAndValue);
        }

    }
    private static void writeLog(String tag, String str, int category, String level) {

        // Null or empty text is left out of the file log; the caller has already printed it to the
        // console.
        if (TextUtils.isEmpty(str)) {
            DebugLog.debug(tag,"data is empty");
            return;
        }

        // The text is cut to its first 5000 characters before the tag and process prefix are
        // added, so the stored line can run a little past 5000.
        if (str.length() > 5000) {
            DebugLog.debug(tag,"data is to large and substring 0~5000");
            str = str.substring(0, 5000);
        }

        if (logger != null) {
            boolean isMainProcess = WLogHelper.isMainProcess();
            String logDataFormat = tag +":"+ str;
            // Example: tag Net and text ok from a process named app:push give [app:push]Net:ok,
            // while the main process writes just Net:ok.
            if (!isMainProcess) {
                logDataFormat = "[" + WLogHelper.getProcessName() + "]" + logDataFormat;
                DebugLog.debug(tag,"write data in Process " + WLogHelper.getProcessName());
            }
            logger.write(logDataFormat, category, level, isMainProcess);
        }
    }
}
