package com.dortefen.loginsdk.thirdapi.qqauth;

import com.dortefen.loginsdk.model.QQAuthInfoBean;

/**
 * Result of a QQ authorization; code 0 is success.
 */
public interface IQQAuthCallback {
    void onAuthFinished(int resultCode, String msg, QQAuthInfoBean authInfoBean);
}
