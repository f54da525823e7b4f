/*
 * Common response envelope; data and extData stay raw Gson JSON trees for callers to parse
 * further.
 */
package com.dortefen.mobile.base.app.request;

import com.google.gson.JsonElement;

import java.util.HashMap;

/**
 * 请求response通用结构
 */
public class ResponseBean {
    public String code;
    public String msg;
    public JsonElement data;
    public JsonElement extData;
    public long ctime;
    public String ciphertext;
    public String total;

    public ResponseBean() {
    }

    /**
     * Copies six fields into a map under their own names; total is left out and ctime is boxed to
     * a Long.
     */
    public HashMap toHashMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("ciphertext", this.ciphertext);
        map.put("extData", this.extData);
        map.put("ctime", this.ctime);
        map.put("data", this.data);
        map.put("code", this.code);
        map.put("msg", this.msg);
        return map;
    }
}
