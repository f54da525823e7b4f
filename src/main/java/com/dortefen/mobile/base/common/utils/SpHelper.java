/*
 * Keeps one shared store of app settings, backed by MMKV. The first getSP() call with a context
 * set opens an MMKV store under the platform's default preferences name, copies the old
 * SharedPreferences file into it, then clears that file. A context must reach the singleton
 * through getInstance(Context) or initContext before any read or write can succeed. Writes go
 * through one Editor, using commit or apply by flag. Reads swallow every failure and return the
 * caller's default.
 */
package com.dortefen.mobile.base.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import java.util.Map;

/**
 * SharedPreferences 帮助类，默认 preferences 由 MMKV 承载
 */
public class SpHelper {
    /**
     * Replaced on every getInstance(Context) call, so the most recent caller's context wins.
     */
    private Context mContext;
    /**
     * Null until the first getSP() call with a context; after that it is reused, so the migration
     * runs only once per instance.
     */
    private MMKV mPreferences;
    private static SpHelper mInstance;

    private SpHelper() {
    }

    /**
     * Lazily builds the single instance with a double-checked lock, then always overwrites its
     * context.
     */
    public static SpHelper getInstance(Context context) {
        if (mInstance == null) {
            synchronized (SpHelper.class) {
                if (mInstance == null) {
                    mInstance = new SpHelper();
                }
            }
        }
        mInstance.initContext(context);
        return mInstance;
    }

    /**
     * Leaves the context unset, so getSP() throws until a context has been supplied some other
     * way.
     */
    public static SpHelper getInstance() {
        if (mInstance == null) {
            synchronized (SpHelper.class) {
                if (mInstance == null) {
                    mInstance = new SpHelper();
                }
            }
        }
        return mInstance;
    }

    public void initContext(Context context) {
        this.mContext = context;
    }

    /**
     * 获取sp的默认名，取自系统预算的getDefaultSharedPreferenceName（Context）的方法
     */
    private static String getDefaultSharedPreferencesName(Context context) {
        // Example: package "a.b" gives "a.b_preferences", the same name the old file was stored
        // under.
        return context.getPackageName() + "_preferences";
    }

    /**
     * 获取当前应用的默认preferences
     */
    public SharedPreferences getSP() throws Exception {
        // With no context and no store yet, this falls through to the exception below.
        if (mPreferences == null && mContext != null) {
            String defPrefName = getDefaultSharedPreferencesName(mContext);
            importSharedPreferences(mContext, defPrefName);
        }
        if (mPreferences == null) {
            throw new Exception("get SharedPreferences false!");
        }
        return mPreferences;
    }

    /**
     * 获取当前应用的指定preferences
     */
    public SharedPreferences getSP(String PrefName, int cacheMode)
            throws Exception {
        // A null or empty name selects the MMKV store; any other name opens a plain platform
        // SharedPreferences file, which is not migrated.
        if (TextUtils.isEmpty(PrefName)) {
            return getSP();
        }

        if (mContext == null) {
            throw new Exception("get SharedPreferences false!");
        }
        return mContext.getSharedPreferences(PrefName, cacheMode);
    }

    // 将旧的 SharedPreferences 数据迁移到 MMKV 后清空旧数据
    private void importSharedPreferences(Context context, String defPrefName) {
        // MMKV must be initialized before mmkvWithID; the multi-process mode lets other processes
        // open the same store.
        MMKV.initialize(context);
        mPreferences = MMKV.mmkvWithID(defPrefName, MMKV.MULTI_PROCESS_MODE);
        SharedPreferences oldPreferences = context.getSharedPreferences(defPrefName,
                Context.MODE_PRIVATE);
        mPreferences.importFromSharedPreferences(oldPreferences);
        // commit writes synchronously, so the old file is empty before any later read of it.
        oldPreferences.edit().clear().commit();
    }

    /**
     * 默认使用apply()方法保存数据
     *
     * @param flag      true:commit;false:apply
     */
    public boolean put(String PrefName, int cacheMode, Map<String, Object> map,
                       boolean flag) throws Exception {
        // A null or empty map returns false without opening any store.
        if (map == null || map.size() == 0) {
            return false;
        }
        SharedPreferences.Editor editor = getSP(PrefName, cacheMode).edit();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            put(editor, entry.getKey(), entry.getValue());
        }
        if (flag) {
            // Only commit reports the real write result; the apply branch always returns true,
            // even if the disk write later fails.
            return editor.commit();
        } else {
            editor.apply();
            return true;
        }
    }

    /**
     * 默认使用apply()方法保存数据
     *
     * @param flag true:commit;false:apply
     */
    public boolean put(Map<String, Object> map, boolean flag) throws Exception {
        return put(null, 0, map, flag);
    }

    /**
     * @param flag      true:commit;false:apply
     */
    public boolean put(String PrefName, int cacheMode, String key, Object value,
                       boolean flag) throws Exception {
        SharedPreferences.Editor editor = getSP(PrefName, cacheMode).edit();
        put(editor, key, value);
        if (flag) {
            return editor.commit();
        } else {
            editor.apply();
            return true;
        }
    }

    /**
     * @param flag  true:commit;false:apply
     */
    public boolean put(String key, Object value, boolean flag) {
        boolean result = false;
        try {
            // Any failure, such as a missing context, is printed and reported as false.
            result = put(null, 0, key, value, flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String getString(String key, String defaultValue) {
        String result = defaultValue;
        try {
            // If no context is set, the store cannot open and the default is returned.
            result = getSP().getString(key, defaultValue);
        } catch (Exception e) {
        }
        return result;
    }

    public String getString(String key) {
        String result = "";
        try {
            result = getSP().getString(key, "");
        } catch (Exception e) {
        }
        return result;
    }

    public Boolean getBoolean(String key, Boolean defaultValue) {
        Boolean result = defaultValue;
        try {
            // A null default fails to unbox inside the try; the catch then leaves the null default
            // as the result. getLong and getInt behave the same way.
            result = getSP().getBoolean(key, defaultValue);
        } catch (Exception e) {
        }
        return result;
    }

    public Long getLong(String key, Long defaultValue) {
        Long result = defaultValue;
        try {
            result = getSP().getLong(key, defaultValue);
        } catch (Exception e) {
        }
        return result;
    }

    public Long getLong(String key) {
        Long result = 0L;
        try {
            result = getSP().getLong(key, 0);
        } catch (Exception e) {
        }
        return result;
    }

    public Integer getInt(String key, Integer defaultValue) {
        Integer result = defaultValue;
        try {
            result = getSP().getInt(key, defaultValue);
        } catch (Exception e) {
        }
        return result;
    }

    public Integer getInt(String key) {
        Integer result = 0;
        try {
            result = getSP().getInt(key, 0);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Writes only Integer, String, Boolean, Float and Long values; a null, Double or any other
     * type is skipped, so nothing is written for that key.
     */
    private void put(SharedPreferences.Editor editor, String key, Object value) {
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        }
    }


}
