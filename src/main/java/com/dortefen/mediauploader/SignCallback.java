package com.dortefen.mediauploader;

import android.text.TextUtils;

import com.tencent.upload.Const;

/**
 * Stores the fetched sign for its type, then goes on to the transfer or the query.
 */
class SignCallback implements GetAuthSignTask.SignCallback {

    private final WBMediaUploader uploader;
    private final Const.FileType type;
    private final boolean upload;

    SignCallback(WBMediaUploader uploader, Const.FileType type, boolean upload) {
        this.uploader = uploader;
        this.type = type;
        this.upload = upload;
    }

    @Override
    public void onSignResult(int code, String sign) {
        if (code == UploadErrorMessages.SUCCESS && !TextUtils.isEmpty(sign)) {
            UploadService.signs.put(type, sign);
            if (upload) {
                uploader.tranfer(uploader.mFile, type, uploader.mUploadListener);
            } else {
                uploader.query(uploader.mFile, type, uploader.mQueryListener);
            }
        } else {
            uploader.reportErrorMsg(code == UploadErrorMessages.SUCCESS ? UploadErrorMessages.ERR_SIGN : code);
        }
    }
}
