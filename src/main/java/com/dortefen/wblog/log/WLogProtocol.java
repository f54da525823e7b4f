package com.dortefen.wblog.log;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Plain-text log file writer: one file per category and day, at
 * &lt;files dir&gt;/wlog/&lt;category&gt;/&lt;yyyyMMdd&gt;. Lines are kept in memory until a write
 * asks for it to be immediate or flush() runs; a file stops growing at the per-file limit.
 */
public class WLogProtocol implements NativeLogProtocol {

    private static final String TAG = "WLogProtocol";
    private static final int BUFFER_LIMIT = 16 * 1024;

    private final Map<File, StringBuilder> pending = new LinkedHashMap<>();
    private volatile boolean notifyEnabled = true;
    private volatile boolean writeEnabled = true;
    private volatile boolean debugLogEnabled;
    private long singleLimit = Long.MAX_VALUE;
    private int buffered;

    @Override
    public void setNotifyEnabled(boolean enabled) {
        notifyEnabled = enabled;
    }

    @Override
    public void setWriteEnabled(boolean enabled) {
        writeEnabled = enabled;
    }

    @Override
    public void setDebugLogEnabled(boolean enabled) {
        debugLogEnabled = enabled;
    }

    /**
     * Sets up the writer for the day logPath with the per-file byte limit. The two strings are not
     * used by this plain-text writer.
     */
    @Override
    public synchronized void writeRaw(String logPath, int single_limit, String maxString, String timeString) {
        singleLimit = single_limit;
        new File(getLogDir()).mkdirs();
    }

    @Override
    public synchronized void flush() {
        for (Map.Entry<File, StringBuilder> entry : pending.entrySet()) {
            append(entry.getKey(), entry.getValue().toString());
        }
        pending.clear();
        buffered = 0;
    }

    @Override
    public String getLogDir() {
        return new File(WLogHelper.context.getFilesDir(), "wlog").getPath();
    }

    /**
     * tag is the day (yyyyMMdd) and level the category.
     */
    @Override
    public synchronized void write(String content, String tag, int level, boolean immediately) {
        if (!writeEnabled || !notifyEnabled) {
            return;
        }
        File file = getFile(tag, level);
        StringBuilder lines = pending.get(file);
        if (lines == null) {
            lines = new StringBuilder();
            pending.put(file, lines);
        }
        lines.append(content).append('\n');
        buffered += content.length() + 1;
        if (immediately || buffered > BUFFER_LIMIT) {
            flush();
        }
    }

    /**
     * The file of that day and category, when it holds anything.
     */
    @Override
    public String[] getFilePaths(String day, int limit) {
        File file = getFile(day, limit);
        return file.length() > 0 ? new String[]{file.getPath()} : new String[0];
    }

    private File getFile(String day, int category) {
        return new File(new File(getLogDir(), String.valueOf(category)), day);
    }

    private void append(File file, String lines) {
        byte[] bytes = lines.getBytes(StandardCharsets.UTF_8);
        if (file.length() + bytes.length > singleLimit) {
            debug("file limit reached, lines dropped: " + file);
            return;
        }
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file, true);
            out.write(bytes);
        } catch (IOException e) {
            debug("write failed: " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void debug(String msg) {
        if (debugLogEnabled) {
            Log.d(TAG, msg);
        }
    }
}
