package com.dortefen.loginsdk.relinker;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Loads a native library of the SDK by name. The lib<name>.so file is looked up in the app's
 * native library folder and in java.library.path, copied once per version into the app's private
 * "lib" folder and loaded from that copy; without a file found, the system loader is asked for the
 * name.
 */
public class ReLinker {

    public static void loadLibrary(Context context, String library, String version) {
        String fileName = System.mapLibraryName(library);
        File found = null;
        StringBuilder dirs = new StringBuilder();
        if (context != null && !TextUtils.isEmpty(context.getApplicationInfo().nativeLibraryDir)) {
            dirs.append(context.getApplicationInfo().nativeLibraryDir).append(File.pathSeparator);
        }
        dirs.append(System.getProperty("java.library.path", ""));
        for (String dir : dirs.toString().split(File.pathSeparator)) {
            File file = new File(dir, fileName);
            if (!dir.isEmpty() && file.isFile()) {
                found = file;
                break;
            }
        }
        if (found == null) {
            System.loadLibrary(library);
            return;
        }
        if (context == null) {
            System.load(found.getAbsolutePath());
            return;
        }
        File copy = new File(context.getDir("lib", Context.MODE_PRIVATE), fileName + "." + version);
        if (!copy.isFile() || copy.length() != found.length()) {
            try {
                copyFile(found, copy);
            } catch (IOException e) {
                throw new UnsatisfiedLinkError("cannot copy " + found + ": " + e.getMessage());
            }
        }
        System.load(copy.getAbsolutePath());
    }

    private static void copyFile(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
