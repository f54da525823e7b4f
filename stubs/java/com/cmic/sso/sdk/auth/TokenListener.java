// Stand-in for the CMCC one-tap login SDK: answer of an AuthnHelper call.
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(JSONObject result);
}
