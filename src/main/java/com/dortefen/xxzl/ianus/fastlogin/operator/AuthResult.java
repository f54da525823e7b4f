package com.dortefen.xxzl.ianus.fastlogin.operator;

/**
 * What a CUCC SDK call answered. It is filled under the SDK's names (access code, fake mobile,
 * message) and read under the login's: the token is the access code, the auth extra the masked
 * mobile and the auth code the message.
 */
public class AuthResult {

    private int code;
    private String accessCode;
    private String fakeMobile;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public void setFakeMobile(String fakeMobile) {
        this.fakeMobile = fakeMobile;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getToken() {
        return accessCode;
    }

    public String getAuthExtra() {
        return fakeMobile;
    }

    public String getAuthCode() {
        return message;
    }
}
