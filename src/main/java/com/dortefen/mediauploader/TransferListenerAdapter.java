package com.dortefen.mediauploader;

import android.os.Handler;
import android.os.Looper;

import com.tencent.upload.UploadManager;
import com.tencent.upload.task.Dentry;

/**
 * Hands the SDK's upload events to the uploader's listener on the main thread.
 */
class TransferListenerAdapter implements UploadManager.UploadListener {

    private final WBMediaUploader uploader;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TransferListenerAdapter(WBMediaUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onUploadSucceed(final Dentry result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (uploader.mUploadListener != null) {
                    uploader.mUploadListener.onUploadSucceed(uploader.getVideoFileInfo(result));
                }
            }
        });
    }

    @Override
    public void onUploadFailed(final int errorCode, final String errorMsg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (uploader.mUploadListener != null) {
                    uploader.mUploadListener.onUploadFailed(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public void onUploadProgress(final long totalSize, final long sendSize) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (uploader.mUploadListener != null) {
                    uploader.mUploadListener.onUploadProgress(totalSize, sendSize);
                }
            }
        });
    }
}
