package com.dortefen.mediauploader;

import android.os.Handler;
import android.os.Looper;

import com.tencent.upload.UploadManager;
import com.tencent.upload.task.Dentry;

/**
 * Hands the SDK's query answer to the caller's listener on the main thread.
 */
class QueryListenerAdapter implements UploadManager.QueryListener {

    private final WBMediaUploader uploader;
    private final WBMediaUploader.QueryListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    QueryListenerAdapter(WBMediaUploader uploader, WBMediaUploader.QueryListener listener) {
        this.uploader = uploader;
        this.listener = listener;
    }

    @Override
    public void onQuerySucceed(final Dentry result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onQuerySucceed(uploader.getVideoFileInfo(result));
                }
            }
        });
    }

    @Override
    public void onQueryFailed(final int errorCode, final String errorMsg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onQueryFailed(errorCode, errorMsg);
                }
            }
        });
    }
}
