/*
 * Helpers for the upload service's JSON replies and its slice-size setting. fillResult and
 * parseError read the code and message fields from a response body. addAuthHeaders sets the
 * Authorization header and the multipart Content-Type that HttpClient.postWithTimeout uses to
 * choose a multipart body. getSliceSize returns the size cached in default SharedPreferences and
 * starts background work; fetchSliceSize asks the server, and saveSliceSize stores the answer only
 * when it lies between 1 and 4 MiB.
 */
package com.dortefen.wos.net;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.dortefen.wos.WError;
import com.dortefen.wos.api.WUploadConfig;
import com.dortefen.wos.model.BaseResult;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SliceConfig {

    public static void fillResult(BaseResult result, JSONObject bodyObj) throws JSONException {
        if (bodyObj == null) {
            return;
        }
        // getInt throws JSONException when code is missing, before any field is written; a missing
        // message becomes an empty string.
        result.code = bodyObj.getInt("code");
        result.message = bodyObj.optString("message");
    }

    public static void addAuthHeaders(Map<String, String> headers, String auth) {
        headers.put("Authorization", auth);
        headers.put("Content-Type", "multipart/form-data; boundary=-----------------------------GMACSv5v5v5v5");
    }

    public static WError parseError(final String httpBody) {
        if (!TextUtils.isEmpty(httpBody)) {
            try {
                JSONObject bodyObj = new JSONObject(httpBody);
                int code = bodyObj.getInt("code");
                String message = bodyObj.optString("message");
                // A body that is empty, not JSON, or has no code gives null instead of an error
                // object.
                return new WError(code, message);
            } catch (JSONException e) {
                if (WUploadConfig.isDebug()) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static int getSliceSize() {
        // Defaults to 4 MiB (4194304 bytes) when nothing is stored. The value is read before the
        // background work below starts, so anything that work stores takes effect only on a later
        // call.
        int sliceSize = PreferenceManager.getDefaultSharedPreferences(WUploadConfig.context).getInt("pref_wos_slice_size", 1024 * 1024 * 4);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            AsyncTask.execute(new FetchSliceSizeTask());
        } else {
            new Thread(new FetchSliceSizeRunnable()).start();
        }
        return sliceSize;
    }

    static void fetchSliceSize() {
        StringBuilder sb = new StringBuilder(WUploadConfig.getServerUrl());
        sb.append("get_slicesize?");
        // appId and bucket are appended without URL encoding. The reply is expected to be a JSON
        // object whose data.slice_size holds the size in bytes.
        sb.append("appid=").append(WUploadConfig.appId).append("&bucket=").append(WUploadConfig.bucket);
        HttpClient.HttpResponse res = HttpClient.get(WUploadConfig.context, sb.toString());

        if (res.status == HttpClient.HttpResponse.Status.SUCCESS) {
            try {
                JSONObject body = new JSONObject(res.body);
                JSONObject data = body.getJSONObject("data");
                int size = data.getInt("slice_size");
                saveSliceSize(size);
            } catch (JSONException e) {
                if (WUploadConfig.isDebug()) {
                    Log.w("[WUpload]", "获取配置接口解析失败", e);
                }
            }
        } else {
            if (WUploadConfig.isDebug()) {
                Log.w("[WUpload]", "获取配置接口请求失败!" + res.toString());
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static void saveSliceSize(int sliceSize) {
        // Accepts 1048576 to 4194304 bytes inclusive: 2097152 is stored, while 524288 or 8388608
        // is logged and dropped, keeping the previous value.
        if (sliceSize < 1024 * 1024 || sliceSize > 1024 * 1024 * 4) {
            if (WUploadConfig.isDebug()) {
                Log.w("[WUpload]", "分片配置接口返回的大小异常！" + "size:" + sliceSize);
            }
            return;
        }

        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(WUploadConfig.context);
        SharedPreferences.Editor editor = p.edit();
        editor.putInt("pref_wos_slice_size", sliceSize);
        // apply writes to disk asynchronously and needs API 9, which is why the method targets
        // GINGERBREAD.
        editor.apply();

        if (WUploadConfig.isDebug()) {
            Log.d("[WUpload]", "保存分片大小成功." + "size:" + sliceSize);
        }
    }
}
