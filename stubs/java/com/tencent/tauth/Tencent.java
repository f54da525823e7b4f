// Stand-in for the QQ Connect SDK: QQ sign-in hands the request to the QQ app and reads its answer from the activity result.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * login() starts the QQ app (package com.tencent.mobileqq, action com.tencent.tauth.LOGIN) for a
 * result; the app answers RESULT_OK with extra "key_response" (JSON: ret 0, openid, access_token,
 * ...) or an error in "key_error_code" / "key_error_msg", and RESULT_CANCELED when the user backs
 * out. Without the QQ app, login fails at once with error -6.
 */
public class Tencent {

    public static final int REQUEST_LOGIN = 11101;
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String ACTION_LOGIN = "com.tencent.tauth.LOGIN";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent(ACTION_LOGIN).setPackage(QQ_PACKAGE)
                .putExtra("client_id", appId).putExtra("scope", scope);
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            activity.startActivityForResult(intent, REQUEST_LOGIN);
            return 0;
        } catch (Exception e) {
            listener.onError(new UiError(-6, "未安装QQ", null));
            return -1;
        }
    }

    /** Hands a login's activity result to listener; false for another request. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.onCancel();
        } else if (data == null || data.getStringExtra("key_response") == null) {
            listener.onError(new UiError(data == null ? -1 : data.getIntExtra("key_error_code", -1),
                    data == null ? "no answer" : data.getStringExtra("key_error_msg"), null));
        } else {
            try {
                listener.onComplete(new JSONObject(data.getStringExtra("key_response")));
            } catch (JSONException e) {
                listener.onError(new UiError(-4, "bad answer", e.getMessage()));
            }
        }
        return true;
    }
}
