package com.dortefen.wblog.net;

/**
 * HTTP status (or -1 when the request failed) and the body or error message of a log server call.
 */
public class HttpResponse {
    private int code;
    private String response;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
