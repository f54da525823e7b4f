package com.dortefen.mobile.base.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TimeUtils {

    public static final SimpleDateFormat DEFAULT_SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public static final SimpleDateFormat DEFAULT_MD = new SimpleDateFormat("MM-dd", Locale.getDefault());
    public static final SimpleDateFormat DEFAULT_HOUR = new SimpleDateFormat("HH", Locale.getDefault());

    public static final String dateFormatHMS = "HH:mm:ss";

    private TimeUtils() {
        throw new UnsupportedOperationException("u can't fuck me...");
    }

    /**
     * 将时间戳转为时间字符串
     *
     * @param milliseconds 毫秒时间戳
     * @return 时间字符串
     */
    public static String milliseconds2String(long milliseconds) {
        return milliseconds2String(milliseconds, DEFAULT_SDF);
    }

    /**
     * 将时间戳转为时间字符串
     *
     * @param milliseconds 毫秒时间戳
     * @return 时间字符串
     */
    public static String milliseconds2String(long milliseconds,
                                             SimpleDateFormat format) {
        synchronized (format) {
            return format.format(new Date(milliseconds));
        }
    }

    /**
     * 将时间字符串转为时间戳
     *
     * @param time 时间字符串
     * @return 毫秒时间戳
     */
    public static long string2Milliseconds(String time) {
        return string2Milliseconds(time, DEFAULT_SDF);
    }

    /**
     * 将时间字符串转为时间戳
     *
     * @param time 时间字符串
     * @return 毫秒时间戳
     */
    public static long string2Milliseconds(String time, SimpleDateFormat format) {
        // Only ParseException is caught. A null time or format still throws.
        try {
            synchronized (format) {
                return format.parse(time).getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // -1 on failure is also the value for one millisecond before the epoch, so callers cannot
        // tell the two apart.
        return -1;
    }

    /**
     * 将时间字符串转为Date
     *
     * @param time 时间字符串
     * @return Date
     */
    public static Date string2Date(String time) {
        return string2Date(time, DEFAULT_SDF);
    }

    /**
     * 将时间字符串转为Date
     *
     * @param time 时间字符串
     * @return Date
     */
    public static Date string2Date(String time, SimpleDateFormat format) {
        // A parse failure gives a Date of -1 ms, not null.
        return new Date(string2Milliseconds(time, format));
    }

    /**
     * 将Date转为时间字符串
     *
     * @param date 时间
     * @return 时间字符串
     */
    public static String date2String(Date date) {
        return date2String(date, DEFAULT_SDF);
    }

    /**
     * 将Date转为时间字符串
     *
     * @param date 时间
     * @return 时间字符串
     */
    public static String date2String(Date date, SimpleDateFormat format) {
        synchronized (format) {
            return format.format(date);
        }
    }

    /**
     * 将时间转为时间戳
     *
     * @param date 时间
     * @return 毫秒时间戳
     */
    public static long date2Milliseconds(Date date) {
        return date.getTime();
    }

    /**
     * 获取指定时间的小时数
     *
     * @param date 时间
     * @return 小时（0-23）
     */
    public static long getCurrentHour(Date date) {
        // "HH" gives 00 to 23 in the default time zone, so the result is always 0 to 23.
        synchronized (DEFAULT_HOUR) {
            return Long.parseLong(DEFAULT_HOUR.format(date));
        }
    }

    /**
     * 将时间戳转为时间
     *
     * @param timeInMillis 毫秒时间戳
     * @return Date
     */
    public static Date milliseconds2Date(long timeInMillis) {
        return new Date(timeInMillis);
    }

    /**
     * 毫秒时间戳单位换算
     *
     * @param millis 毫秒时间戳
     * @param unit   单位类型
     *               <p>{@link TimeUnit#MSEC}: 毫秒</p>
     *               <p>{@link TimeUnit#SEC }: 秒</p>
     *               <p>{@link TimeUnit#MIN }: 分</p>
     *               <p>{@link TimeUnit#HOUR}: 小时</p>
     *               <p>{@link TimeUnit#DAY }: 天</p>
     * @return 指定单位时间戳
     */
    public static long milliseconds2Unit(final long millis, final ConstUtils.TimeUnit unit) {
        // Integer division truncates toward zero. For example, 90000 ms gives 1 for MIN, and
        // -90000 gives -1. A null unit throws NullPointerException.
        switch (unit) {
            case MSEC:
                return millis / 1;
            case SEC:
                return millis / 1000;
            case MIN:
                return millis / 60000;
            case HOUR:
                return millis / 3600000;
            case DAY:
                return millis / 86400000;
            // Any other unit yields -1, which the interval methods turn into 1 through Math.abs.
            default:
                return -1;
        }
    }

    /**
     * 获取两个时间差（date1 - date2）
     *
     * @param date1 时间字符串1
     * @param date2 时间字符串2
     * @param unit  单位类型
     *              <p>{@link TimeUnit#MSEC}: 毫秒</p>
     *              <p>{@link TimeUnit#SEC }: 秒</p>
     *              <p>{@link TimeUnit#MIN }: 分</p>
     *              <p>{@link TimeUnit#HOUR}: 小时</p>
     *              <p>{@link TimeUnit#DAY }: 天</p>
     * @return unit时间戳
     */
    public static long getIntervalTime(String date1, String date2, final ConstUtils.TimeUnit unit) {
        return getIntervalTime(date1, date2, unit, DEFAULT_SDF);
    }

    /**
     * 获取两个时间差（date1 - date2）
     *
     * @param date1 时间字符串1
     * @param date2 时间字符串2
     * @param unit  单位类型
     *              <p>{@link TimeUnit#MSEC}: 毫秒</p>
     *              <p>{@link TimeUnit#SEC }: 秒</p>
     *              <p>{@link TimeUnit#MIN }: 分</p>
     *              <p>{@link TimeUnit#HOUR}: 小时</p>
     *              <p>{@link TimeUnit#DAY }: 天</p>
     * @return unit时间戳
     */
    public static long getIntervalTime(String date1, String date2, final ConstUtils.TimeUnit unit, SimpleDateFormat format) {
        // With a custom format, fields the format leaves out are missing on both sides. For
        // example, "MM-dd" compares month and day only.
        long mss = string2Milliseconds(date1, format) - string2Milliseconds(date2, format);
        // The result is an absolute value, so the order of date1 and date2 does not change it.
        return Math.abs(milliseconds2Unit(mss, unit));
    }

    /**
     * 获取两个时间差（date1 - date2）
     *
     * @param date1 时间1
     * @param date2 时间2
     * @param unit  单位类型
     *              <p>{@link TimeUnit#MSEC}: 毫秒</p>
     *              <p>{@link TimeUnit#SEC }: 秒</p>
     *              <p>{@link TimeUnit#MIN }: 分</p>
     *              <p>{@link TimeUnit#HOUR}: 小时</p>
     *              <p>{@link TimeUnit#DAY }: 天</p>
     * @return unit时间戳
     */
    public static long getIntervalTime(Date date1, Date date2, final ConstUtils.TimeUnit unit) {
        // Subtracts in the opposite order to the String overload; Math.abs makes the two agree.
        long mss = date2Milliseconds(date2) - date2Milliseconds(date1);
        return Math.abs(milliseconds2Unit(mss, unit));
    }


    /**
     * @return 获取当前毫秒时间戳
     */
    public static long getCurTimeMills() {
        return System.currentTimeMillis();
    }

    /**
     * @return 获取当前时间字符串
     */
    public static String getCurTimeString() {
        return date2String(new Date());
    }

    /**
     * @return 获取当前时间字符串
     */
    public static String getCurTimeString(SimpleDateFormat sdf) {
        return date2String(new Date(), sdf);
    }

    /**
     * @return 获取当前时间Date
     */
    public static Date getCurTimeDate() {
        return new Date();
    }

    /**
     * 获取当前时间与指定时间的差（date - now）
     *
     * @param date 时间字符串
     * @param unit 单位类型
     *             <p>{@link TimeUnit#MSEC}: 毫秒</p>
     *             <p>{@link TimeUnit#SEC }: 秒</p>
     *             <p>{@link TimeUnit#MIN }: 分</p>
     *             <p>{@link TimeUnit#HOUR}: 小时</p>
     *             <p>{@link TimeUnit#DAY }: 天</p>
     * @return unit时间戳
     */
    public static long getIntervalByNow(String date, final ConstUtils.TimeUnit unit) {
        // Now is formatted and then parsed again, which drops the milliseconds. For example,
        // 10:00:00.900 is treated as 10:00:00.
        return getIntervalTime(getCurTimeString(), date, unit);
    }

    /**
     * 获取当前时间与指定时间的差（date - now）
     *
     * @param date 时间字符串
     * @param unit 单位类型
     *             <p>{@link TimeUnit#MSEC}: 毫秒</p>
     *             <p>{@link TimeUnit#SEC }: 秒</p>
     *             <p>{@link TimeUnit#MIN }: 分</p>
     *             <p>{@link TimeUnit#HOUR}: 小时</p>
     *             <p>{@link TimeUnit#DAY }: 天</p>
     * @return unit时间戳
     */
    public static long getIntervalByNow(String date, final ConstUtils.TimeUnit unit, SimpleDateFormat format) {
        return getIntervalTime(getCurTimeString(format), date, unit, format);
    }

    /**
     * 获取当前时间与指定时间的差（date - now）
     *
     * @param date 时间
     * @param unit 单位类型
     *             <p>{@link TimeUnit#MSEC}: 毫秒</p>
     *             <p>{@link TimeUnit#SEC }: 秒</p>
     *             <p>{@link TimeUnit#MIN }: 分</p>
     *             <p>{@link TimeUnit#HOUR}: 小时</p>
     *             <p>{@link TimeUnit#DAY }: 天</p>
     * @return unit时间戳
     */
    public static long getIntervalByNow(Date date, final ConstUtils.TimeUnit unit) {
        return getIntervalTime(getCurTimeDate(), date, unit);
    }

    /**
     * 判断指定年份是否为闰年
     *
     * @param year 年份
     * @return 是否为闰年
     */
    public static boolean isLeapYear(int year) {
        // Divisible by 4 but not by 100, or divisible by 400. For example, 8 is true, 100 is false
        // and 400 is true.
        return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
    }

    public static String getCurrentDate(String format){
        GregorianCalendar gc = new GregorianCalendar();
        try {
            // A null or invalid pattern throws here, and the method then returns null.
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return sdf.format(gc.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
