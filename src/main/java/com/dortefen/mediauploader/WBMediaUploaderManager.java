/*
 * Singleton holding the uploader's server settings and credentials. Either init stores them, then
 * initializes UploadEngine and the error messages with the application context and applies the
 * engine's serverEnv. uninit only shuts down the engine and keeps the stored settings.
 */
package com.dortefen.mediauploader;

import android.content.Context;

/**
 * 视频上传管理 单例
 */
public class WBMediaUploaderManager {
    private static WBMediaUploaderManager mInstance = null;

    // 服务器配置
    String mServerUrl;
    String mBid;
    String mPassword;

    String mSignServerUrl;
    String mSecretID;
    String mUserID;
    String mAppID;
    String mCookie_ppu;


    /**
     * 获取 WBMediaUploaderManager 实例
     */
    public static WBMediaUploaderManager getInstance() {
        if (mInstance == null) {
            mInstance = new WBMediaUploaderManager();
        }
        return mInstance;
    }

    /**
     * 建议使用 {@link #init(String, String, String, Context)}
     */
    @Deprecated
    public void init(String serverUrl, String bid, String password, String signServer, String appID,
                     String secretID, String userID, String cookie_ppu, Context context) {
        mServerUrl = serverUrl;
        mBid = bid;
        mPassword = password;
        mSignServerUrl = signServer;
        mAppID = appID;
        mSecretID = secretID;
        mUserID = userID;
        mCookie_ppu = cookie_ppu;
        // Only the application context is passed on, so the engine and message table never receive
        // the possibly short-lived context given here.
        Context ctx = context.getApplicationContext();
        UploadEngine.getInstance().init(ctx);
        UploadErrorMessages.getInstance().init(ctx);
        UploadEngine.getInstance().setServerEnv(UploadEngine.serverEnv);
    }

    /**
     * Sets only the URL, bid and key. The sign server, IDs and cookie keep their current values,
     * which are null on a fresh instance.
     */
    public void init(String saUrl, String bid, String key, Context context) {
        mBid = bid;
        mPassword = key;
        mServerUrl = saUrl;
        Context ctx = context.getApplicationContext();
        UploadEngine.getInstance().init(ctx);
        UploadErrorMessages.getInstance().init(ctx);
        UploadEngine.getInstance().setServerEnv(UploadEngine.serverEnv);
    }

    public void uninit() {
        UploadEngine.getInstance().uninit();
    }
}
