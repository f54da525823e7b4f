/*
 * Stores login parameters in two private SharedPreferences files. Strings go AES-encrypted into
 * one file, while ints, longs and booleans go unencrypted into the other. A string read checks the
 * encrypted file first; a non-empty string found only in the plain file is returned and rewritten
 * encrypted, which also deletes the plain copy. Every public method catches exceptions, logs them,
 * and returns the caller's default or writes nothing. All methods read
 * PassportSettings.appContext, so it must be set before the first call.
 */
package com.dortefen.loginsdk.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.login.PassportSettings;
import com.dortefen.loginsdk.utils.crypto.AesUtils;

/**
 * shared preferences encrypt store
 * Plain string values left in the old store are moved to the encrypted store when read
 */
public class SpStorage {
    private static final String TAG = "SpStrategyUtil";
    private static final String aesKey = "YOUR_16_BYTE_KEY";
    private static final String prefsName = "wuba_loginParams";
    private static final String encryptedPrefsName = "wuba_encrypt_loginParams";

    private static SharedPreferences getPrefs() {
        return PassportSettings.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getPrefsEditor() {
        return getPrefs().edit();
    }

    private static SharedPreferences getEncryptedPrefs() {
        return PassportSettings.appContext.getSharedPreferences(encryptedPrefsName, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEncryptedPrefsEditor() {
        return getEncryptedPrefs().edit();
    }

    /**
     * A null or empty value is stored as "" without encryption. If encryption returns empty, the
     * key's encrypted entry is left as it was, and the plain entry below is removed in either
     * case.
     */
    public static void putString2(String pKey, String pValue) {
        try {
            if (TextUtils.isEmpty(pValue)) {
                getEncryptedPrefsEditor().putString(pKey, "").apply();
            } else {
                String encryptString = AesUtils.aesEncryptString(pValue, aesKey);
                if (!TextUtils.isEmpty(encryptString)) {
                    getEncryptedPrefsEditor().putString(pKey, encryptString).apply();
                } else {
                    LOGGER.d(TAG, "saveString:aesEncryptString failed;key == " + pKey);
                }
            }

            // Dropping the plain entry after the encrypted write completes the move: later
            // getString calls find the key in the encrypted file and never read the plain one
            // again.
            if (getPrefs().contains(pKey)) {
                // 删除之前的明文存储
                getPrefsEditor().remove(pKey).apply();
            }

        } catch (Exception e) {
            LOGGER.log("saveString-err", e);
        }
    }


    /**
     * A key in the encrypted file returns its decrypted text, or pDefaultValue when the stored
     * text is "" or decryption returns null. A key only in the plain file is migrated. For
     * example, a plain USERID of "u1" returns "u1", and afterwards USERID exists only in the
     * encrypted file.
     */
    public static String getString(String pKey, String pDefaultValue) {
        try {
            String value = pDefaultValue;
            if (getEncryptedPrefs().contains(pKey)) {
                String encrypted = getEncryptedPrefs().getString(pKey, "");
                if (!TextUtils.isEmpty(encrypted)) {
                    String result = AesUtils.aesDecryptString(encrypted, aesKey);
                    if (result == null) {
                        LOGGER.d(TAG, "getString:aesDecryptString failed; key == " + pKey);
                    } else {
                        value = result;
                    }
                }
            } else {
                // A key absent from both files reads as "" here and is then replaced by
                // pDefaultValue.
                value = getPrefs().getString(pKey, "");
                if (!TextUtils.isEmpty(value)) {
                    putString2(pKey, value);
                } else {
                    value = pDefaultValue;
                }
            }
            return value;
        } catch (Exception e) {
            LOGGER.log("getString-err", e);
        }
        return pDefaultValue;
    }

    /**
     * Ints, longs and booleans stay in the plain file only, so the encrypted file never holds
     * them.
     */
    public static void putInt2(String pKey, int pValue) {
        try {
            getPrefsEditor().putInt(pKey, pValue).apply();
        } catch (Exception e) {
            LOGGER.log("saveInt-err", e);
        }
    }

    public static int getInt(String pKey, int pDefaultValue) {
        try {
            return getPrefs().getInt(pKey, pDefaultValue);
        } catch (Exception e) {
            LOGGER.log("getInt-err", e);
        }
        return pDefaultValue;
    }

    public static void putLong2(String pKey, long pValue) {
        try {
            getPrefsEditor().putLong(pKey, pValue).apply();
        } catch (Exception e) {
            LOGGER.log("saveLong-err", e);
        }
    }

    public static long getLong(String pKey, long pDefaultValue) {
        try {
            return getPrefs().getLong(pKey, pDefaultValue);
        } catch (Exception e) {
            LOGGER.log("getLong-err", e);
        }
        return pDefaultValue;
    }

    public static void putBoolean2(String pKey, boolean pValue) {
        try {
            getPrefsEditor().putBoolean(pKey, pValue).apply();
        } catch (Exception e) {
            LOGGER.log("saveBoolean-err", e);
        }
    }

    public static boolean getBoolean(String pKey, boolean pDefaultValue) {
        try {
            return getPrefs().getBoolean(pKey, pDefaultValue);
        } catch (Exception e) {
            LOGGER.log("getBoolean-err", e);
        }
        return pDefaultValue;
    }

    /**
     * Both files are cleared so that a later getString cannot find a leftover plain copy and
     * migrate it back.
     */
    public static void remove(String pKey) {
        try {
            getPrefsEditor().remove(pKey).apply();
            getEncryptedPrefsEditor().remove(pKey).apply();
        } catch (Exception e) {
            LOGGER.log("remove-err", e);
        }
    }
}
