package com.dortefen.loginsdk.thirdapi.weiboauth;

import android.text.TextUtils;

/**
 * What a Weibo authorization hands back.
 */
public class WeiboAuthInfoBean {

    private final String token;
    private final String refreshToken;
    private final String uid;
    private final String consumerKeySina;

    public WeiboAuthInfoBean(String token, String refreshToken, String uid, String consumerKeySina) {
        this.token = token;
        this.refreshToken = refreshToken;
        this.uid = uid;
        this.consumerKeySina = consumerKeySina;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token);
    }

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getUid() {
        return uid;
    }

    public String getConsumerKeySina() {
        return consumerKeySina;
    }

    @Override
    public String toString() {
        return "WeiboAuthInfoBean{uid=" + uid + ", sessionValid=" + isSessionValid() + "}";
    }
}
