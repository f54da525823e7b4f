// Stand-in for the Weibo SDK: Weibo sign-in hands the request to the Weibo app and reads its answer from the activity result.
package com.sina.weibo.sdk.auth;

import android.app.Activity;
import android.content.Intent;

/**
 * authorize() starts the Weibo app (package com.sina.weibo, action com.sina.weibo.sdk.AUTHORIZE)
 * for a result; it answers RESULT_OK with extras "uid", "access_token" and "refresh_token" (or
 * "error"), and RESULT_CANCELED when the user backs out. Without the app, authorize fails at once.
 */
public class SsoHandler {

    public static final int REQUEST_AUTHORIZE = 32973;
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String ACTION_AUTHORIZE = "com.sina.weibo.sdk.AUTHORIZE";

    private final Activity activity;
    private final String appKey;
    private WbAuthListener listener;

    public SsoHandler(Activity activity, String appKey) {
        this.activity = activity;
        this.appKey = appKey;
    }

    public void authorize(WbAuthListener listener) {
        this.listener = listener;
        try {
            activity.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            activity.startActivityForResult(new Intent(ACTION_AUTHORIZE).setPackage(WEIBO_PACKAGE)
                    .putExtra("appKey", appKey), REQUEST_AUTHORIZE);
        } catch (Exception e) {
            listener.onFailure("未安装微博");
        }
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_AUTHORIZE || listener == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.cancel();
        } else if (data == null || data.getStringExtra("access_token") == null) {
            listener.onFailure(data == null ? "no answer" : data.getStringExtra("error"));
        } else {
            listener.onSuccess(new Oauth2AccessToken(data.getStringExtra("uid"), data.getStringExtra("access_token"),
                    data.getStringExtra("refresh_token")));
        }
    }
}
