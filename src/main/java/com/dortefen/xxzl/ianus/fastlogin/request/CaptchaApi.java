/*
 * Contract for fetching a captcha for a store id and handing the request sign and the returned
 * data to a callback.
 */
package com.dortefen.xxzl.ianus.fastlogin.request;

public interface CaptchaApi {
    interface CaptchaCallback {
        void onResult(String sign, String data);
    }

    void requestCaptcha(String storeId, CaptchaCallback callback);
}
