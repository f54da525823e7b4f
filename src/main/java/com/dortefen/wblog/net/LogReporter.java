/*
 * Builds signed, encrypted report payloads and passes them to HttpUploader on
 * LogExecutors.fileExecutor, so each public method returns at once. Each payload is a JSONObject
 * of fields plus a "sign" field computed over the fields added before it. encrypt then URL-encodes
 * the object, RSA-encrypts it and Base64-encodes it. The two report methods deliver results
 * through WLog.PathCallback, while uploadLogs reports nothing back.
 */
package com.dortefen.wblog.net;

import android.text.TextUtils;

import com.dortefen.wblog.WLog;
import com.dortefen.wblog.log.DebugLog;
import com.dortefen.wblog.log.LogExecutors;
import com.dortefen.wblog.log.WLogHelper;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LogReporter {

    private static final String TAG = "e";

    /**
     * Posts {"data": encrypted payload} to url. The callback gets code 1 and the raw response text
     * unless the status is 200 and the body parses as JSON. In that case it gets the body's "code"
     * (0 if absent) and "msg".
     */
    public void reportUserIds(final String url, final String userIds, final WLog.PathCallback callback) {
        LogExecutors.fileExecutor.execute(new Runnable() {
            @Override
            public void run() {

                JSONObject jsonObject = new JSONObject();

                try {
                    JSONObject dataObject = new JSONObject();

                    dataObject.put("device_id", WLogHelper.getDeviceId());
                    dataObject.put("user_ids", userIds);
                    // sign is added only after the other fields, so it covers device_id and
                    // user_ids but not itself.
                    dataObject.put("sign", sign(dataObject));
                    String data = encrypt(dataObject);
                    jsonObject.put("data", data);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                HttpUploader uploader = HttpUploader.getInstance();

                String content = jsonObject.toString();

                HttpResponse httpResponse = uploader.postJson(url, content);

                int code = httpResponse.getCode();
                String response = httpResponse.getResponse();

                int responseCode = 1;
                // msg starts as the raw text, so the callback still receives the status message,
                // the exception message or an unparsable body.
                String msg = response;
                if (code == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject responseObject = new JSONObject(response);
                        responseCode = responseObject.optInt("code");
                        msg = responseObject.optString("msg");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (callback != null) {
                    callback.onPathReady(responseCode, msg);
                }

            }
        });
    }

    public void reportDeviceInfo(final WLog.PathCallback callback) {
        // The URL is resolved on the calling thread before the task is queued.
        final String url = ServerUrls.getDeviceInfoUrl(false);
        LogExecutors.fileExecutor.execute(new Runnable() {
            @Override
            public void run() {

                JSONObject jsonObject = new JSONObject();

                try {

                    JSONObject dataObject = new JSONObject();

                    dataObject.put("app", WLogHelper.packageName);
                    dataObject.put("device_id", WLogHelper.getDeviceId());
                    String sdkVersion = getSdkVersion();
                    // An empty version is left out entirely, so it is neither signed nor sent.
                    if (!TextUtils.isEmpty(sdkVersion)) {
                        dataObject.put("sdk_version", sdkVersion);
                    }

                    dataObject.put("type", "android");
                    dataObject.put("sign", sign(dataObject));

                    jsonObject.put("data", encrypt(dataObject));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                HttpUploader uploader = HttpUploader.getInstance();

                String content = jsonObject.toString();

                HttpResponse httpResponse = uploader.postJson(url, content);

                int code = httpResponse.getCode();
                String response = httpResponse.getResponse();

                int responseCode = 1;
                if (code == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject responseObject = new JSONObject(response);
                        responseCode = responseObject.optInt("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (callback != null) {
                    // Unlike reportUserIds, the callback always receives the raw response text,
                    // even when the body was parsed for its code.
                    callback.onPathReady(responseCode, response);
                }
            }
        });
    }

    /**
     * Sends the same time as both start_time and end_time, and sends category as a string. Paths
     * that do not exist are dropped. If none remain, uploadFiles returns without making a request.
     */
    public void uploadLogs(final int category, final String time, final String... paths) {

        final String url = ServerUrls.getUploadUrl(false);

        LogExecutors.fileExecutor.execute(new Runnable() {
            @Override
            public void run() {

                // This check runs inside the task, so the caller never blocks on it.
                if (paths == null || paths.length == 0) {
                    return;
                }

                JSONObject dataObject = new JSONObject();

                List<File> files = new ArrayList<>();

                for (String path : paths) {
                    File file = new File(path);
                    if (file.exists()) {
                        files.add(file);
                    }
                }

                try {
                    dataObject.put("app", WLogHelper.packageName);
                    dataObject.put("category", category + "");
                    dataObject.put("device_id", WLogHelper.getDeviceId());
                    dataObject.put("end_time", time);
                    dataObject.put("start_time", time);
                    dataObject.put("type", "android");
                    dataObject.put("sign", sign(dataObject));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                HttpUploader uploader = HttpUploader.getInstance();

                // The metadata is encrypted here even if building it threw partway, so it may be
                // incomplete.
                uploader.uploadFiles(url, encrypt(dataObject), files.toArray(new File[0]));
            }
        });

    }

    /**
     * Formats "a.b.c" as a, then b and c as two-digit numbers. For example, "1.0.8" gives "1" +
     * "00" + "08" = "10008". Fewer than three parts, or a non-numeric part, gives "".
     */
    private String getSdkVersion() {

        String versionName = "1.0.8";

        String sdkVersion = "";

        try {
            String[] versions = versionName.split("\\.");

            if (versions.length > 2) {
                sdkVersion = String.format("%s%02d%02d", versions[0], Integer.parseInt(versions[1]), Integer.parseInt
                        (versions[2]));
            }
        } catch (Exception e) {
        }

        return sdkVersion;
    }

    /**
     * URLEncoder.encode(String) uses the platform default charset. The encoded text is
     * RSA-encrypted in chunks by Crypto.rsaEncrypt and then Base64-encoded.
     */
    private String encrypt(JSONObject dataObject) {

        String data = dataObject.toString();

        DebugLog.debug(TAG, "加密前：" + dataObject);

        String base64 = Crypto.base64Encode(Crypto.rsaEncrypt(URLEncoder.encode(data).getBytes()));

        DebugLog.debug(TAG, "加密后：" + base64);
        return base64;
    }


    /**
     * Joins each non-empty key and its value, both trimmed, sorts those strings, concatenates them
     * and wraps the result in "key" on both sides. It returns the SHA-1 of that string. For
     * example, device_id "d1" and user_ids "u" give "keydevice_idd1user_idsukey". If no key has a
     * non-empty value it returns "".
     */
    private String sign(JSONObject dataObject) {

        StringBuilder stringBuilder = new StringBuilder();

        Iterator<String> keys = dataObject.keys();

        List<String> values = new ArrayList<>();

        while (keys.hasNext()) {
            String name = keys.next();
            String value = dataObject.optString(name);

            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                values.add(name.trim() + value.trim());
            }
        }

        if (values.size() <= 0) {
            return "";
        }

        String[] valueArray = values.toArray(new String[0]);

        // Sorting makes the signature independent of JSONObject key order. The sort runs on the
        // combined name-plus-value strings, not on the names alone.
        Arrays.sort(valueArray);

        for (String value : valueArray) {
            stringBuilder.append(value);
        }

        String sign = "key" + stringBuilder.toString() + "key";

        DebugLog.debug(TAG, "sign: " + sign);

        return Crypto.sha1(sign);
    }
}
