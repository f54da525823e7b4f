/*
 * Base for the per-carrier login handlers: subclasses supply init, login2, loginWithBundle and
 * preLogin, and this class holds the shared context, the carrier name and the numeric type derived
 * from it. setOperatorName must run before isAvailable, buildResult or the report methods, because
 * they read the type and name it sets. buildResult turns an outcome into the JSON string returned
 * to callers, and the report methods send statistics through the shared StatReporter.
 */
package com.dortefen.xxzl.ianus.fastlogin.operator;

import android.content.Context;
import android.os.Bundle;

import com.dortefen.xxzl.ianus.fastlogin.IanusV2CallBack;
import com.dortefen.xxzl.ianus.fastlogin.request.StatReporter;
import com.dortefen.xxzl.ianus.fastlogin.util.SdkInitializer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public abstract class Operator {
    protected AtomicBoolean started = new AtomicBoolean(false);
    private Context context;
    private String operatorName;
    private int operatorType;
    protected StatReporter reporter = new StatReporter();
    /**
     * Filled once by the static block and read only by setOperatorName, so these three names are
     * the only ones it accepts.
     */
    private static Map<String, Integer> operatorCodes = new HashMap<>();

    public abstract void init(Context context);

    public abstract void login2(String appId, IanusV2CallBack callBack, int timeout);

    public abstract void loginWithBundle(String appId, IanusV2CallBack callBack, Bundle bundle, int timeout);

    public abstract void preLogin(String appId, IanusV2CallBack callBack, Bundle bundle, int timeout);

    static {
        operatorCodes.put("lt", Integer.valueOf(3));
        operatorCodes.put("ty", Integer.valueOf(1));
        operatorCodes.put("yd", Integer.valueOf(2));
    }

    public Context getContext() {
        return this.context;
    }

    public String buildResult(Object code, Object msg, Object phone) {
        return buildResult(code, msg, phone, null);
    }

    /**
     * putOpt skips null values, so a null msg or phone leaves that key out; operator is always
     * written, as 0 if setOperatorName never ran. For example, code 0, msg "ok", phone null and
     * type 2 give {"code":0,"msg":"ok","operator":2}.
     */
    public String buildResult(Object code, Object msg, Object phone, String gwAuth) {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("code", code).putOpt("msg", msg).putOpt("operator", Integer.valueOf(this.operatorType)).putOpt("phone", phone);
            if (gwAuth != null) {
                json.putOpt("gwAuth", gwAuth);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * STATE_UNSET always refuses and STATE_ENABLED always accepts, whatever the mode; otherwise
     * mode 1 accepts only STATE_DISABLED, mode 2 accepts only STATE_BLOCKED, and any other mode
     * refuses.
     */
    public boolean isAvailable(int mode) {
        boolean available = false;
        int pref;
        switch (this.operatorType) {
            case 1:
                pref = SdkInitializer.getInstance().getCtccEnable();
                break;
            case 2:
                pref = SdkInitializer.getInstance().getCmccEnable();
                break;
            case 3:
                pref = SdkInitializer.getInstance().getCuccEnable();
                break;
            default:
                pref = 0;
                break;
        }
        if (pref == SdkInitializer.STATE_UNSET) {
            return false;
        }
        if (pref == SdkInitializer.STATE_ENABLED) {
            return true;
        }
        if (mode == 1) {
            return pref == SdkInitializer.STATE_DISABLED;
        } else {
            if (mode == 2 && pref == SdkInitializer.STATE_BLOCKED) {
                available = true;
            }
            return available;
        }
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
        // An unknown name makes get return null, so unboxing throws NullPointerException after
        // operatorName has already changed.
        this.operatorType = operatorCodes.get(this.operatorName).intValue();
    }

    public void reportStart(String appId, String sessionId, int code, OperatorInfo info, String extra) {
        // Start and auth reports differ only in key; failures send a different fixed second
        // argument. info must be non-null.
        this.reporter.report(appId, String.valueOf(460), StatReporter.START_KEY, sessionId, String.valueOf(code), String.valueOf(info.getCode()), this.operatorName, extra);
    }

    public void reportAuth(String appId, String sessionId, int code, OperatorInfo info, String extra) {
        this.reporter.report(appId, String.valueOf(460), StatReporter.AUTH_KEY, sessionId, String.valueOf(code), String.valueOf(info.getCode()), this.operatorName, extra);
    }

    public void reportFail(String appId, String sessionId, int code, OperatorInfo info, String extra) {
        this.reporter.report(appId, String.valueOf(470), StatReporter.FAIL_KEY, sessionId, String.valueOf(code), String.valueOf(info.getCode()), this.operatorName, extra);
    }
}
