/*
 * Hands out one cached operator per carrier type: getOperator resolves the device's type through
 * OperatorTypeResolver, and getOperatorByType maps 1, 2 and 3 to TelecomOperator, MobileOperator
 * and OperatorAuthHandler, creating each on first request and returning the same object
 * afterwards.
 */
package com.dortefen.xxzl.ianus.fastlogin.operator;

import android.content.Context;
import android.util.Log;

import com.dortefen.xxzl.ianus.fastlogin.mobile.MobileOperator;
import com.dortefen.xxzl.ianus.fastlogin.telecom.TelecomOperator;
import com.dortefen.xxzl.ianus.fastlogin.operator2.OperatorAuthHandler;
import com.dortefen.xxzl.ianus.fastlogin.util.Logger;
import com.dortefen.xxzl.ianus.fastlogin.util.OperatorTypeResolver;

import java.util.HashMap;
import java.util.Map;

public class OperatorManager {
    private static OperatorManager instance;
    private Map<Integer, Operator> operators = new HashMap<>();

    /**
     * The lock covers only creation, so every caller gets the one shared instance.
     */
    public static OperatorManager getInstance() {
        synchronized (OperatorManager.class) {
            if (instance == null) {
                instance = new OperatorManager();
            }
        }
        return instance;
    }

    /**
     * Each operator is created on its first request and kept in operators, so its state lasts for
     * the life of this manager. Any type other than 1, 2 or 3 returns null without touching the
     * map.
     */
    public Operator getOperatorByType(int type) {
        switch (type) {
            case 1:
                if (!this.operators.containsKey(Integer.valueOf(type))) {
                    this.operators.put(Integer.valueOf(type), new TelecomOperator());
                    break;
                }
                break;
            case 2:
                if (!this.operators.containsKey(Integer.valueOf(type))) {
                    this.operators.put(Integer.valueOf(type), new MobileOperator());
                    break;
                }
                break;
            case 3:
                if (!this.operators.containsKey(Integer.valueOf(type))) {
                    this.operators.put(Integer.valueOf(type), new OperatorAuthHandler());
                    break;
                }
                break;
            default:
                return null;
        }
        return this.operators.get(Integer.valueOf(type));
    }

    public Operator getOperator(Context context) {
        int type = OperatorTypeResolver.getOperatorType(context);
        Logger.logWithTag("OperatorManager", "getOperator: type " + type);
        // 4 and 5 are rejected here with a log; other unmapped values still reach
        // getOperatorByType and come back null from there.
        if (type == 5 || type == 4) {
            Log.d("OperatorManager", "getOperator: fail to get opertor type");
            return null;
        }
        return getOperatorByType(type);
    }
}
