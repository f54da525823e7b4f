package com.dortefen.loginsdk.internal.upload;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.login.PassportSettings;
import com.dortefen.loginsdk.model.WosBean;
import com.dortefen.loginsdk.utils.FileUtils;
import com.dortefen.mediauploader.Sha1Utils;
import com.dortefen.wos.WError;
import com.dortefen.wos.api.WUploadConfig;
import com.dortefen.wos.model.BaseResult;
import com.dortefen.wos.net.HttpClient;
import com.dortefen.wos.net.SliceConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads a picture that a login web page picked to WOS, the object storage, in slices of the
 * server's slice size: "upload_slice_init", "upload_slice_data" per slice (base64) and
 * "upload_slice_finish", each a multipart form posted to {server}{appId}/{bucket}/{sha1}.{ext}
 * with the page's token as Authorization. Without a token, one is asked from the page's tokenApi.
 * The server is the system property loginsdk.wos.host when set.
 */
public class WosUploader {

    private static final String TAG = "WosUploader";

    public static final String WOS_HOST_PROPERTY = "loginsdk.wos.host";

    private static final String WOS_HOST = "https://wos.corp.example/";

    private static final WosUploader INSTANCE = new WosUploader();

    public interface UploadCallback {
        void onUploadFinished(WosBean wosBean);
    }

    private static class UploadException extends Exception {
        final WError error;

        UploadException(int code, String message) {
            super(message);
            error = new WError(code, message);
        }
    }

    public static WosUploader getInstance() {
        return INSTANCE;
    }

    /**
     * Runs on the calling (worker) thread, and so does the callback. The bean has code 0 and the
     * file's url, accessUrl and fileId, or the error's code and message.
     */
    public void upload(Uri uri, String appId, String tokenApi, String token, String bucket, UploadCallback callback) {
        WosBean bean = new WosBean();
        try {
            JSONObject data = send(uri, appId, tokenApi, token, bucket).optJSONObject("data");
            bean.setCode(0);
            bean.setMsg("上传成功");
            if (data != null) {
                bean.setUrl(data.optString("url"));
                bean.setAccessUrl(data.optString("access_url"));
                bean.setFileId(data.optString("fileid"));
            }
        } catch (UploadException e) {
            LOGGER.d(TAG, "upload failed: " + e.error);
            bean.setCode(e.error.code == 0 ? -1 : e.error.code);
            bean.setMsg(e.error.message);
        }
        callback.onUploadFinished(bean);
    }

    private JSONObject send(Uri uri, String appId, String tokenApi, String token, String bucket) throws UploadException {
        Context context = PassportSettings.appContext;
        String host = System.getProperty(WOS_HOST_PROPERTY, WOS_HOST);
        WUploadConfig.context = context;
        WUploadConfig.serverUrl = host.endsWith("/") ? host : host + "/";
        WUploadConfig.appId = appId;
        WUploadConfig.bucket = bucket;

        byte[] bytes = read(context, uri);
        if (TextUtils.isEmpty(token)) {
            token = fetchToken(context, tokenApi, appId, bucket);
        }
        String sha = sha1(bytes);
        String ext = FileUtils.getExtension(uri);
        String url = WUploadConfig.serverUrl + appId + "/" + bucket + "/" + sha + "." + (TextUtils.isEmpty(ext) ? "jpg" : ext);
        int sliceSize = SliceConfig.getSliceSize();

        Map<String, String> init = new HashMap<>();
        init.put("op", "upload_slice_init");
        init.put("filesize", String.valueOf(bytes.length));
        init.put("slice_size", String.valueOf(sliceSize));
        init.put("sha", sha);
        JSONObject started = post(context, url, token, init).optJSONObject("data");
        String session = started == null ? "" : started.optString("session");
        for (int offset = 0; offset < bytes.length; offset += sliceSize) {
            Map<String, String> slice = new HashMap<>();
            slice.put("op", "upload_slice_data");
            slice.put("session", session);
            slice.put("offset", String.valueOf(offset));
            slice.put("filecontent", Base64.encodeToString(
                    Arrays.copyOfRange(bytes, offset, Math.min(bytes.length, offset + sliceSize)), Base64.NO_WRAP));
            post(context, url, token, slice);
        }
        Map<String, String> finish = new HashMap<>();
        finish.put("op", "upload_slice_finish");
        finish.put("session", session);
        finish.put("filesize", String.valueOf(bytes.length));
        return post(context, url, token, finish);
    }

    /**
     * One form to the server: its answer when the code is 0.
     */
    private static JSONObject post(Context context, String url, String token, Map<String, String> params) throws UploadException {
        Map<String, String> headers = new HashMap<>();
        SliceConfig.addAuthHeaders(headers, token);
        HttpClient.HttpResponse response = HttpClient.post2(context, url, params, headers);
        if (response.status != HttpClient.HttpResponse.Status.SUCCESS) {
            WError error = SliceConfig.parseError(response.body);
            throw error != null ? new UploadException(error.code, error.message)
                    : new UploadException(-1, "上传失败，请检查网络");
        }
        try {
            JSONObject body = new JSONObject(response.body);
            BaseResult result = new BaseResult();
            SliceConfig.fillResult(result, body);
            if (result.code != 0) {
                throw new UploadException(result.code, result.message);
            }
            return body;
        } catch (org.json.JSONException e) {
            throw new UploadException(-1, "上传结果无法识别");
        }
    }

    /**
     * The upload token from the page's token API: {"code":0,"data":{"token":...}}.
     */
    private static String fetchToken(Context context, String tokenApi, String appId, String bucket) throws UploadException {
        if (TextUtils.isEmpty(tokenApi)) {
            throw new UploadException(-1, "缺少上传凭证");
        }
        String url = tokenApi + (tokenApi.contains("?") ? "&" : "?") + "appid=" + Uri.encode(appId) + "&bucket=" + Uri.encode(bucket);
        HttpClient.HttpResponse response = HttpClient.get(context, url);
        String token = null;
        if (response.status == HttpClient.HttpResponse.Status.SUCCESS) {
            try {
                JSONObject data = new JSONObject(response.body).optJSONObject("data");
                token = data == null ? null : data.optString("token");
            } catch (org.json.JSONException e) {
                LOGGER.d(TAG, "token answer", e);
            }
        }
        if (TextUtils.isEmpty(token)) {
            throw new UploadException(-1, "获取上传凭证失败");
        }
        return token;
    }

    private static byte[] read(Context context, Uri uri) throws UploadException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            throw new UploadException(-1, "图片读取失败");
        }
    }

    private static String sha1(byte[] bytes) {
        try {
            return Sha1Utils.toHexString(MessageDigest.getInstance("SHA-1").digest(bytes));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
