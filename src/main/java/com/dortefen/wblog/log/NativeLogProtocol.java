/*
 * Contract for the native log backend that WLogManager drives: notify, write and debug switches,
 * setup, buffered writes, flushing and listing log files.
 */
package com.dortefen.wblog.log;

public interface NativeLogProtocol {
    void setNotifyEnabled(boolean enabled);

    void setWriteEnabled(boolean enabled);
    void setDebugLogEnabled(boolean enabled);
    void writeRaw(String logPath, int single_limit, String maxString, String timeString);

    void flush();

    String getLogDir();

    void write(String content, String tag, int level, boolean immediately);

    String[] getFilePaths(String day, int limit);
}
