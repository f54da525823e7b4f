package com.dortefen.mobile.base.fileupload;

import com.dortefen.mediauploader.UploadEngine;
import com.dortefen.mediauploader.WBMediaUploader;
import com.dortefen.mediauploader.WBMediaUploaderManager;
import com.dortefen.mobile.base.app.AppConstant;
import com.dortefen.mobile.base.app.BaseApplication;
import com.dortefen.mobile.base.common.callback.IProgressCallBack;
import com.dortefen.mobile.base.common.callback.IRequestCallBack;

import java.io.File;

/**
 * Uploads one file at a time through the media uploader, with the sign that the app server gave
 * for it. The media server is reached on the app server's host.
 */
public class FileUploaderHelper {

    private static final String BID = "mis";

    private static FileUploaderHelper mInstance;

    private String mSign;

    private WBMediaUploader mUploader;

    public static FileUploaderHelper getInstance() {
        if (mInstance == null) {
            synchronized (FileUploaderHelper.class) {
                if (mInstance == null) {
                    mInstance = new FileUploaderHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Points the media uploader at the current host and starts a task without a sign.
     */
    public FileUploaderHelper initTask() {
        UploadEngine.serverEnv = AppConstant.NetConfig.IP;
        WBMediaUploaderManager.getInstance().init(null, BID, "", BaseApplication.getAppContext());
        mSign = null;
        return this;
    }

    public FileUploaderHelper setSign(String sign) {
        mSign = sign;
        return this;
    }

    public void uploadVideo(String requestId, File file, IProgressCallBack progressCallBack, IRequestCallBack callBack) {
        upload(requestId, file, WBMediaUploader.WBFileType.Video, progressCallBack, callBack);
    }

    public void uploadAudio(String requestId, File file, IProgressCallBack progressCallBack, IRequestCallBack callBack) {
        upload(requestId, file, WBMediaUploader.WBFileType.Audio, progressCallBack, callBack);
    }

    /**
     * The media uploader stores audio as a plain file, so any other file goes the same way.
     */
    public void uploadOther(String requestId, File file, IProgressCallBack progressCallBack, IRequestCallBack callBack) {
        upload(requestId, file, WBMediaUploader.WBFileType.Audio, progressCallBack, callBack);
    }

    public void cancelTask() {
        if (mUploader != null) {
            mUploader.cancelUploadTask();
            mUploader = null;
        }
    }

    /**
     * Success hands on the stored file's UploadFileInfo.
     */
    private void upload(final String requestId, File file, WBMediaUploader.WBFileType type,
                        final IProgressCallBack progressCallBack, final IRequestCallBack callBack) {
        final String sign = mSign;
        mUploader = new WBMediaUploader(new WBMediaUploader.GetSignLister() {
            @Override
            public String getSign(String url, WBMediaUploader.WBFileType type) {
                return sign;
            }
        });
        mUploader.upload(file, type, new WBMediaUploader.UploadListener() {
            @Override
            public void onUploadSucceed(WBMediaUploader.UploadFileInfo result) {
                callBack.onSuccess(requestId, result, null);
            }

            @Override
            public void onUploadFailed(int errorCode, String errorMessage) {
                callBack.onFail(requestId, errorCode + "", errorMessage, null);
            }

            @Override
            public void onUploadProgress(long total, long uploadSize) {
                progressCallBack.onProgress(requestId, uploadSize, total, uploadSize >= total);
            }
        });
    }
}
