/*
 * Names each login and profile preference key and routes every value through SpStorage, so strings
 * are stored encrypted and ints and booleans are stored plainly. When a key is absent, getters
 * return fixed defaults: "" for strings, false for flags, -1 for gender and login type, and true
 * for the sync flag. Latitude and longitude are also kept in static fields, so once set they are
 * read within the same process without touching storage. getValue and saveValue accept any string
 * key and share the key space with the named accessors.
 */
package com.dortefen.loginsdk.storage;

import android.text.TextUtils;

import com.dortefen.loginsdk.utils.UrlUtils;

public class UserPrefs {
    private static String latitude;
    private static String longitude;


    /**
     * USERID keys both the login state kept by LoginInfoManager and the token lookups in
     * UserInfoManager.
     */
    public static void setUserId(String UserId) {
        putString("USERID", UserId);
    }

    public static String getUserId() {
        return getString("USERID", "");
    }

    public static void setUserName(String userName) {
        putString("USERNAME", userName);
    }

    public static String getUserName() {
        return getString("USERNAME", "");
    }

    public static void setPpu(String ppu) {
        putString("ppu", ppu);
    }

    public static String getPpu() {
        return getString("ppu", "");
    }

    /**
     * Defaults to true, so sync reads as needed until setNeedSync(false) is stored.
     */
    public static boolean getNeedSync() {
        return getBoolean("state_need_sync", true);
    }

    public static void setNeedSync(boolean needSync) {
        putBoolean("state_need_sync", needSync);
    }

    public static String getCookieId58() {
        return getString("cookie_id_58", "");
    }

    public static void setCookieId58(String cookieId58) {
        putString("cookie_id_58", cookieId58);
    }

    /**
     * Non-empty heads are stored after UrlUtils.convertUrl; null or empty ones are passed on
     * as-is, and SpStorage stores them as "".
     */
    public static void setBindHead(String bindHead) {
        if (TextUtils.isEmpty(bindHead)) {
            putString("bind_head", bindHead);
        } else {
            putString("bind_head", UrlUtils.convertUrl(bindHead));
        }
    }

    /**
     * An empty stored value is returned as null rather than "", so callers must check for null. A
     * non-empty value goes through UrlUtils.convertUrl before it is returned.
     */
    public static String getBindHead() {
        String head = getString("bind_head", "");
        if (TextUtils.isEmpty(head)) {
            return null;
        } else {
            return UrlUtils.convertUrl(head);
        }
    }

    public static void setTicket(String ticket) {
        putString("ticket", ticket);
    }

    public static String getTicket() {
        return getString("ticket", "");
    }

    public static void setNickName(String nickName) {
        putString("NICKNAME", nickName);
    }

    public static String getNickName() {
        return getString("NICKNAME", "");
    }

    public static void setUserPhone(String userPhone) {
        putString("user_phone", userPhone);
    }

    public static String getUserPhone() {
        return getString("user_phone", "");
    }

    /**
     * -1 means no gender is stored, which is also the value clearUserInfo writes.
     */
    public static void setGender(int gender) {
        putInt("user_gender", gender);
    }

    public static int getGender() {
        return getInt("user_gender", -1);
    }

    public static void setBirthday(String birthday) {
        putString("user_birthday", birthday);
    }

    public static String getBirthday() {
        return getString("user_birthday", "");
    }

    public static String getRememberUserPhone() {
        return getString("remember_userphone", "");
    }

    public static void setRememberUserPhone(String remember_userphone) {
        putString("remember_userphone", remember_userphone);
    }

    /**
     * Written by LoginInfoManager.saveLoginInfo from its ticket, account and PPU check, and read
     * back as false when never set.
     */
    public static boolean isLogin() {
        return getBoolean("ISLOGIN", false);
    }

    public static void setLogin(boolean login) {
        putBoolean("ISLOGIN", login);
    }

    public static void setHomeFinanceLogin(String HomeFinanceLogin) {
        putString("home_finance_login", "");
    }

    /**
     * 是否绑定了QQ 帐号
     */
    public static void setBindQq(boolean bound) {
        putBoolean("loginsdk_bind_qq", bound);
    }

    public static boolean isBindQq() {
        return getBoolean("loginsdk_bind_qq", false);
    }

    /**
     * 是否绑定了微信 帐号
     */
    public static void setBindWx(boolean bound) {
        putBoolean("loginsdk_bind_wx", bound);
    }

    public static boolean isBindWx() {
        return getBoolean("loginsdk_bind_wx", false);
    }

    /**
     * 是否绑定了微博帐号
     */
    public static void setBindSina(boolean bound) {
        putBoolean("bind_sina", bound);
    }

    public static boolean isBindSina() {
        return getBoolean("bind_sina", false);
    }

    /**
     * 是否绑定了手机 号
     */
    public static void setBindTel(boolean bound) {
        putBoolean("loginsdk_bind_tel", bound);
    }

    public static boolean isBindTel() {
        return getBoolean("loginsdk_bind_tel", false);
    }

    /**
     * 用户定位纬度
     */
    public static String getLat() {
        // An empty or null cache falls through to storage, and the value read there is not cached.
        // Every call reads storage until setLat runs in this process. For example, after
        // setLat("31.2"), getLat returns "31.2" from the field.
        if (!TextUtils.isEmpty(latitude)) {
            return latitude;
        }
        return getString("lat", "");
    }

    /**
     * 用户定位纬度
     */
    public static void setLat(String lat) {
        // The field is set before the storage write, so getLat returns the new value even when
        // SpStorage logs a failed write.
        latitude = lat;
        putString("lat", lat);
    }

    /**
     * 用户定位经度
     */
    public static String getLon() {
        // Same caching as getLat: a non-empty field wins, otherwise the stored "lon" value or ""
        // is returned.
        if (!TextUtils.isEmpty(longitude)) {
            return longitude;
        }
        return getString("lon", "");
    }

    /**
     * 用户定位经度
     */
    public static void setLon(String lon) {
        longitude = lon;
        putString("lon", lon);
    }

    /**
     * Returns "" for an absent key. Because the named accessors' keys are plain strings,
     * getValue("USERID") reads the same entry as getUserId().
     */
    public static String getValue(String key){
        return getString(key,"");
    }

    public static void saveValue(String key,String value){
        putString(key,value);
    }

    /**
     * getLoginType returns -1 until a type has been stored.
     */
    public static void setLoginType(int type){
        putInt("loginType", type);
    }

    public static int getLoginType(){
        return getInt("loginType", -1);
    }

    public static void setWubaganjiUniqueId(String uniqueId){
        putString("wubaganji_uniqueid", uniqueId);
    }

    public static String getWubaganjiUniqueId() {
        return getString("wubaganji_uniqueid", "");
    }

    public static void setDeviceId(String deviceId){
        putString("device_id", deviceId);
    }

    public static String getDeviceId() {
        return getString("device_id", "");
    }

    public static void setImei(String imei){
        putString("imei", imei);
    }

    public static String getImei() {
        return getString("imei", "");
    }

    public static String getRememberUsername() {
        return getString("remember_username", "");
    }

    public static void setRememberUsername(String remember_userphone) {
        putString("remember_username", remember_userphone);
    }

    public static String getFinanceUserPhone() {
        return getString("finance_user_phone", "");
    }

    public static String getLoginDeviceId() {
        return getString("login_device_id", "");
    }

    public static void setLoginDeviceId(String HomeFinanceLogin) {
        putString("login_device_id", HomeFinanceLogin);
    }

    public static boolean isUserFingerSupport(){
        return getBoolean("user_finger_support_state", false);
    }

    /**
     * Set by UserInfoManager.saveUserInfo from the profile; when it is false, that method also
     * clears the user's finger token.
     */
    public static void setUserFingerSupport(boolean isSupport){
        putBoolean("user_finger_support_state", isSupport);
    }

    public static boolean isMobileFingerSupport(){
        return getBoolean("mobile_finger_support_state", false);
    }

    public static void setMobileFingerSupport(boolean isSupport){
        putBoolean("mobile_finger_support_state", isSupport);
    }

    /**
     * All writes pass through these four helpers. Strings become encrypted entries; ints, longs
     * and booleans become plain entries. remove clears the key from both files.
     */
    public static void putString(String key, String value) {
        SpStorage.putString2(key, value);
    }

    public static void putInt(String key, int value) {
        SpStorage.putInt2(key, value);
    }

    public static void putLong(String key, long value) {
        SpStorage.putLong2(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        SpStorage.putBoolean2(key, value);
    }

    public static String getString(String key, String defaultValue) {
        return SpStorage.getString(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return SpStorage.getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return SpStorage.getLong(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return SpStorage.getBoolean(key, defaultValue);
    }

    public static void remove(String key) {
        SpStorage.remove(key);
    }
}
