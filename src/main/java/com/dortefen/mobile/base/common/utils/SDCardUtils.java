package com.dortefen.mobile.base.common.utils;

import android.os.Environment;

import java.io.File;

public class SDCardUtils {

    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The external storage root, ending with a separator, e.g. "/storage/emulated/0/".
     */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getPath() + File.separator;
    }
}
