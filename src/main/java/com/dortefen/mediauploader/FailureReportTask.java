package com.dortefen.mediauploader;

/**
 * Tells the uploader's current listener, upload or query, that the step failed.
 */
class FailureReportTask implements Runnable {

    private final WBMediaUploader uploader;
    private final int code;

    FailureReportTask(WBMediaUploader uploader, int code) {
        this.uploader = uploader;
        this.code = code;
    }

    @Override
    public void run() {
        String message = UploadErrorMessages.getInstance().getMessage(code);
        if (uploader.mUploadListener != null) {
            uploader.mUploadListener.onUploadFailed(code, message);
        } else if (uploader.mQueryListener != null) {
            uploader.mQueryListener.onQueryFailed(code, message);
        }
    }
}
