package com.dortefen.wblog.log;

/**
 * Receives the log files of one day and category.
 */
public interface OnGetPathListener {
    void onGetFilePath(String[] filePaths);
}
