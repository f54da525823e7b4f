/*
 * Downloads one FileModel's URL over HttpURLConnection into the download directory, streaming into
 * a temporary file that is renamed to the model's name after success. Progress, success and
 * failure go to the model's own callbacks, while setState and FileRunnableHelper keep the stored
 * record in step: success, pause and onCancelled remove it, and failure stores it again. onPause
 * and cancel() both set isCancelled, which the read loop checks after each block.
 */
package com.dortefen.mobile.base.app.file;

import com.dortefen.mobile.base.app.AppConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class FileDownloadRunnable extends FileRunnable {
    private HttpURLConnection mConnection;
    private boolean isCancelled = false;

    public FileDownloadRunnable(String tag, FileModel model) throws Exception {
        super(tag, model);
        mRequestID = "download.file";
    }

    @Override
    public void onPause() {
        // Setting isCancelled stops the read loop at its next block and skips the failure report
        // in the catch, so a pause only changes state; the partial .mis file stays in place.
        setState(FileTaskState.Pause);
        FileRunnableHelper.getInstance().remove(mModel);
        this.isCancelled = true;
    }

    @Override
    public void onCancelled() {
        setState(FileTaskState.Cancel);
        FileRunnableHelper.getInstance().remove(mModel);
    }

    @Override
    public void run() {
        setState(FileTaskState.Running);
        this.downLoadFile(mModel.getUrl());
    }

    /**
     * State change and helper bookkeeping run whether or not a request callback is set.
     */
    public void onSuccess(String requestID, Object obj, HashMap data) {
        if (mModel != null) {
            setState(FileTaskState.Success);
            FileRunnableHelper.getInstance().remove(mModel);
            if (mModel.getRequestCallBack() != null)
                mModel.getRequestCallBack().onSuccess(requestID, obj, data);
        }
    }

    public void onFail(String requestID, String errorCode, String errorInfo, HashMap data) {
        if (mModel != null) {
            setState(FileTaskState.Error);
            FileRunnableHelper.getInstance().putInDB(mModel);
            if (mModel.getRequestCallBack() != null)
                mModel.getRequestCallBack().onFail(requestID, errorCode, errorInfo, data);
        }
    }

    public void onProgress(String requestID, long progress, long total, boolean isDone) {
        //回调文件下载进度
        if (mModel != null && mModel.getProgressCallBack() != null) {
            mModel.getProgressCallBack().onProgress(requestID, progress, total, isDone);
        }
    }

    private String downLoadFile(String fileUrl) {
        InputStream is = null;
        FileOutputStream fos = null;
        mConnection = null;
        try {
            URL url = new URL(fileUrl);
            mConnection = (HttpURLConnection) url.openConnection();
            mConnection.connect();

            // A non-200 status fails the download, with the message also as the return value.
            if (mConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                onFail(mRequestID, mConnection.getResponseCode() + "", "下载失败", null);
                return "Server returned HTTP " + mConnection.getResponseCode() + " " + mConnection.getResponseMessage();
            }
            //获取文件的全部大小
            int fileLength = mConnection.getContentLength();
            is = mConnection.getInputStream();
            String filePath = AppConstant.FileConstant.downloadFilePath + mModel.getName();

            // 下载时先写入临时文件，完成后再改名
            File f = new File(filePath + ".mis");
            // The canonical path check rejects names that resolve outside the download directory,
            // such as one containing ../, before any file is created; an empty or null base path
            // falls back to the working directory.
            String basePath = AppConstant.FileConstant.downloadFilePath;
            File baseDir = new File(basePath == null || basePath.isEmpty() ? "." : basePath);
            if (!isInsideDir(baseDir, new File(filePath)) || !isInsideDir(baseDir, f)) {
                throw new IOException("Invalid file name: " + mModel.getName());
            }
            if (!f.getParentFile().exists()) {
                f.getParentFile().mkdirs();
            }
            if (!f.exists()) {
                f.createNewFile();
            }

            fos = new FileOutputStream(f);
            // Reads in 4096-byte blocks, and isCancelled is checked after each read, so a pause or
            // cancel takes effect within one block.
            byte data[] = new byte[1024 * 4];
            long total = 0;
            int count;
            while ((count = is.read(data)) != -1) {
                if (isCancelled) {
                    is.close();
                    return null;
                }
                total += count;
                //回调文件下载进度
                if (fileLength > 0) {
                    // Example: with fileLength 10000, reads of 4096, 4096 and 1808 bytes report
                    // totals of 4096, 8192 and 10000, and only the last has isDone true.
                    onProgress(mRequestID, total, fileLength, total == fileLength);
                }
                fos.write(data, 0, count);
            }
            fos.flush();

            // onSuccess runs before the rename, so the success callback fires while the file still
            // has its .mis suffix.
            onSuccess(mRequestID, null, null);

            //改名
            if (f.exists()) {
                f.renameTo(new File(filePath));
            }


        } catch (Exception e) {
            // Any exception outside a cancel, including a rejected file name, reports failure and
            // passes the model to putInDB again.
            if (isCancelled) {
                return null;
            }
            onFail(mRequestID, "", "下载失败", null);
            e.printStackTrace();
            return e.toString();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException ignored) {
            }

            if (mConnection != null)
                mConnection.disconnect();
        }
        return null;
    }


    /**
     * Appending the separator stops a sibling such as /data/dl2 from passing as inside /data/dl;
     * both paths are canonical, so symbolic links and .. are resolved before the comparison.
     */
    private static boolean isInsideDir(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return target.getCanonicalPath().startsWith(basePath);
    }

    @Override
    public boolean cancel() {
        try {
            // Disconnecting from another thread makes a blocked read fail; the catch in
            // downLoadFile then sees isCancelled and returns without reporting failure.
            this.isCancelled = true;
            if (mConnection != null) {
                mConnection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.cancel();
    }
}
