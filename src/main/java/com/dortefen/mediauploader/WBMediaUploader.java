/*
 * Entry point for uploading a file or querying its remote info. upload starts with getMediaPath,
 * whose result goes to a MediaPathResultCallback. valideSign checks the cached sign and then runs
 * tranfer or query, or it fetches a new sign through getSign; SignCallback carries the upload flag
 * and the type. queryInfo reuses mMediaPath and reports ERR_UPLOAD_NOT_EXECUTE while it is null.
 * One instance tracks one file and one listener at a time, and each call replaces mFile and clears
 * the other listener. Errors are posted to the main thread.
 */
package com.dortefen.mediauploader;

import android.os.Handler;
import android.os.Looper;

import com.tencent.upload.Const;
import com.tencent.upload.task.Dentry;
import com.tencent.upload.task.VideoInfo;

import java.io.File;

/**
 * WB Media Uploader Entrance
 */

public class WBMediaUploader {

    /**
     * The configuration fields below are copied from the manager singleton when this object is
     * built, so later changes to the manager do not reach an existing uploader.
     */
    String TAG = "VideoUploader_WBMediaUploader";
    //调用接口URL
    private String mServerUrl = WBMediaUploaderManager.getInstance().mServerUrl;
    private String mBid = WBMediaUploaderManager.getInstance().mBid;
    private String mPassword = WBMediaUploaderManager.getInstance().mPassword;
    private String mSignServerUrl = WBMediaUploaderManager.getInstance().mSignServerUrl;

    private String mAppID = WBMediaUploaderManager.getInstance().mAppID;
    private String mSecretID = WBMediaUploaderManager.getInstance().mSecretID;
    private String mUserID = WBMediaUploaderManager.getInstance().mUserID;
    private String mCookie_ppu = WBMediaUploaderManager.getInstance().mCookie_ppu;

    private GetSignLister mGetSignLister;

    /**
     * Remote location from the path request; the sign, upload and query steps dereference it,
     * which is why queryInfo refuses to run while it is null.
     */
    GetMediaPathTask.MediaPath mMediaPath;
    File mFile;
    private TransferAgent mTransferAgent;
    private TransferAgent mQueryAgent;
    //主线程
    private Handler mMainHandler;

    UploadListener mUploadListener;
    QueryListener mQueryListener;

    public enum WBFileType {
        Audio,
        Video
    }

    public static class UploadFileInfo {
        public String accessUrl = "";
        public String fileName;
        public long fileSize = 0;
        public long fileLength = 0;
        public long createTime = 0;
        public long modifyTime = 0;
        public String sha;
        public String path;
        public String attribute;
        /* remote file title*/
        public String title;
        /* remote file desc */
        public String desc;
    }

    //获得Sign的回调
    public WBMediaUploader(GetSignLister lister) {
        super();
        mGetSignLister = lister;
        // Bound to the main looper so reportErrorMsg delivers failures on the main thread,
        // whichever thread reports them.
        mMainHandler = new Handler(Looper.getMainLooper());

        IOUtils.logDebug("MediaClient", "bid:" + mBid
                + " GetSignLister:" + mGetSignLister);

        // A missing sign lister is reported at once, but the object stays usable; getSign then
        // asks the sign server directly.
        if (mGetSignLister == null) {
            //外部必须设置 mGetSignLister
            UploadErrorMessages.ensureInitialized();
            reportErrorMsg(UploadErrorMessages.ERR_GET_SIGN_METHOD_EMPTY);
        }
    }

    //上传文件
    public void upload(File file, WBFileType type, UploadListener listener) {
        mFile = file;
        mUploadListener = listener;
        // Clearing the query listener means only upload callbacks get results from this run.
        mQueryListener = null;
        dealwith(true, IOUtils.toFileType(type));
    }

    //关闭
    public void uninit() {

        // Cancels both agents and drops the lister; listeners and mMediaPath are kept.
        if (mTransferAgent != null) {
            mTransferAgent.cancelUploadTask();
        }

        if (mQueryAgent != null) {
            mQueryAgent.cancelUploadTask();
        }
        mGetSignLister = null;
    }

    public void queryInfo(File file, WBFileType type, QueryListener callback) {
        mFile = file;
        mQueryListener = callback;
        mUploadListener = null;
        dealwith(false, IOUtils.toFileType(type));
    }

    private void dealwith(boolean bUploadFile, Const.FileType type) {
        // A null file is reported as an error instead of starting any request.
        if (mFile == null) {
            UploadErrorMessages.ensureInitialized();
            reportErrorMsg(UploadErrorMessages.ERR_FILE_NOT_EXIST);
            return;
        }//向服务端请求存储位置
        // An upload always fetches a fresh path first, while a query goes straight to sign
        // checking with the stored path.
        if (bUploadFile) {
            getMediaPath(type);
        } else {// 请求文件信息
            if (mMediaPath == null) {
                reportErrorMsg(UploadErrorMessages.ERR_UPLOAD_NOT_EXECUTE);
                return;
            }//校验sign签名
            valideSign(false, type);
        }
    }

    //校验sign签名
    final void valideSign(boolean uploadFile, final Const.FileType type) {
        // The sign server URL falls back to UploadService.signUrl; signTime is the current Unix
        // time in seconds.
        String serverUrl = mSignServerUrl != null ? mSignServerUrl : UploadService.signUrl;
        String bid = mBid;
        String password = mPassword;
        String secretId = UploadService.fileSecretId;
        String appId = UploadService.appId;
        String bucketName = mMediaPath.bucketName;
        String secretKey = UploadService.fileSecretKey;
        String cookiePpu = mCookie_ppu;
        int signTime = (int) (System.currentTimeMillis() / 1000);

        // 检验 sign 是否有效
        boolean isSignValide = GetAuthSignTask.validateSign(serverUrl,
                bid, password, secretId, appId, bucketName, secretKey, cookiePpu, signTime, type);
        // With a still-valid sign the work starts at once; otherwise a new sign is fetched first,
        // and SignCallback takes over from there.
        if (isSignValide) {
            IOUtils.logDebug(TAG, "the sign is valid :" + UploadService.getSign(type));
            if (uploadFile) {// 上传文件
                tranfer(mFile, type, mUploadListener);
            } else {// 请求文件信息
                query(mFile, type, mQueryListener);
            }
        } else {
            // 签名无效时，重新获取 sign 信息
            getSign(uploadFile, type);
        }
    }

    final void tranfer(File file, Const.FileType type, UploadListener uploadListener) {
        mUploadListener = uploadListener;
        mTransferAgent = new TransferAgent(null, type, mMediaPath.remotePath);
        mTransferAgent.uploadFile(file, new TransferListenerAdapter(this));
    }

    final void query(File file, Const.FileType type, QueryListener listener) {
        // Starting a query cancels any running upload on this instance.
        if (mTransferAgent != null) {
            mTransferAgent.cancelUploadTask();
        }

        mQueryAgent = new TransferAgent(null, type, mMediaPath.remotePath);
        mQueryAgent.queryFileInfo(file, new QueryListenerAdapter(this, listener));
    }

    final UploadFileInfo getVideoFileInfo(Dentry entry) {
        UploadFileInfo info = new UploadFileInfo();
        info.fileName = entry.name;
        info.fileSize = entry.fileSize;
        info.accessUrl = entry.accessUrl;
        info.fileLength = entry.fileLength;
        info.modifyTime = entry.modifyTime;
        info.createTime = entry.createTime;
        info.attribute = entry.attribute;
        info.path = entry.path;
        info.sha = entry.sha;
        // title and desc are set only when the entry carries video attributes; otherwise they stay
        // null.
        VideoInfo videoInfo = entry.getVideoInfo();
        if (videoInfo != null) {
            if (videoInfo.videoAttr != null) {
                info.title = entry.getVideoInfo().videoAttr.title;
                info.desc = entry.getVideoInfo().videoAttr.desc;
            }
        }
        return info;
    }

    private void getMediaPath(Const.FileType type) {
        MediaPathResultCallback mediaPathCallback = new MediaPathResultCallback(this, type);
        GetMediaPathTask task = new GetMediaPathTask();
        // The path server URL falls back to UploadService.uploadUrl when none was configured.
        String serUrl = mServerUrl != null ? mServerUrl : UploadService.uploadUrl;
        task.setParams(serUrl, mBid, mPassword, type, mediaPathCallback);
        task.execute();
    }

    public interface UploadListener {
        void onUploadSucceed(final UploadFileInfo result);

        void onUploadFailed(final int errorCode, final String errorMessage);

        void onUploadProgress(final long total, final long uploadSize);
    }

    public interface QueryListener {
        void onQuerySucceed(UploadFileInfo result);

        void onQueryFailed(int errorCode, String errorMessage);
    }

    public interface GetSignLister {
        String getSign(String bucketName, WBFileType type);
    }

    /**
     * Pause, resume and cancel act only on the upload agent and return false before any upload has
     * started.
     */
    public boolean pauseUploadTask() {
        if (mTransferAgent != null) {
            return mTransferAgent.pauseUploadTask();
        }
        return false;
    }

    public boolean resumeUploadTask() {
        if (mTransferAgent != null) {
            return mTransferAgent.resumeUploadTask();
        }
        return false;
    }


    public boolean cancelUploadTask() {
        if (mTransferAgent != null) {
            return mTransferAgent.cancelUploadTask();
        }
        return false;
    }

    /**
     * FailureReportTask runs later on the main thread, so the error arrives after this method
     * returns.
     */
    final void reportErrorMsg(final int errorCode) {
        FailureReportTask task = new FailureReportTask(this, errorCode);
        mMainHandler.post(task);
    }

    private void getSign(boolean bUploadFile, Const.FileType type) {
        SignCallback callback = new SignCallback(this, type, bUploadFile);
        // duration is 86400 × 30 × 3 = 7,776,000 seconds (90 days), so signTime = now − 86,400 +
        // 7,776,000, an expiry about 89 days ahead.
        int duration = 86400 * 30 * 3;
        int signTime = (int) (System.currentTimeMillis() / 1000 - 86400 + duration);

        GetAuthSignTask getAuthSignTask = new GetAuthSignTask();
        // Without a lister the sign comes from the sign server, with bid falling back to
        // UploadService.environmentName; with a lister the lister produces it for the bucket and
        // type.
        if (mGetSignLister == null) {
            String serverUrl = mSignServerUrl != null ? mSignServerUrl : UploadService.signUrl;
            String bid = mBid != null ? mBid : UploadService.environmentName;
            String password = mPassword != null ? mPassword : "";
            String bucketName = mMediaPath.bucketName;
            String cookiePpu = mCookie_ppu;

            getAuthSignTask.setRequestParams(serverUrl, bid, password,
                    bucketName, type, signTime, cookiePpu, callback);
        } else {
            getAuthSignTask.setSignerParams(mMediaPath.bucketName, type, mGetSignLister, callback);
        }
        getAuthSignTask.execute();
    }

}
