/*
 * Obtains an upload sign on a background thread and hands it, with a status code, to a
 * SignCallback on the main thread. One of two setters must run before execute. setSignerParams
 * supplies a GetSignLister that produces the sign locally. Otherwise setRequestParams supplies the
 * server, credentials and cookie for an HTTP request built by requestSignFromServer. Failures
 * never reach the callback as exceptions: requestSign records the outcome in resultCode using
 * UploadErrorMessages codes, and onPostExecute passes it on through deliverResult. The request
 * URLs are kept in static fields, so each server request overwrites those built by the one before.
 */
package com.dortefen.mediauploader;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.tencent.upload.Const;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

public class GetAuthSignTask extends AsyncTask<Void, Void, String> {

    private static String TAG = "VideoUploader_GetAuthSignTask";
    private String serverUrl;
    private String password;
    private String mBid;
    private String bucketName;
    private Const.FileType fileType;
    private int expired;
    /**
     * Static, so it is shared by every task; it is set on each server request.
     */
    private static String signUrl;
    /**
     * Same query as signUrl plus the encoded cookie. It is built only for getSignUrlWithCookie and
     * is not used to send the request.
     */
    private static String signUrlWithCookie;
    private SignCallback callback;
    private WBMediaUploader.GetSignLister mGetSignLister;
    private String mAppId;
    String mCookie_ppu;
    String defaultCookie = "YOUR_DEFAULT_PPU_COOKIE";
    /**
     * Holds an UploadErrorMessages code, not a MediaUploadException code. It starts at 0, which
     * equals SUCCESS.
     */
    public int resultCode;

    public interface SignCallback {
        public void onSignResult(int code, String sign);
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(Void... params) {
        return requestSign(params);
    }

    @Override
    protected void onPostExecute(String sign) {
        deliverResult(sign);
    }

    /**
     * Checks nothing with its arguments: it logs and returns false in every case.
     */
    public static boolean validateSign(String serverUrl, String bid, String password, String secretId,
                                       String appId, String bucketName, String secretKey, String cookiePpu, int expired, Const.FileType fileType) {
        IOUtils.logDebug(TAG, "validSign not valid sign");
        return false;
    }

    /**
     * Sets up the server path. It leaves mGetSignLister untouched, so a listener set earlier by
     * setSignerParams still takes precedence in requestSign.
     */
    public void setRequestParams(String serverUrl, String bid, String password,
                                 String bucketName, Const.FileType fileType, int expired, String cookie_ppu, SignCallback callback) {
        this.serverUrl = serverUrl;
        this.mBid = bid;
        this.password = password;
        this.bucketName = bucketName;
        this.fileType = fileType;
        this.expired = expired;
        this.mCookie_ppu = cookie_ppu;
        this.callback = callback;
    }

    /**
     * Sets up the listener path: with a non-null listener, requestSign asks it for the sign and
     * never contacts a server.
     */
    public void setSignerParams(String bucketName, Const.FileType fileType, WBMediaUploader.GetSignLister getSignLister, SignCallback callback) {
        this.bucketName = bucketName;
        this.fileType = fileType;
        this.mGetSignLister = getSignLister;
        this.callback = callback;
    }

    /**
     * Returns null until a server request on some task has built the URL.
     */
    public static String getSignUrlWithCookie() {
        return signUrlWithCookie;
    }


    /**
     * 请求 Sign
     *
     * @throws MediaUploadException
     */
    private String requestSignFromServer() throws MediaUploadException {
        // Maps the file type to the mediatype query value: Photo gives 0, File or Audio gives 1,
        // and Video gives 2.
        int mediaTypeCode = IOUtils.toMediaTypeCode(fileType);
        InputStream inputStream = null;
        String body = null;
        HttpConnection conn = null;
        try {
            // Each text parameter is URL-encoded, so a bucket name "a b" is sent as "a+b". The
            // mediatype and expired values are numbers and are inserted as they are.
            signUrl = String.format("%s?bid=%s&passwd=%s&bucket_name=%s&mediatype=%s&expired=%d", serverUrl,
                    encodeParam(mBid), encodeParam(password), encodeParam(bucketName), mediaTypeCode, expired);
            signUrlWithCookie = String.format("%s?bid=%s&passwd=%s&bucket_name=%s&mediatype=%s&cookie_ppu=%s&expired=%d", serverUrl,
                    encodeParam(mBid), encodeParam(password), encodeParam(bucketName), mediaTypeCode, encodeParam(mCookie_ppu), expired);
            // With a ppu value the header is just PPU=value. Without one, a default PPU cookie
            // with path and domain attributes is sent instead.
            String cookie = "";
            if (!TextUtils.isEmpty(mCookie_ppu)){
                cookie =  String.format("PPU=%s", mCookie_ppu);
            } else {
                cookie =  String.format("PPU=%s;path='/';domain=%s", defaultCookie, "192.168.117.31");
            }
            // 不输出 cookie 内容，避免凭据泄露到日志
            IOUtils.logDebug(TAG, "cookie:***");
            conn = new HttpConnection(signUrl);
            conn.setRequestProperty("Cookie", cookie);
            int status = conn.getResponseCode();
            IOUtils.logDebug(TAG, "getAuthor status:" + status);
            // Any status other than 200 fails the request before the body is read. The
            // MediaUploadException thrown here is none of the caught types, so it leaves the
            // method unchanged.
            if (status != HttpURLConnection.HTTP_OK) {
                resultCode = UploadErrorMessages.ERR_NETWORK;
                throw new MediaUploadException(MediaUploadException.ERR_NETWORK, "http status " + status,
                        "getMediaPath");
            }
            inputStream = conn.getInputStream();
            AuthorRequestResponse authorResponse;
            try {
                body = IOUtils.readStreamToString(inputStream);
                // 解析返回的jason
                authorResponse = JSON.parseObject(body,
                        AuthorRequestResponse.class);
                // A non-zero errCode from the server becomes the exception code itself, while
                // resultCode reports the generic ERR_SIGN.
                if (authorResponse.errCode != 0) {
                    IOUtils.logError(TAG, "get AuthorRequestResponse error:" + authorResponse.errCode);
                    resultCode = UploadErrorMessages.ERR_SIGN;
                    throw new MediaUploadException(authorResponse.errCode, "",
                            "AuthorRequestResponse");
                } else {
                    resultCode = UploadErrorMessages.SUCCESS;
                    IOUtils.logDebug(TAG, "AuthorRequestResponse:" + authorResponse.sign);
                }
            } finally {
                // Closes the stream whether parsing succeeded or threw.
                inputStream.close();
            }
            return authorResponse.sign;
        } catch (JSONException e) {
            IOUtils.logError(TAG, "MalformedURLException :" + e.toString());
            resultCode = UploadErrorMessages.ERR_GET_PATH;
            throw new MediaUploadException(MediaUploadException.ERR_GET_PATH, body, "getAuthor");
        } catch (MalformedURLException e) {
            resultCode = UploadErrorMessages.ERR_NETWORK;
            IOUtils.logError(TAG, "MalformedURLException :" + e.toString());
            e.printStackTrace();
            throw new MediaUploadException(MediaUploadException.ERR_NETWORK, body, "getAuthor");
        } catch (IOException e) {
            IOUtils.logError(TAG, "IOException :" + e.toString());
            resultCode = UploadErrorMessages.ERR_NETWORK;
            e.printStackTrace();
            throw new MediaUploadException(MediaUploadException.ERR_NETWORK, e.getMessage(), "getAuthor");
        } catch (NoSuchAlgorithmException e) {
            IOUtils.logError(TAG, "IOException :" + e.toString());
            resultCode = UploadErrorMessages.ERR_NETWORK;
            e.printStackTrace();
            throw new MediaUploadException(MediaUploadException.ERR_NETWORK, e.getMessage(), "getAuthor");
        } catch (KeyManagementException e) {
            IOUtils.logError(TAG, "IOException :" + e.toString());
            resultCode = UploadErrorMessages.ERR_NETWORK;
            e.printStackTrace();
            throw new MediaUploadException(MediaUploadException.ERR_NETWORK, e.getMessage(), "getAuthor");
        }
    }


    /**
     * URL-encodes as UTF-8. A null passes through as null, which String.format then writes as the
     * text "null".
     */
    private static String encodeParam(String value) throws IOException {
        return value == null ? null : URLEncoder.encode(value, "UTF-8");
    }

    /**
     * Returns the sign, or null on failure. The return in the finally block discards any
     * exception, so callers learn the outcome only from resultCode.
     */
    protected String requestSign(Void... params) {
        String sign = null;
        try {
            if (mGetSignLister == null) {
                sign = requestSignFromServer();
            } else {
                WBMediaUploader.WBFileType fileType = IOUtils.toWBFileType(this.fileType);
                sign = mGetSignLister.getSign(bucketName, fileType);
                // An empty or null sign from the listener counts as ERR_SIGN without any exception
                // being raised.
                if (TextUtils.isEmpty(sign)) {
                    resultCode = UploadErrorMessages.ERR_SIGN;
                } else {
                    resultCode = UploadErrorMessages.SUCCESS;
                }
            }
        } catch (Exception e) {
            // A step that failed before setting resultCode leaves it at 0 (SUCCESS), so such a
            // failure is turned into ERR_SIGN here. Codes already set, such as ERR_NETWORK, are
            // kept.
            if (resultCode == UploadErrorMessages.SUCCESS) {
                resultCode = UploadErrorMessages.ERR_SIGN;
            }
            try {
                IOUtils.logError(TAG, "doInBackground error:" + e.toString());
            } finally {
                return sign;
            }
        } finally {
            return sign;
        }
    }

    /**
     * Runs on the main thread. The callback receives the code even when the sign is null or empty.
     */
    protected void deliverResult(String sign) {
        if (TextUtils.isEmpty(sign)) {
            IOUtils.logError(TAG, "get sign error APPID=" + mAppId);
        }
        if (callback != null)
            callback.onSignResult(resultCode, sign);
    }
}
