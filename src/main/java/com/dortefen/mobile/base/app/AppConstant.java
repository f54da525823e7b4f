/*
 * Holds app-wide constants grouped into nested classes: preference keys, IM settings, server
 * hosts, image query suffixes, file paths and voice thresholds. BuildType, RongYunConfig's three
 * fields and NetConfig.IP are mutable shared state. The IM and network static blocks pick their
 * values from BuildType once, when each nested class first loads, and AppEnvironmentSetting later
 * overwrites them at runtime. Changing BuildType after those classes have loaded therefore does
 * not affect them.
 */
package com.dortefen.mobile.base.app;

import com.dortefen.mobile.base.common.utils.SDCardUtils;

public class AppConstant {

    /**
     * Not final, and compared by the static blocks below and by AppEnvironmentSetting. "debug"
     * selects the test IM settings and the test host, "sandboxie" selects the sandbox host, and
     * any other value gives production settings. Only "release" blocks host switching.
     */
    public static String BuildType = "release";
    public static final boolean NEED_GUIDE = false;

    /**
     * Key names for values stored through SpHelper. NET_HOST is the key AppEnvironmentSetting
     * reads and writes to persist the chosen server host.
     */
    public static final class SPConfig {
        /**
         * sp存储名称
         */
        public static final String AES = "sec";
        public static final String GUIDE_VERSION = "guide_version";
        public static final String LOGIN_NAME = "loginName";  //用户登陆的账号名
        public static final String ENCODE_PASSWORD = "encodePassword";  //用户加密后的的密码表
        public static final String USER_ID = "userID";
        public static final String USER_TAG = "userTag";
        public static final String REAL_NAME = "realName";  //真实名字
        public static final String RECEIVABLES = "shoukuan_sp_tag";
        public static final String ANNIVERSARY_DIALOG = "anniversary_dialog";
        public static final String BIRTHDAY_DIALOG = "birthday_dialog";
        public static final String NEWEMPLOYEE_DIALOG = "newemployee_dialog";
        public static final String SPLASH_START_TIME = "splash_start_time";
        public static final String SPLASH_END_TIME = "splash_end_time";
        public static final String SPLASH_H5_URL = "splash_h5_url";
        public static final String SPLASH_IMAGE_URL = "splash_image_url";
        public static final String NET_HOST = "host";
        public static final String SOFT_INPUT_HEIGHT = "soft_input_height";
        public static final String TEG_DEVICE_ID = "teg_device_id";
        //用户实体son对象
        public static final String USER_DEP = "depart";
        public static final String USER_DUTYTYPE = "dutyType";
        public static final String USER_HEAD = "headImg";
        public static final String USER_NAME = "userName";
        public static final String USER_LOGIN_TIME = "loginTime";
        public static final String USER_SEX = "sex";
        public static final String USER_STATUS = "user_status";

        public static final String SSO_COOKIE = "ssoCookie";
        public static final String UPGRADE_VERSION_IS_NEW = "upgrade_version_is_new";
        public static final String LAST_SHOW_UPGRADE_TIME_AND_VERSION = "last_show_upgrade_dialog_time_and_version";
        public static final String DUN_COOKIE = "dunCookie";
        public static final String DUN_DEVICEID = "dunDeviceId";
        public static final String REFRESH_DUNCOOKIE_TIME = "lastRefreshDunCookieTime";
        public static final String GROUP_MEMBER_MAX = "group.member.max";
        public static final String TOKEN = "token";
        public static final String LOGIN_VERSION =  "login_version";
        //设置
        public static final String SETTING_RECEIVE_MESSAGE = "setting_receive_message";
        public static final String SETTING_NO_DISTURB_TIME = "setting_no_disturb_time";
        public static final String SETTING_VOICE = "setting_voice";
        public static final String SETTING_VIBRATE = "setting_vibrate";


        public static final String UPGRADE_CHECK_UP_TIME = "checkUpTime";  //检查更新时间
        public static final String UPGRADE_VERSION_NAME = "upgradeVersionName";
        public static final String UPGRADE_VERSION_CODE = "upgradeVersionCode";
        public static final String UPGRADE_CONTENT = "upgradeContent";
        public static final String UPGRADE_URL = "upgradeUrl";
        public static final String UPGRADE_FORCE = "forceUpgrade"; //是否强制升级的字段设置
        public static final String UPGRADE_APK_MD5 = "upgradeApkMd5";  //最新版本的应用包MD5

        public static final String SSO_COOKIE_KEY = "sso_cookie_key";
        public static final String SSO_COOKIE_VALUE = "sso_cookie_value";

        public static final String OA_NAME = "oaName"; //用户的oaName
    }

    /**
     * IM connection settings. AppEnvironmentSetting.changeCoServer assigns the same two sets of
     * values, so any change here must be mirrored there.
     */
    public static final class RongYunConfig {
        public static String appKey;
        public static String naviServer;
        public static String fileServer;

        static {
            // Only "debug" gets the test values. A "sandboxie" build falls into the else branch
            // and uses production IM settings, while NetConfig points it at the sandbox host.
            if("debug".equals(AppConstant.BuildType)) {
                appKey = "YOUR_TEST_APP_KEY";
                naviServer = "imnav.test.example";
                fileServer = "203.0.113.10:8082";
            } else {
                appKey = "YOUR_APP_KEY";
                naviServer = "im.app.example";
                fileServer = "im.app.example";
            }
        }
    }

    public static final class NetConfig {
        /**
         * These hosts are package-private, so only classes in this package, such as
         * AppEnvironmentSetting, can compare against them or switch to them.
         */
        static final String TEST_HOST = "http://test.app.example";
        static final String DEV_HOST = "http://dev.app.example";
        static final String SANDBOX_HOST = "http://sandbox.app.example";
        static final String OFFICIAL_HOST = "https://app.example";

        /**
         * The active host: set once by the static block, then replaced by AppEnvironmentSetting
         * from saved preferences or a debug switch.
         */
        public static String IP;

        public static final String MID_PATH = "/nowater/mis/";

        public static final String PIC_IP = "https://upload.cdn.example";
        public static final String GET_PIC_URL = "https://pic.cdn.example";

        static {
            // DEV_HOST is never chosen here; it can only be reached through
            // AppEnvironmentSetting.changeMisHost.
            if("debug".equals(BuildType)) {
                IP = TEST_HOST;
            } else if ("sandboxie".equals(BuildType)) {
                IP = SANDBOX_HOST;
            } else {
                IP = OFFICIAL_HOST;
            }
        }

    }

    public static final class ImageConstant {
        /**
         * Query strings to append to image URLs. avatar and small share one value, as do normal
         * and chatBig.
         */
        public static final String avatarImgSuffix = "?h=100&w=100&ss=1&cpos=middle";
        public static final String smallImgSuffix = "?h=100&w=100&ss=1&cpos=middle";
        public static final String normalImgSuffix = "?h=500&w=400&ss=1&cpos=middle";
        public static final String chatBigImgSuffix = "?h=500&w=400&ss=1&cpos=middle";
        public static final String chatSmallImgSuffix = "?h=200&w=200&ss=1&cpos=middle";
    }

    public static final class FileConstant {
        public static final String UPLOAD = "upload.file";
        public static final String DOWNLOAD = "download.file";
        /**
         * Computed once when FileConstant loads. No separator is inserted before "mis/", so the
         * resulting path depends on how getSDCardPath's result ends.
         */
        public static final String misPath = SDCardUtils.getSDCardPath()
                + "mis/";
        /**
         * Each sub-path appends a fixed folder to misPath; for example, downloadFilePath is
         * misPath followed by "download/".
         */
        public static final String downloadFilePath = misPath
                + "download/";
        public static final String apkFilePath = misPath
                + "apk/";
    }

    public static final class VoiceConstant {
        public static final int VOICE_COUNT_DOWN = 767;
        /**
         * Evaluates to 511, which is below VOICE_COUNT_DOWN (767) and VOICE_TOO_LONG (1023).
         */
        public static final int VOICE_POWER = 512 - 1;
        public static final int VOICE_TOO_LONG = 1023;
    }

}
