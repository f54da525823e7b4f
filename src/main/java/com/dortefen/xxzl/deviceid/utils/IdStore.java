/*
 * Persists device identifiers in a private SharedPreferences file named "deviceids" and, when the
 * app holds external storage write permission, also keeps each one as an AES-encrypted file on
 * external storage, so either copy can restore the other. init must run first: it stores the
 * Context every other method uses, builds the preference keys, migrates entries stored under
 * legacy names, and then loads the cached values into static fields. Getters return the in-memory
 * value or, when it is empty, fall back through loadValue. Setters update the field and write
 * through saveValue. The VM check score and time are kept only in preferences.
 */
package com.dortefen.xxzl.deviceid.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.dortefen.xxzl.deviceid.crypto.AesEncryptor;

import java.util.HashMap;
import java.util.Map;

/**
 * Class for store and retrieve device identifiers
 */
public class IdStore {

    /**
     * Shared by every file read and write; its key is set in migrateLegacyKeys during init, before
     * init loads any value.
     */
    private static AesEncryptor aes = new AesEncryptor();
    private static String secretKey = "REPLACE_WITH_KEY";
    private static final String cidPrefix = "cid";
    /**
     * Preference keys, also used as file name suffixes; set once by initKeys, and only the cid key
     * varies, by AppContext.getKeySuffix.
     */
    private static String cidKey;
    private static String deviceIdKey;
    private static String sidKey;
    private static String smartKey;
    private static String uuKey;
    /**
     * In-memory caches; a null or empty value makes the matching getter go back to storage.
     */
    private static String deviceIds;
    private static String cidValue;
    private static String smartId;
    private static String sid;
    private static Context appContext;
    private static boolean initialized = false;

    public static String getDeviceId() {
        if (TextUtils.isEmpty(deviceIds)) {
            deviceIds = loadValue(deviceIdKey);
        }
        
        // Callers never get null: a missing value comes back as "", and whitespace is trimmed.
        return deviceIds == null ? "" : deviceIds.trim();
    }

    /**
     * Kept only in preferences under "lvcs", paired with the check time saved under "lcvd";
     * TaskRunner reads both to reuse a recent score.
     */
    public static void saveVmCheckScore(int vmCheckScore) {
        SharedPreferences sp = appContext.getSharedPreferences("deviceids", Context.MODE_PRIVATE);
        sp.edit().putInt("lvcs", vmCheckScore).apply();
    }

    public static void saveVmCheckTime(long lastTime) {
        SharedPreferences sp = appContext.getSharedPreferences("deviceids", Context.MODE_PRIVATE);
        sp.edit().putLong("lcvd", lastTime).apply();
    }


    /**
     * Synchronized and guarded by the flag, so a later call with another Context is ignored. Keys
     * must exist before migration, which writes under them, and migration must finish before the
     * loads so that migrated values are found.
     */
    public static synchronized void init(Context context) {
        if (!initialized) {
            appContext = context;
            initKeys();
            migrateLegacyKeys();
            deviceIds = getDeviceId();
            cidValue = getCid();
            smartId = getSmartId();
            sid = getSid();
            initialized = true;
        }
    }


    public static void saveDeviceIds(String ids) {
        deviceIds = ids;
        saveValue(deviceIdKey, deviceIds);
    }

    /**
     * Null is stored as "". Preferences are written with apply, which does not wait for the disk
     * write; the external file is written only with the permission, otherwise only an error is
     * logged.
     */
    private static void saveValue(String key, String value) {
        if (value == null) {
            value = "";
        }
        SharedPreferences sp = appContext.getSharedPreferences("deviceids", Context.MODE_PRIVATE);
        sp.edit().putString(key, value).apply();
        if (AppContext.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
            String filePath = cacheFilePath(key);
            FileUtils2.resetFile(filePath);
            FileUtils2.writeFile(aes.encrypt(value.getBytes()), filePath);
        } else {
            DebugLog.error("SharePreHelper","fail to write cache file due to permission deny");
        }
    }

    public static String getSmartId() {
        if (TextUtils.isEmpty(smartId)) {
            smartId = loadValue(smartKey);
        }
        return smartId == null ? "" : smartId.trim();
    }

    public static void saveCid(String value) {
        cidValue = value;
        saveValue(cidKey, value);
    }

    public static String getSid() {
        if (TextUtils.isEmpty(sid)) {
            sid = loadValue(sidKey);
        }
        return sid == null ? "" : sid.trim();
    }

    public static void saveSmartId(String sm) {
        smartId = sm;
        saveValue(smartKey, smartId);
    }

    /**
     * Reads preferences first, defaulting to "". With the permission, an empty preference falls
     * back to the encrypted file, and the result is written back to both stores. For example, if
     * preferences were cleared but the file survived, the file value is restored into preferences.
     * readFileValue can return null, in which case "" is stored but null is returned, which the
     * getters turn into "". Without the permission only the preference value is returned.
     */
    private static String loadValue(String key) {
        SharedPreferences sp = appContext.getSharedPreferences("deviceids", Context.MODE_PRIVATE);
        String value = sp.getString(key, "");
        if (AppContext.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
            if (TextUtils.isEmpty(value)) {
                value = readFileValue(cacheFilePath(key));
            }
            saveValue(key, value);
        } else {
            DebugLog.error("SharePreHelper","fail to read cache file due to permission deny");
        }

        return value;
    }

    public static String getCid() {
        if (TextUtils.isEmpty(cidValue)) {
            cidValue = loadValue(cidKey);
        }
        return cidValue == null ? "" : cidValue.trim();
    }

    public static void saveSid(String sid) {
        IdStore.sid = sid;
        saveValue(sidKey, IdStore.sid);
    }


    /**
     * Not cached in a field, so each call reads storage and writes the value back.
     */
    public static String getUuid() {
        return loadValue(uuKey);
    }

    public static void saveUuid(String uu) {
        saveValue(uuKey, uu);
    }

    /**
     * Returns -1 when no time was ever saved, which getLastVmCheckScore treats as no usable score.
     */
    public static long getVmCheckTime() {
        SharedPreferences sp = appContext.getSharedPreferences("deviceids", Context.MODE_PRIVATE);
        return sp.getLong("lcvd", -1);
    }

    /**
     * Builds a hidden file name in the external storage root: a fixed prefix with the key appended
     * directly, with no separator.
     */
    private static String cacheFilePath(String key) {
        return Environment.getExternalStorageDirectory() + "/.wuba" + key;
    }

    public static int getVmCheckScore() {
        SharedPreferences sp = appContext.getSharedPreferences("deviceids", Context.MODE_PRIVATE);
        return sp.getInt("lvcs", -1);
    }

    /**
     * Returns null when the file is absent; otherwise the decrypted bytes are turned into a String
     * using the platform default charset.
     */
    private static String readFileValue(String path) {
        if (FileUtils2.exists(path)) {
            byte[] fdata = FileUtils2.readFile(path);
            return new String(aes.decrypt(fdata));
        }
        return null;
    }



    private static void initKeys() {
        cidKey = cidPrefix + "_"+  AppContext.getKeySuffix();
        deviceIdKey = "did_en";
        sidKey = "sid_en";
        smartKey = "smart_en";
        uuKey = "uu_en";
    }

    // Moves cache files and preferences stored under legacy keys to the current keys
    private static void migrateLegacyKeys() {
        SharedPreferences sp = appContext.getSharedPreferences("deviceids", Context.MODE_PRIVATE);

        // Maps each legacy name, used both as a preference key and as a file suffix, to its
        // current key.
        Map<String, String> fileNames = new HashMap<>();
        fileNames.put("deviceids", deviceIdKey);
        fileNames.put("smart", smartKey);
        fileNames.put("sid", sidKey);
        fileNames.put("uu", uuKey);
        // The key must be set before the encrypt call below and before any later file access.
        aes.setKey(secretKey);

        for (Map.Entry<String, String> entry : fileNames.entrySet()) {
            String oldPath = cacheFilePath(entry.getKey());
            // The copy is made only when no file exists under the new key, so current data is
            // never overwritten. The legacy file content is encrypted as read; the old file is not
            // removed.
            if (FileUtils2.exists(oldPath) && !FileUtils2.exists(cacheFilePath(entry.getValue()))) {
                FileUtils2.writeFile(aes.encrypt(FileUtils2.readFile(oldPath)), cacheFilePath(entry.getValue()));
            }
            if (sp.contains(entry.getKey())) {
                String data = sp.getString(entry.getKey(), "");
                // Only non-empty legacy values are moved, and the legacy key is removed in the
                // same edit; an empty legacy entry stays as it is.
                if (!TextUtils.isEmpty(data)) {
                    sp.edit().putString(entry.getValue(), data).remove(entry.getKey()).apply();
                }
            }
        }
    }
}
