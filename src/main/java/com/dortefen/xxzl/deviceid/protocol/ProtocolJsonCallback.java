/*
 * Adapts the generic RequestCallback to a JSON-specific one. Subclasses implement onJsonResult and
 * receive the result already cast to JSONObject.
 */
package com.dortefen.xxzl.deviceid.protocol;

import com.dortefen.xxzl.deviceid.net.ADHttpConnection;
import com.dortefen.xxzl.deviceid.net.RequestCallback;
import com.dortefen.xxzl.deviceid.utils.LogUtil;

import org.json.JSONObject;

abstract public class ProtocolJsonCallback implements RequestCallback {
    abstract public void onJsonResult(ADHttpConnection connection, HttpError error, JSONObject result);

    @Override
    public void onResult(ADHttpConnection connection, HttpError error, Object result) {
        JSONObject jsonResult = null;
        if (result != null) {
            try {
                // A result of any other type throws ClassCastException here, which is logged, and
                // onJsonResult then gets null together with the original error.
                jsonResult = (JSONObject) result;
                LogUtil.d("ProtocolJsonCallback", "connection callback: error = " + error.toString());
            } catch (Exception e) {
                LogUtil.e(e);
            }
        } else {
            LogUtil.d("ProtocolJsonCallback", "ADHttpConnection callback: error = " + error.toString());
        }

        onJsonResult(connection, error, jsonResult);
    }

}
