/*
 * Wraps a native encryption library. Every public call first makes sure the library is loaded
 * through ReLinker with PassportSettings.appContext and that its native init has run.
 * encryptString passes UTF-8 bytes and their length to the native encrypt and wraps the returned
 * bytes as a String, and getVersion asks the native side for its version. Both methods catch every
 * Throwable and fall back to a fixed value.
 */
package com.dortefen.uc;

import android.content.Context;
import android.text.TextUtils;

import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.login.PassportSettings;
import com.dortefen.loginsdk.relinker.ReLinker;

public class RsaCryptService {

    private static final String TAG = "RsaCryptService";
    private static boolean initialized = false;

    // 加载本地库并初始化，只执行一次
    private static void ensureInitialized() {
        if (!initialized) {
            try {
                ReLinker.loadLibrary(PassportSettings.appContext, "com_dortefen_uc_rsa", "2.2.4.0");
                init(PassportSettings.appContext);
                // The flag is set only after both the load and init succeed, so a failure is
                // logged and retried on the next call instead of being remembered.
                initialized = true;
            }catch (Throwable t){
                LOGGER.d(TAG, "init error", t);
            }
        }
    }

    private static native void init(Context context);

    private static native String version();

    private static native byte[] encrypt(byte[] data, int len);

    public static String encryptString(String str) {
        ensureInitialized();
        try {
            // Null or empty input returns the empty string without calling the native encrypt.
            if (TextUtils.isEmpty(str)) {
                LOGGER.w("待加密串是空！！");
                return "";
            }

            byte[] raw = str.getBytes("utf-8");
            if (raw == null || raw.length == 0) {
                LOGGER.d(TAG, "encrypt: input is null or length is 0");
            }
            byte[] data = RsaCryptService.encrypt(raw, raw.length);
            if (data == null || data.length == 0) {
                LOGGER.d(TAG, "encrypt: data is null or length is 0");
            }
            // The native result is decoded with the platform default charset; any Throwable on the
            // way, such as one from a native method whose library never loaded, ends in the
            // empty-string return below.
            return new String(data);
        }catch (Throwable t) {
            LOGGER.w(TAG, "加密串发生异常！" + t.getMessage(), t);
        }
        return "";
    }

    public static String getVersion() {
        try {
            ensureInitialized();
            return version();
        }catch (Throwable e) {
            e.printStackTrace();
            // Callers get this fixed marker whenever loading, init or the native version call
            // fails.
            return "UN_KNOW";
        }
    }
}
