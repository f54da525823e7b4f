package com.dortefen.mediauploader;

import android.content.Context;

/**
 * Keeps the application context and the server environment: the base URL of the media server,
 * which answers the path and sign requests and takes the files.
 */
public class UploadEngine {

    public static String serverEnv;

    private static UploadEngine instance;

    Context context;

    public static UploadEngine getInstance() {
        if (instance == null) {
            instance = new UploadEngine();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * A null environment keeps the URLs already in UploadService.
     */
    public void setServerEnv(String env) {
        serverEnv = env;
        if (env != null) {
            UploadService.uploadUrl = env + "/media/path?";
            UploadService.signUrl = env + "/media/sign";
        }
    }

    public void uninit() {
        context = null;
    }
}
