package com.dortefen.mobile.plugin.weblib.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Files of the photo plugins.
 */
public class FileUtil {

    /**
     * The extension without the dot, e.g. "jpg"; "" when the name has none.
     */
    public static String getFileSuffix(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * An empty jpg in the app's external pictures folder, for the camera to write into.
     */
    public static File createTmpFile(Context context) throws IOException {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile("IMG_" + System.currentTimeMillis() + "_", ".jpg", dir);
    }
}
