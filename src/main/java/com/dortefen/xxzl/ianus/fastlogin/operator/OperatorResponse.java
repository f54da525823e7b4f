package com.dortefen.xxzl.ianus.fastlogin.operator;

/**
 * What a CMCC or CTCC SDK call answered: its code, texts, the login token, the masked phone and
 * the request ids.
 */
public class OperatorResponse {

    private int code;
    private String desc;
    private String msg;
    private String token;
    private String phone;
    private String reqId;
    private String reqInfo;
    private String gwAuth;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public String getReqInfo() {
        return reqInfo;
    }

    public void setReqInfo(String reqInfo) {
        this.reqInfo = reqInfo;
    }

    public String getGwAuth() {
        return gwAuth;
    }

    public void setGwAuth(String gwAuth) {
        this.gwAuth = gwAuth;
    }
}
