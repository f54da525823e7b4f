package com.dortefen.loginsdk.thirdapi.weiboauth;

/**
 * Weibo sign-in module that the host app injects through WeiboSignInAuth.setDelegate.
 */
public interface IWeiboAuth {

    void authorize(IWeiboAuthCalback callback);

    interface IWeiboAuthCalback {
        void onWeiBoAuthFinished(int resultCode, String msg, WeiboAuthInfoBean authInfo);
    }
}
