package com.dortefen.loginsdk.utils;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.dortefen.loginsdk.login.PassportSettings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and writes small UTF-8 text files by folder and name.
 */
public class FileUtils {

    /**
     * Returns null when the file does not exist.
     */
    public static String readFile(String dir, String name) throws IOException {
        File file = new File(dir, name);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    public static void writeFile(String dir, String name, String content) throws IOException {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(new File(folder, name))) {
            out.write(content == null ? new byte[0] : content.getBytes("UTF-8"));
        }
    }

    public static boolean deleteFile(String dir, String name) {
        File file = new File(dir, name);
        return !file.exists() || file.delete();
    }

    /**
     * The file type of a picked picture ("jpg", "gif", ...): from its MIME type for a content
     * URI, else from the name; "" when unknown.
     */
    public static String getExtension(Uri uri) {
        if (uri == null) {
            return "";
        }
        Context context = PassportSettings.appContext;
        if ("content".equals(uri.getScheme()) && context != null) {
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
            if (ext != null) {
                return ext;
            }
        }
        String path = uri.getPath();
        int dot = path == null ? -1 : path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase();
    }

    /**
     * A file path for uri: its own path for a file URI; a content URI is copied into the cache
     * folder first. Null when it can't be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (!"content".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (context == null) {
            context = PassportSettings.appContext;
        }
        File file = new File(context.getCacheDir(), "loginsdk_pick_" + System.currentTimeMillis() + "." + getExtension(uri));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
