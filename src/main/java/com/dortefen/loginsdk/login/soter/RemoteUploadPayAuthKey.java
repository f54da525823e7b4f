/*
 * Concrete auth-key upload that posts to the auth-key URL and adds nothing beyond the base fields.
 */
package com.dortefen.loginsdk.login.soter;

import android.content.Context;

import com.dortefen.loginsdk.network.PassportUrls;

import org.json.JSONObject;

/**
 * auth key 上传
 */
public class RemoteUploadPayAuthKey extends RemoteUploadAuthKeyBase {
    private static final String TAG = "SoterDemo.RemoteUploadPayAuthKey";

    public RemoteUploadPayAuthKey(Context context, int flag) {
        super(context);

    }

    @Override
    protected String getUrl() {
        return PassportUrls.getSoterAuthKeyUrl();
    }

    /**
     * Left empty, so the body holds only source, sign and auth.
     */
    @Override
    void addExtraFields(JSONObject data) {
    }
}
