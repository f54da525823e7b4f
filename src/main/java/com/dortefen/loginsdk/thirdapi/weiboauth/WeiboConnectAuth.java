package com.dortefen.loginsdk.thirdapi.weiboauth;

import com.dortefen.loginsdk.login.PassportSettings;
import com.dortefen.loginsdk.thirdapi.ThirdAuthActivity;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.SsoHandler;
import com.sina.weibo.sdk.auth.WbAuthListener;

/**
 * Weibo sign-in over the Weibo SDK (through ThirdAuthActivity). Codes to the callback: 0
 * authorized, 1 cancelled, 2 failed, 4 the Weibo app is not installed.
 */
public class WeiboConnectAuth implements IWeiboAuth {

    /** The app's Weibo app key. */
    public static String appKey = "YOUR_WEIBO_APP_KEY";

    private static IWeiboAuthCalback pending;

    @Override
    public void authorize(IWeiboAuthCalback callback) {
        try {
            PassportSettings.appContext.getPackageManager().getPackageInfo(SsoHandler.WEIBO_PACKAGE, 0);
        } catch (Exception e) {
            callback.onWeiBoAuthFinished(4, "未安装新浪微博APP", null);
            return;
        }
        synchronized (WeiboConnectAuth.class) {
            pending = callback;
        }
        ThirdAuthActivity.start(PassportSettings.appContext, "sina");
    }

    /** Hands the SDK's answer to the last authorize caller. */
    public static WbAuthListener listener() {
        return new WbAuthListener() {
            @Override
            public void onSuccess(Oauth2AccessToken token) {
                finish(0, "授权成功", new WeiboAuthInfoBean(token.getToken(), token.getRefreshToken(), token.getUid(), appKey));
            }

            @Override
            public void cancel() {
                finish(1, "授权取消", null);
            }

            @Override
            public void onFailure(String message) {
                finish(2, message, null);
            }
        };
    }

    private static void finish(int code, String msg, WeiboAuthInfoBean bean) {
        IWeiboAuthCalback callback;
        synchronized (WeiboConnectAuth.class) {
            callback = pending;
            pending = null;
        }
        if (callback != null) {
            callback.onWeiBoAuthFinished(code, msg, bean);
        }
    }
}
