package com.dortefen.mobile.base.common.utils;

public class ConstUtils {

    /**
     * Time units, from milliseconds to days.
     */
    public enum TimeUnit {
        MSEC, SEC, MIN, HOUR, DAY
    }
}
