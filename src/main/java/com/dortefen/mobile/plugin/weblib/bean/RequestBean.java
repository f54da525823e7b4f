/*
 * Plain holder for a request's target, action, id and its unparsed JSON payload.
 */
package com.dortefen.mobile.plugin.weblib.bean;

import com.google.gson.JsonElement;

public class RequestBean {
    public String target;
    public String action;
    public String requestId;
    public JsonElement data;
}
