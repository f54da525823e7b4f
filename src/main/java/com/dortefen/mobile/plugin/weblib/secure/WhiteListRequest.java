/*
 * Fetches the domain whitelist from the app server with a GET request and stores it. onResult gets
 * the response, accepts only a JSON array, and converts it with Gson into a list of strings. A
 * non-empty list is saved through WhiteListUtil and then passed to reportSuccess. Any other
 * response is reported as an EMPTY_RESULT failure.
 */
package com.dortefen.mobile.plugin.weblib.secure;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.dortefen.mobile.base.app.AppConstant;
import com.dortefen.mobile.base.app.BaseApplication;
import com.dortefen.mobile.base.app.error.ErrorCode;
import com.dortefen.mobile.base.app.request.BaseRequest;
import com.dortefen.mobile.base.common.callback.IRequestCallBack;
import com.dortefen.mobile.base.common.json.GSonHelper;
import com.dortefen.mobile.lib.net.ParamsArrayList;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WhiteListRequest extends BaseRequest {
    public WhiteListRequest(IRequestCallBack callback) {
        super(callback);
        mMethod = "GET";
        mUrl = AppConstant.NetConfig.IP + "/api/domains/action/whitelist";
    }

    @Override
    public void execute(String requestId, Object tag, ParamsArrayList params, ParamsArrayList paramsNoEncode) {
        getStringResponse(requestId, tag, params, paramsNoEncode);
    }

    @Override
    public void onResult(String requestId, Object result, HashMap extra) {
        // These checks reject null, non-JSON results and JSON objects or primitives before the
        // cast below, so that cast cannot throw ClassCastException.
        if (result == null
            || !(result instanceof JsonElement)
            || !((JsonElement) result).isJsonArray()) {
            reportFail(requestId, ErrorCode.EMPTY_RESULT.getValue() + "", ErrorCode.EMPTY_RESULT.getMessage(), null);
            return;
        }

        JsonElement jsonElement = (JsonElement) result;
        JsonArray array = jsonElement.getAsJsonArray();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds a list
        // of String rather than raw objects.
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();

        List<String> whiteDomainList = GSonHelper.getGSon().fromJson(array, type);

        // An empty array such as [] counts as a failure and skips the save, so the previously
        // stored list, or the built-in default, stays in effect.
        if (whiteDomainList == null || whiteDomainList.size() == 0) {
            reportFail(requestId, ErrorCode.EMPTY_RESULT.getValue() + "", ErrorCode.EMPTY_RESULT.getMessage(), null);
            return;
        }

        // The list is saved before reportSuccess, so a callback that reads the whitelist already
        // sees the new entries.
        WhiteListUtil.saveWhiteList(BaseApplication.getAppContext(), whiteDomainList);

        reportSuccess(requestId, whiteDomainList, extra);

    }
}
