package com.dortefen.loginsdk.thirdapi.weiboauth;

/**
 * Holds the injected Weibo sign-in module, like QQAuthProxy does for QQ.
 */
public class WeiboSignInAuth {

    private static IWeiboAuth delegate;

    public static void setDelegate(IWeiboAuth delegate) {
        WeiboSignInAuth.delegate = delegate;
    }

    public static boolean isInject() {
        return delegate != null;
    }

    /**
     * Without an injected module the callback gets code 3 (not initialised).
     */
    public static void authorize(IWeiboAuth.IWeiboAuthCalback callback) {
        if (delegate != null) {
            delegate.authorize(callback);
        } else if (callback != null) {
            callback.onWeiBoAuthFinished(3, "未初始化微博模块", null);
        }
    }
}
