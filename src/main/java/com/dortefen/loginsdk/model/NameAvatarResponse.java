package com.dortefen.loginsdk.model;

/**
 * Result of saving the avatar and nickname; the code and message can also be set locally.
 */
public class NameAvatarResponse extends SaveFaceAndNicknameRespBean {

    private String jsonResult;

    public NameAvatarResponse() {
    }

    public NameAvatarResponse(int code, String msg) {
        setCode(code);
        setMsg(msg);
    }

    public String getJsonResult() {
        return jsonResult;
    }

    public void setJsonResult(String jsonResult) {
        this.jsonResult = jsonResult;
    }
}
