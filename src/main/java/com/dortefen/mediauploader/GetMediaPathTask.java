/*
 * Asks the path server where an upload should be stored. On a background thread it sends bid,
 * password and a numeric media type as query parameters, then parses the JSON reply. On the main
 * thread it hands a result code plus a MediaPath (bucket name and remote path) to the callback.
 * setParams must be called before execute, because every request input comes from it. resultCode
 * is written in the background and read in onPostExecute, and the path is null on every failure.
 */
package com.dortefen.mediauploader;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.tencent.upload.Const;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

/**
 * Requests the bucket name and remote path for a media upload.
 */

public class GetMediaPathTask extends AsyncTask<Void, Void, GetMediaPathTask.MediaPath> {

    private String TAG = "VideoUploader_GetMediaPathTask";
    private String mServerUrl;
    private String mBid;
    private String mPassword;
    private Const.FileType mFileType;
    private MediaPathCallback resultCallback;

    /**
     * Set on every handled exit of requestMediaPath and reported alongside the path by
     * notifyResult.
     */
    private int resultCode;

    protected MediaPath requestMediaPath(Void... params) {

        MediaPath path = null;
        // default is the video type
        int mediaType = 2;

        if (mFileType == Const.FileType.File){
            mediaType = 1;
        } else if (mFileType == Const.FileType.Photo){
            mediaType = 0;
        } else if (mFileType == Const.FileType.Audio){
            mediaType = 1;
        } else if (mFileType == Const.FileType.Video){
            mediaType = 2;
        }

        try {
            // Parameters are appended directly, so mServerUrl must already end in "?" or "&", e.g.
            // "…?" gives "…?bid=x&passwd=y&m=2". Values are UTF-8 URL-encoded, and a null bid is
            // sent as the text "null".
            String serUrl = mServerUrl + "bid=" + URLEncoder.encode(String.valueOf(mBid), "UTF-8") + "&passwd=" + URLEncoder.encode(String.valueOf(mPassword), "UTF-8") +"&" + "m=" + mediaType;
            HttpConnection connection = new HttpConnection(serUrl);
            int respCode = connection.getResponseCode();
            IOUtils.logDebug(TAG, "getMediaPath status:" + respCode);
            // Any status other than 200 counts as a network error and returns a null path.
            if (respCode == 200) {
                InputStream is = connection.getInputStream();
                try {

                    String respStr = IOUtils.readStreamToString(is);
                    IOUtils.logDebug(TAG, "getMediaPath respStr:" + respStr);
                    PathReqResult pathReqResult = JSON.parseObject(respStr, PathReqResult.class);

                    // Both a body that parses to null and a nonzero errCode are treated as a path
                    // error.
                    if (pathReqResult == null || pathReqResult.errCode != 0){
                        IOUtils.logError(TAG, "parseObject :" + (pathReqResult == null ? "null" : pathReqResult.getErrCode()));
                        resultCode = UploadErrorMessages.ERR_GET_PATH;
                        return null;
                    }

                    path = new MediaPath();
                    path.bucketName = pathReqResult.bucketName;
                    path.remotePath = pathReqResult.path;

                    resultCode = UploadErrorMessages.SUCCESS;
                    IOUtils.logDebug(TAG, "getMediaPath bucketName:" + pathReqResult.bucketName
                            + " remotePath:" + pathReqResult.path) ;
                } finally {
                    // The stream is closed even when reading or parsing throws.
                    is.close();
                }
                return path;
            }  else {
                resultCode = UploadErrorMessages.ERR_NETWORK;
            }
        } catch (JSONException e) {
            IOUtils.logError(TAG, "MalformedURLException :" + e.toString());
            resultCode = UploadErrorMessages.ERR_GET_PATH;
        } catch (MalformedURLException e) {
            IOUtils.logError(TAG, "MalformedURLException :" + e.toString());
            e.printStackTrace();
            resultCode = UploadErrorMessages.ERR_NETWORK;
        } catch (IOException e) {
            IOUtils.logError(TAG, "IOException :" + e.toString());
            e.printStackTrace();
            resultCode = UploadErrorMessages.ERR_NETWORK;
        } catch (NoSuchAlgorithmException e) {
            IOUtils.logError(TAG, "NoSuchAlgorithmException :" + e.toString());
            e.printStackTrace();
            resultCode = UploadErrorMessages.ERR_NETWORK;
        } catch (KeyManagementException e) {
            IOUtils.logError(TAG, "KeyManagementException :" + e.toString());
            e.printStackTrace();
            resultCode = UploadErrorMessages.ERR_NETWORK;
        }

        return null;
    }

    @Override
    protected MediaPath doInBackground(Void... voids) {
        return requestMediaPath(voids);
    }

    protected void notifyResult(MediaPath path) {
        if (resultCallback != null) {
            resultCallback.onResult(resultCode, path);
        }
    }

    @Override
    protected void onPostExecute(MediaPath pathRet) {
        // AsyncTask runs this on the main thread, so the callback may touch UI.
        notifyResult(pathRet);
    }

    public interface MediaPathCallback {
        void onResult(int errCode, MediaPath path);
    }

    public static class MediaPath {
        String bucketName;
        String remotePath;
    }

    public void setParams(String serUrl, String bid, String password, Const.FileType type, MediaPathCallback call){
        mServerUrl = serUrl;
        mBid = bid;
        mPassword = password;
        mFileType = type;
        resultCallback = call;
    }
}
