package com.dortefen.loginsdk.model;

/**
 * What a QQ authorization hands back: open id, access token, nickname and avatar.
 */
public class QQAuthInfoBean {

    private final String openId;
    private final String accessToken;
    private final String nickName;
    private final String head;

    public QQAuthInfoBean(String openId, String accessToken, String nickName, String head) {
        this.openId = openId;
        this.accessToken = accessToken;
        this.nickName = nickName;
        this.head = head;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccess_token() {
        return accessToken;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHead() {
        return head;
    }
}
