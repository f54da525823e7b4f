package com.dortefen.mobile.base.misandroidjslibrary;

import com.google.gson.JsonElement;

/**
 * One page call "meishi://target/action", read by BridgeWebView.handlerReturnData. identifier keys
 * the answer; data is the call's JSON parameter, or null when the call has none.
 */
public class BridgeModel {
    public String target;
    public String action;
    public String identifier;
    public JsonElement data;
}
