package com.dortefen.xxzl.deviceid.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Whole-file byte helpers for the SDK's cache files. Failures are logged and give false or null.
 */
public class FileUtils2 {

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean delete(String path) {
        return new File(path).delete();
    }

    public static boolean createFile(String path) {
        File file = new File(path);
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            DebugLog.log("FileUtils2", "create failed", e);
            return false;
        }
    }

    /**
     * Leaves an empty file at path.
     */
    public static boolean resetFile(String path) {
        if (exists(path)) {
            delete(path);
        }
        return createFile(path);
    }

    public static boolean write(byte[] data, String path) {
        if (data == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            DebugLog.log("FileUtils2", "write failed", e);
            return false;
        }
    }

    public static boolean writeFile(byte[] data, String path) {
        return write(data, path);
    }

    public static byte[] read(String path) {
        File file = new File(path);
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return data;
        } catch (IOException e) {
            DebugLog.log("FileUtils2", "read failed", e);
            return null;
        }
    }

    public static byte[] readFile(String path) {
        return read(path);
    }
}
