/*
 * Formats timestamps for log lines and for day-named files, and reports the free bytes on the
 * filesystem that holds a path.
 */
package com.dortefen.wblog.log;

import android.os.StatFs;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @description：日志时间工具类
 **/
public class LogTimeUtil {

    private static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    /**
     * 将时间格式化为 yyyyMMdd 格式
     */
    public static synchronized String formatDay(long time) {
        // SimpleDateFormat is not thread-safe, so both shared formatters are only used inside
        // synchronized static methods.
        return dayFormat.format(new Date(time));
    }

    /**
     * 获取当前格式化后的时间
     */
    public static synchronized String formatNow() {
        return timeFormat.format(new Date());
    }

    /**
     * Multiplies available blocks by block size, so 1000 blocks of 4096 bytes give 4,096,000. Any
     * failure, such as a missing path, returns -1 instead.
     */
    public static long getAvailableSpace(String path){
        long availableSpace = 0;
        try {
            StatFs stat = new StatFs(path);
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            availableSpace = availableBlocks * blockSize;
        } catch (Exception e) {
            e.printStackTrace();
            availableSpace = -1;
        }
        return availableSpace;
    }
}
