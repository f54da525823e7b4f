package com.dortefen.mediauploader;

import com.tencent.upload.Const;

/**
 * Keeps the storage path the server gave and goes on to the sign, or reports the failure.
 */
class MediaPathResultCallback implements GetMediaPathTask.MediaPathCallback {

    private final WBMediaUploader uploader;
    private final Const.FileType type;

    MediaPathResultCallback(WBMediaUploader uploader, Const.FileType type) {
        this.uploader = uploader;
        this.type = type;
    }

    @Override
    public void onResult(int errCode, GetMediaPathTask.MediaPath path) {
        if (errCode == UploadErrorMessages.SUCCESS && path != null) {
            uploader.mMediaPath = path;
            uploader.valideSign(true, type);
        } else {
            uploader.reportErrorMsg(errCode == UploadErrorMessages.SUCCESS ? UploadErrorMessages.ERR_GET_PATH : errCode);
        }
    }
}
