package com.dortefen.xxzl.ianus.fastlogin.request;

import com.dortefen.xxzl.ianus.fastlogin.util.Logger;

/**
 * Records one carrier SDK step (start = phone prefetch, auth = login, fail = number check) with
 * its app id, level, session, result code, time and operator through the SDK's logger.
 */
public class StatReporter {

    public static final String START_KEY = "start";
    public static final String AUTH_KEY = "auth";
    public static final String FAIL_KEY = "fail";

    public void report(String appId, String level, String key, String sessionId, String code, String infoCode,
                       String operatorName, String extra) {
        Logger.logWithTag("StatReporter", key + ": appId=" + appId + " level=" + level + " session=" + sessionId
                + " code=" + code + " time=" + infoCode + "ms operator=" + operatorName + " extra=" + extra);
    }
}
