package com.dortefen.android.college.ui.utils;

import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class AppUtils {

    private static final Gson GSON = new Gson();

    /**
     * Null or malformed JSON gives null.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Lower-case hex MD5 of the file, or "" when it cannot be read.
     */
    public static String md5sum(String filePath) {
        try (InputStream in = new FileInputStream(filePath)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
