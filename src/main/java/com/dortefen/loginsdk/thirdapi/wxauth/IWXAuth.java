package com.dortefen.loginsdk.thirdapi.wxauth;

/**
 * WeChat sign-in module that the host app injects through WXAuthProxy.setDelegate.
 */
public interface IWXAuth {

    boolean checkInsert();

    boolean openWXApp();

    /**
     * The WeChat app id.
     */
    String getOpenId();

    void auth(String from, Callback callback);

    interface Callback {
        /**
         * Code 0 is success, with the authorization code and the state ("wx_auth" for web
         * authorization).
         */
        void onResult(int code, String authCode, String state);
    }
}
