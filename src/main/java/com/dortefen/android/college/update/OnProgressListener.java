/*
 * Download events from FileDownloadHelper; progress takes a percent from 0 to 100.
 */
package com.dortefen.android.college.update;

public interface OnProgressListener {

    void start();

    void progress(int progress);

    void paused();

    void error(String errorMsg);

    void completed();

    void pending();

    void retry();
}
