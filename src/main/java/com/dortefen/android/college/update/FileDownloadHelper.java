/*
 * Process-wide singleton around the FileDownloader library for one download at a time. start()
 * creates a task, forwards library callbacks to an OnProgressListener as simple events, and
 * remembers the URL, path, listener and task id. restart, toggleDownload and cancel later act on
 * that same task. isApkDownloading reflects these stored fields, not the library status, so it
 * stays true from start() until remove() clears them.
 */
package com.dortefen.android.college.update;

import android.text.TextUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

public class FileDownloadHelper {

    /**
     * Arguments of the last start(), reused by restart().
     */
    private String url, path;
    /**
     * 0 means no task has been started yet.
     */
    private int taskId = 0;
    private OnProgressListener listener;

    public static FileDownloadHelper getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Holder idiom: the instance is created on first getInstance() call, and class loading makes
     * that thread-safe.
     */
    private static class Holder {
        private static final FileDownloadHelper INSTANCE = new FileDownloadHelper();
    }

    public int start(String url, String filePath, OnProgressListener listener) {
        this.url = url;
        this.path = filePath;
        this.listener = listener;

        // Progress is reported at most 300 times per download, with speed recalculated every 400
        // ms.
        taskId = FileDownloader.getImpl().create(url)
                .setPath(filePath)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // The float division avoids integer truncation: 512 of 2048 bytes gives
                        // 25. With totalBytes 0 the float result is infinite or NaN, which the
                        // cast turns into Integer.MAX_VALUE or 0.
                        int percent = (int) ((float) soFarBytes / totalBytes * 100);
                        if (listener != null) listener.progress(percent);
                    }

                    @Override
                    protected void retry(BaseDownloadTask task, Throwable e, int soFarBytes, int totalBytes) {
                        if (listener != null) listener.retry();
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        if (listener != null) listener.paused();
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        if (listener != null) listener.pending();
                    }

                    @Override
                    protected void started(BaseDownloadTask task) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        if (listener != null) listener.completed();
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // Only the throwable's message is forwarded, and it may be null.
                        if (listener != null) listener.error(e.getMessage());
                    }
                }).start();
        return taskId;
    }

    public void restart() {
        // Needs every field from an earlier start(). Only a paused or failed task is restarted, by
        // calling start() again with the same URL and path.
        if (taskId == 0 || url == null || path == null || listener == null) {
            return;
        }
        int downloadStatus = FileDownloader.getImpl().getStatus(taskId, null);
        if (downloadStatus == FileDownloadStatus.paused || downloadStatus == FileDownloadStatus.error) {
            start(url, path, listener);
        }
    }

    /**
     * Also stays true after a completed download until remove() is called, which makes
     * UpdateViewModel skip new checks.
     */
    public boolean isApkDownloading() {
        return !(taskId == 0 || url == null || path == null || listener == null);
    }

    public void pause() {
        FileDownloader.getImpl().pause(taskId);
    }

    /**
     * Clears this task's data, then all task data in the library; url, path and listener are left
     * set.
     */
    public void cancel() {
        if (taskId == 0 || TextUtils.isEmpty(path)) {
            return;
        }
        FileDownloader.getImpl().clear(taskId, path);
        clear();
    }

    /**
     * Returns 1 after a restart, 2 after a pause, and 0 when there is no task or its status is
     * neither.
     */
    public int toggleDownload() {
        if (taskId == 0) return 0;

        int downloadStatus = FileDownloader.getImpl().getStatus(taskId, path);
        if (downloadStatus == FileDownloadStatus.paused || downloadStatus == FileDownloadStatus.error) {
            restart();
            return 1;
        } else if (downloadStatus == FileDownloadStatus.progress) {
            pause();
            return 2;
        } else {
            return 0;
        }
    }

    public void clear() {
        FileDownloader.getImpl().clearAllTaskData();
    }

    /**
     * Clears only the stored fields; taskId keeps its last value.
     */
    public void remove() {
        url = null;
        path = null;
        listener = null;
    }
}
