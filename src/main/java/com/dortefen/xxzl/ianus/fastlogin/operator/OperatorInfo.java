package com.dortefen.xxzl.ianus.fastlogin.operator;

import android.os.SystemClock;

/**
 * Times one carrier SDK call for the stat report: getCode() is the time in ms since the call
 * started (0 before it started).
 */
public class OperatorInfo {

    private long startTime;

    protected void begin() {
        startTime = SystemClock.elapsedRealtime();
    }

    public long getCode() {
        return startTime == 0 ? 0 : SystemClock.elapsedRealtime() - startTime;
    }
}
