/*
 * Reads stored login values through SpHelper, giving an empty string for any missing key. It also
 * builds the token that BaseRequest encrypts into its userKey header.
 */
package com.dortefen.mobile.base.app.request;

import com.dortefen.mobile.base.app.BaseApplication;
import com.dortefen.mobile.base.common.utils.RandomUtils;
import com.dortefen.mobile.base.common.utils.SpHelper;

/**
 * 请求参数
 */
public class BaseRequestParams {

    private final SpHelper helper = SpHelper.getInstance(BaseApplication.getAppContext());

    public String getName() {
        return getStringByName("loginName");
    }

    public String getToken() {
        return getStringByName("token");
    }

    public String getAes() {
        return getStringByName("sec");
    }

    public String getTag() {
        return getStringByName("userTag");
    }

    public String getDutyType() {
        return getStringByName("dutyType");
    }

    String getLoginVersion() {
        return getStringByName("login_version");
    }

    public String getKey(long timeOffset) {
        // Joins createRandom(false, 5), the offset-corrected current millis and the stored token.
        // With an offset of 6000 at local time 4000, the result is the random part followed by
        // "10000" and then the token.
        return RandomUtils.createRandom(false, 5) + (System.currentTimeMillis() + timeOffset) +
                getToken();
    }

    private String getStringByName(String name) {
        return helper.getString(name, "");
    }

}
