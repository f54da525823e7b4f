/*
 * Tracks one login flow at a time in static fields guarded by mLock and sends EVENT_10186 when it
 * succeeds. The expected order is onLoginStart(), then any number of onChallenge() calls, then
 * onLoginResult(). Only the operate codes accepted by isTrackedOperate() start or end a flow. The
 * event records the previous login type and success time, the entry and final operate names,
 * elapsed time and whether a challenge happened.
 */
package com.dortefen.loginsdk.report;

import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.storage.UserPrefs;

/**
 * 登录流程上报 EVENT_10186
 *
 */
@SuppressWarnings("unused")
public final class LoginFlowTracker {

    private static final Object mLock = new Object();
  
    // 是否有正在进行的登录流程
    private static boolean loginInProgress = false;
    /**
     * Wall-clock milliseconds at the last tracked onLoginStart(), used to compute
     * loginConsumeTime.
     */
    private static long loginStartTime;
    // 上次的登录方式
    private static int enterNetworkType;
    // 进入登录时的操作类型
    private static int enterLoginType;
    /**
     * Reset to false by each tracked start, so it describes only the current flow.
     */
    private static boolean challengeEntered;
    /**
     * UserPrefs key that persists across runs; it reads as 0 before any tracked success has been
     * recorded.
     */
    private static final String LAST_LOGIN_SUCCESS_TIME_KEY = "last_login_success_time";

    /**
     * A second tracked start while a flow is in progress overwrites the first, restarting the
     * timer and clearing challengeEntered.
     */
    public static void onLoginStart(Request request) {
        synchronized (mLock) {
            if (isTrackedOperate(request.getOperate())) {
                loginInProgress = true;
                loginStartTime = System.currentTimeMillis();
                enterNetworkType = UserPrefs.getLoginType();
                enterLoginType = request.getOperate();
                challengeEntered = false;
            }
        }
    }

    /**
     * Only sets the flag, and only during a flow. Passing false never clears it.
     */
    public static void onChallenge(boolean isPrisonpass) {
        synchronized (mLock) {
            if (loginInProgress) {
                if (isPrisonpass) {
                    challengeEntered = true;
                }
            }
        }
    }

    public static void onLoginResult(boolean success, Request request) {
        synchronized (mLock) {
            if(request == null) {
                return;
            }
            // A failed result leaves loginInProgress true, so a later success still reports
            // against the original start time. The result's operate must also be a tracked one,
            // but it may differ from the one that started the flow.
            if (success && loginInProgress) {
                if (isTrackedOperate(request.getOperate())) {
                    loginInProgress = false;

                    // The previous success time is read before the current time overwrites it, so
                    // the event reports the prior success. Example: started at 1000, succeeded at
                    // 4500 gives loginConsumeTime 3500.
                    final long lastLoginSuccessTime = UserPrefs.getLong(LAST_LOGIN_SUCCESS_TIME_KEY, 0L);
                    final long currentTime = System.currentTimeMillis();
                    UserPrefs.putLong(LAST_LOGIN_SUCCESS_TIME_KEY, currentTime);
                    final long loginConsumeTime = currentTime - loginStartTime;
                    LoginLogEvent.of(EventIds.EVENT_10186) //
                            .put("lastLoginType", operateName(enterNetworkType)) //
                            .put("lastLoginSuccessTime", lastLoginSuccessTime + "") //
                            .put("currEnterLoginType", operateName(enterLoginType)) //
                            .put("currLoginType", operateName(request.getOperate())) //
                            .put("loginConsumeTime", loginConsumeTime + "") //
                            .put("isEnterChallenge", challengeEntered ? "1" : "0") //
                            .send();
                }
            }
        }
    }

    /**
     * Accepts exactly the eleven codes that operateName() names; any other code is ignored.
     */
    private static boolean isTrackedOperate(int operate) {
        switch (operate) {
            case 1:
            case 2:
            case 11:
            case 20:
            case 21:
            case 24:
            case 25:
            case 30:
            case 33:
            case 34:
            case 35:
                return true;
            default:
                return false;
        }
    }

    private static String operateName(int operate) {
        switch (operate) {
            case 1:
                return "login";
            case 2:
                return "register";
            case 11:
                return "wx";
            case 20:
                return "retrieve_pwd";
            case 21:
                return "phoneLogin";
            case 24:
                return "qq";
            case 25:
                return "sina";
            case 30:
                return "finger";
            case 33:
                return "gateway";
            case 34:
                return "auth";
            case 35:
                return "account";
            // Codes outside the list, including a stored login type from UserPrefs that is not one
            // of them, are reported as "unKnown".
            default:
                return "unKnown";
        }
    }
}
