/*
 * Small file and stream helpers used by the HTTP layer. The path checks report false or -1 for
 * empty paths, missing files and directories, and the text reader turns a whole stream into one
 * string.
 */
package com.dortefen.wos.net;

import android.text.TextUtils;
import android.util.Log;

import com.dortefen.wos.api.WUploadConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils2 {

    private static boolean debug = WUploadConfig.isDebug();

    public static final File[] emptyFiles = new File[0];

    public static boolean isFilePath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        File test = new File(filePath);
        return test.exists() && test.isFile();
    }

    public static long getFileLength(String filepath) {
        if (TextUtils.isEmpty(filepath)) {
            return -1;
        }

        File file = new File(filepath);
        if (file.exists() && file.isFile()) {
            return file.length();
        }

        return -1;
    }

    public static String readTextStream(InputStream is) throws IOException {

        StringBuilder sb = new StringBuilder();
        try {
            // Reads with the platform default charset and re-joins lines with \n, so CRLF endings
            // become \n and a newline always follows the last line; the stream is left open for
            // the caller to close.
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (OutOfMemoryError e) {
            // Running out of memory keeps the text read so far instead of failing the call.
            Log.e("[WUpload]", "readTextStream failed", e);
        }

        return sb.toString();
    }

    public static String readTextStreamSafely(InputStream is) {
        try {
            return readTextStream(is);
        } catch (Throwable t) {
            return null;
        }
    }
}
