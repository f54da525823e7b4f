package com.dortefen.loginsdk.thirdapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dortefen.loginsdk.thirdapi.qqauth.QQConnectAuth;
import com.dortefen.loginsdk.thirdapi.weiboauth.WeiboConnectAuth;
import com.sina.weibo.sdk.auth.SsoHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * Transparent screen that runs a QQ or Weibo sign-in for QQConnectAuth and WeiboConnectAuth: both
 * SDKs need an Activity to start their app from, and answer in its onActivityResult.
 */
public class ThirdAuthActivity extends Activity {

    private static final String EXTRA_PLATFORM = "platform";
    private static final String PLATFORM_QQ = "qq";

    private IUiListener qqListener;
    private SsoHandler ssoHandler;

    public static void start(Context context, String platform) {
        context.startActivity(new Intent(context, ThirdAuthActivity.class)
                .putExtra(EXTRA_PLATFORM, platform)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void startQQ(Context context) {
        start(context, PLATFORM_QQ);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PLATFORM_QQ.equals(getIntent().getStringExtra(EXTRA_PLATFORM))) {
            qqListener = QQConnectAuth.listener();
            if (Tencent.createInstance(QQConnectAuth.appId, this).login(this, "get_simple_userinfo", qqListener) != 0) {
                finish();
            }
        } else {
            ssoHandler = new SsoHandler(this, WeiboConnectAuth.appKey);
            ssoHandler.authorize(WeiboConnectAuth.listener());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (qqListener != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        } else if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        finish();
    }
}
