/*
 * Carries an authorising app's id and display name, and for both the auth side and the callback
 * side an Android scheme, package name and MD5 signature string. decode copies each key that is
 * present into its field. encode writes back only the fields that are not empty, under the same
 * lowercase key names, so empty values are dropped in a round trip. Each put has its own try
 * block, so a failure on one key does not stop the remaining keys from being written.
 */
package com.dortefen.loginsdk.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Des: AuthAppBean(授权，appid)
 */
public class AuthAppBean implements IBaseCommonBeanAction {

    /**
     * Every field is null until decode or a setter fills it; encode treats null and empty strings
     * the same through TextUtils.isEmpty.
     */
    private String authAppId;
    private String androidAuthScheme;
    private String androidCallbackScheme;
    private String androidAuthPackageName;
    private String androidAuthMd5Sign;
    private String androidCallbackPackageName;
    private String androidCallbackMd5Sign;
    private String appName;

    @Override
    public void encode(JSONObject json) {
        // A null target object is ignored and nothing is written.
        if (json != null) {
            // For example, after decoding {"authappid":"a","appname":""}, encode writes only
            // authappid, because appName is empty.
            if (!TextUtils.isEmpty(getAppName())) {
                try {
                    json.put("appname", getAppName());
                } catch (JSONException e) {
                    // A JSONException is printed and not rethrown, so the keys after it are still
                    // attempted.
                    e.printStackTrace();
                }
            }
            // The callback-side values are written before the auth-side ones, the reverse of the
            // order decode reads them; since every key is distinct, the order does not affect the
            // result.
            if (!TextUtils.isEmpty(getAndroidCallbackMd5Sign())) {
                try {
                    json.put("androidcallbackmd5sign", getAndroidCallbackMd5Sign());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(getAndroidCallbackPackageName())) {
                try {
                    json.put("androidcallbackpackagename", getAndroidCallbackPackageName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(getAndroidCallbackScheme())) {
                try {
                    json.put("androidcallbackscheme", getAndroidCallbackScheme());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(getAndroidAuthMd5Sign())) {
                try {
                    json.put("androidauthmd5sign", getAndroidAuthMd5Sign());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(getAndroidAuthPackageName())) {
                try {
                    json.put("androidauthpackagename", getAndroidAuthPackageName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(getAndroidAuthScheme())) {
                try {
                    json.put("androidauthscheme", getAndroidAuthScheme());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // authappid has the same emptiness rule as the others, so a bean with no app id
            // produces JSON without that key.
            if (!TextUtils.isEmpty(getAuthAppId())) {
                try {
                    json.put("authappid", getAuthAppId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void decode(JSONObject json) {
        // A null object leaves every field as it was.
        if (json == null) {
            return;
        }
        // A key that is absent keeps the field's current value, so decoding a partial object
        // updates only the keys it contains.
        if (json.has("authappid")) {
            setAuthAppId(json.optString("authappid"));
        }
        if (json.has("androidauthscheme")) {
            setAndroidAuthScheme(json.optString("androidauthscheme"));
        }
        if (json.has("androidauthpackagename")) {
            setAndroidAuthPackageName(json.optString("androidauthpackagename"));
        }
        if (json.has("androidauthmd5sign")) {
            setAndroidAuthMd5Sign(json.optString("androidauthmd5sign"));
        }
        if (json.has("androidcallbackscheme")) {
            setAndroidCallbackScheme(json.optString("androidcallbackscheme"));
        }
        if (json.has("androidcallbackpackagename")) {
            setAndroidCallbackPackageName(json.optString("androidcallbackpackagename"));
        }
        if (json.has("androidcallbackmd5sign")) {
            setAndroidCallbackMd5Sign(json.optString("androidcallbackmd5sign"));
        }
        if (json.has("appname")) {
            setAppName(json.optString("appname"));
        }
    }

    public String getAuthAppId() {
        return authAppId;
    }

    public void setAuthAppId(String authAppId) {
        this.authAppId = authAppId;
    }

    public String getAndroidAuthScheme() {
        return androidAuthScheme;
    }

    public void setAndroidAuthScheme(String androidAuthScheme) {
        this.androidAuthScheme = androidAuthScheme;
    }

    public String getAndroidCallbackScheme() {
        return androidCallbackScheme;
    }

    public void setAndroidCallbackScheme(String androidCallbackScheme) {
        this.androidCallbackScheme = androidCallbackScheme;
    }

    public String getAndroidAuthPackageName() {
        return androidAuthPackageName;
    }

    public void setAndroidAuthPackageName(String androidAuthPackageName) {
        this.androidAuthPackageName = androidAuthPackageName;
    }

    public String getAndroidAuthMd5Sign() {
        return androidAuthMd5Sign;
    }

    public void setAndroidAuthMd5Sign(String androidAuthMd5Sign) {
        this.androidAuthMd5Sign = androidAuthMd5Sign;
    }

    public String getAndroidCallbackPackageName() {
        return androidCallbackPackageName;
    }

    public void setAndroidCallbackPackageName(String androidCallbackPackageName) {
        this.androidCallbackPackageName = androidCallbackPackageName;
    }

    public String getAndroidCallbackMd5Sign() {
        return androidCallbackMd5Sign;
    }

    public void setAndroidCallbackMd5Sign(String androidCallbackMd5Sign) {
        this.androidCallbackMd5Sign = androidCallbackMd5Sign;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

}
