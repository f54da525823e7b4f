/*
 * Parsed form of a JSON request sent from page JavaScript. json2JsRequest builds it from text with
 * the keys reqFunction, reqParams, jsCallback and tranParams. It returns null unless the text is
 * valid JSON with a non-empty reqFunction. Handlers then read typed values from reqParams through
 * the get methods, which fall back to empty or zero values when a key or reqParams itself is
 * missing. jsCallback and tranParams are package-visible so BridgeHandler can name the reply
 * function and echo tranParams.
 */
package com.dortefen.loginsdk.webview.bridge;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.model.TicketBean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description 桥接请求
 * <p>
 * WNBridgeRequest由json2JsRequest方法生成，
 * 对外提供了对请求参数的访问能力
 */
public class WNBridgeRequest implements Serializable {
    private static final String TAG = "WNBridgeRequest";
    private String requestFunction;
    /**
     * Name of the page function that receives the reply; null when the request omits it, in which
     * case no reply runs.
     */
    String jsCallback;

    /**
     * Opaque value copied back into every reply for this request.
     */
    String tranParams;

    /**
     * requestParams
     */
    private JSONObject reqParams;
    /**
     * raw json
     */
    private String rawJson;

    /**
     * optString gives "" for a missing key and turns numbers or booleans into text.
     */
    public String getStringParams(String key) {
        if (reqParams != null) {
            return reqParams.optString(key);
        } else {
            return "";
        }
    }

    /**
     * optInt gives 0 for a missing or non-numeric value; a numeric string such as "12" yields 12.
     */
    public int getIntParams(String key) {
        if (reqParams != null) {
            return reqParams.optInt(key);
        } else {
            return 0;
        }
    }

    /**
     * True only when reqParams was an object that contains the key, even if its value is JSON
     * null.
     */
    public boolean hasParams(String key) {
        return (reqParams != null && reqParams.has(key));
    }

    @Nullable
    public JSONObject getJsonParams(String key) {
        if (reqParams != null) {
            return reqParams.optJSONObject(key);
        } else {
            return null;
        }
    }

    public boolean getBooleanParams(String key, boolean defaultValue) {
        boolean value = false;
        if (reqParams != null) {
            value = reqParams.optBoolean(key, defaultValue);
        }
        return value;
    }

    /**
     * The "ticket" value may be a JSON array or a string holding an array; both are decoded the
     * same way. For example, "ticket":"[{..},{..}]" yields two TicketBean objects. The method
     * never returns null, only a possibly empty list.
     */
    @NonNull
    public ArrayList<TicketBean> getTickets() {
        ArrayList<TicketBean> ticketBeans = new ArrayList<>();

        if (reqParams != null && reqParams.has("ticket")) {
            JSONArray jsonArray = null;
            Object ticketValue = reqParams.opt("ticket");
            if (ticketValue instanceof String) {
                try {
                    // A string that is not a JSON array is logged and treated as no tickets.
                    jsonArray = new JSONArray((String) ticketValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                    LOGGER.d(TAG, "Tickets:", e);
                }
            } else {
                jsonArray = reqParams.optJSONArray("ticket");
            }

            if (jsonArray == null || jsonArray.length() == 0) {
                LOGGER.d(TAG, "jsonArray 为空或者长度为0");
                return ticketBeans;
            }
            int count = jsonArray.length();
            for (int i = 0; i < count; i++) {
                // Entries that are not objects reach decode as null.
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                TicketBean t = new TicketBean();
                t.decode(jsonObject);
                ticketBeans.add(t);
            }
        }
        return ticketBeans;
    }

    /**
     * json 转化为JsRequestBean
     */
    public static WNBridgeRequest json2JsRequest(String jsRequestJson) {
        // Empty input, invalid JSON and a missing reqFunction all give null, so callers must check
        // before use.
        if (TextUtils.isEmpty(jsRequestJson)) {
            return null;
        }
        try {
            WNBridgeRequest wnBridgeReq = new WNBridgeRequest();
            JSONObject jsGsonObject = new JSONObject(jsRequestJson);

            String tmpReqFunction = jsGsonObject.optString("reqFunction");
            if (TextUtils.isEmpty(tmpReqFunction)) {
                return null;
            }
            wnBridgeReq.requestFunction = tmpReqFunction;
            try {
                // reqParams stays null when absent or not an object, and every getter then returns
                // its fallback.
                if (jsGsonObject.has("reqParams")) {
                    wnBridgeReq.reqParams = jsGsonObject.optJSONObject("reqParams");
                }
            } catch (Exception e) {
                e.printStackTrace();
                LOGGER.d(TAG, "requestParams:" + jsGsonObject.optString("reqParams") + "\n", e);
            }
            if (jsGsonObject.has("tranParams")) {
                wnBridgeReq.tranParams = jsGsonObject.optString("tranParams");
            }
            if (jsGsonObject.has("jsCallback")) {
                wnBridgeReq.jsCallback = jsGsonObject.optString("jsCallback");
            }

            // The raw text is kept only for toString, e.g. for logging.
            wnBridgeReq.rawJson = jsRequestJson;
            return wnBridgeReq;
        } catch (Exception exception) {
            LOGGER.d(TAG, "json2JsRequest exception", exception);
            exception.printStackTrace();
            return null;
        }

    }

    public String getRequestFunction() {
        return requestFunction;
    }

    @Override
    public String toString() {
        return rawJson;
    }
}
