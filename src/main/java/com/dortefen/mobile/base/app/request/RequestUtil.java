/*
 * Builds and caches two strings for requests through a lazily created single instance, reading the
 * app context from BaseApplication. The version string is V, the version name, then the version
 * code in brackets, so name 1.2 with code 12 gives V1.2(12).
 */
package com.dortefen.mobile.base.app.request;

import android.text.TextUtils;

import com.dortefen.mobile.base.app.BaseApplication;
import com.dortefen.mobile.base.common.utils.AppUtils;
import com.dortefen.mobile.base.common.utils.PhoneUtils;

class RequestUtil {

    private String versionName;
    private String phoneIMEI;

    public static RequestUtil getInstance() {
        return InstanceHolder.instance;
    }

    String getRequestVersionName() {
        if (!TextUtils.isEmpty(versionName)) {
            return versionName;
        }

        this.versionName = "V" + AppUtils.getAppVersionName(BaseApplication.getAppContext()) + "(" + AppUtils.getAppVersionCode(BaseApplication.getAppContext()) + ")";
        return this.versionName;
    }

    String getPhoneIMEI() {
        // A null or empty value is not kept, so the lookup runs again on the next call until it
        // returns text.
        if (!TextUtils.isEmpty(this.phoneIMEI)) {
            return this.phoneIMEI;
        }

        this.phoneIMEI = PhoneUtils.getImei(BaseApplication.getAppContext());
        return this.phoneIMEI;
    }

    private static class InstanceHolder {
        private static final RequestUtil instance = new RequestUtil();
    }
}
