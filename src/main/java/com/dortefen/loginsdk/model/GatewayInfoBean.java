package com.dortefen.loginsdk.model;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * Result of a carrier (gateway) phone-number call: code, message, masked phone, operator and the
 * data that a gateway login sends on.
 */
public class GatewayInfoBean {

    private int code;
    private String msg;
    private String phone;
    private int operator;
    private String sessionId;
    private String data;
    private Bundle extBundle;
    private JSONObject gatewayJson;

    public void decode(JSONObject json) {
        if (json == null) {
            return;
        }
        gatewayJson = json;
        phone = json.optString("phone", phone);
        operator = json.optInt("operator", operator);
        sessionId = json.optString("sessionId", sessionId);
        data = json.optString("data", data);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getOperator() {
        return operator;
    }

    public void setOperator(int operator) {
        this.operator = operator;
    }

    public Bundle getExtBundle() {
        return extBundle;
    }

    public void setExtBundle(Bundle extBundle) {
        this.extBundle = extBundle;
    }

    public JSONObject getGatewayJson() {
        return gatewayJson;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getData() {
        return data;
    }
}
