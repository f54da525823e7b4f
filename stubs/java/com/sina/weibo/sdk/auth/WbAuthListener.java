// Stand-in for the Weibo SDK: answer of an authorization.
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(String message);
}
