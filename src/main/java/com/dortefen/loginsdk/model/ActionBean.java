/*
 * Parses the data part of a login reply into an action code and the fields that belong to it.
 * decode reads action first and passes it to handleAction, which reads extra keys by action: for a
 * challenge (2) it reads challengeid, fingerprint and url, and for a verify code (3) it reads
 * verifycodetype, plus scid and sctoken when that type is slider. uid, ticket, cloudtickets and
 * token are read for every action. The is* methods answer from this decoded state.
 */
package com.dortefen.loginsdk.model;

import java.util.ArrayList;

import org.json.JSONObject;

public class ActionBean implements IBaseCommonBeanAction {
    /**
     * 滑块验证
     */
    public static final int VERIFY_TYPE_SLIDER = 1;
    /**
     * 电话图片验证码验证
     */
    public static final int VERIFY_TYPE_IMAGE = 0;

    /**
     * 无验证码
     */
    public static final int VERIFY_TYPE_NONE = -1;

    public static final int VERIFY_TWO = 2;

    public static final int VERIFY_THREE = 3;

    public static final int VERIFY_FOUR = 4;

    /**
     * 登录后接口返回没有滑块
     */
    public static final int VERIFY_CODE_TYPE_NONE = -1;
    /**
     * 登录后接口返回图片
     */
    public static final int VERIFY_CODE_TYPE_IMAGE = 0;
    /**
     * 登录后接口返回滑块
     */
    public static final int VERIFY_CODE_TYPE_SLIDER = 1;

    public static final int ACTION_UNKNOWN = -1;

    public static final int ACTION_ZERO = 0;

    public static final int ACTION_ONE = 1;
    /**
     * 需要验证码 或者除了账号密码外，其他的登录
     */
    public static final int ACTION_CHALLENGE = 2;
    /**
     * 新校验方式
     */
    public static final int ACTION_VERIFY_CODE = 3;
    /**
     * @url 跳转地址
     * @sliderScid 滑块验证的scid
     * @sliderToken 滑块验证的token
     */
    private String url, token, sliderScid, sliderToken;
    /**
     * action, challengeId and verifyCodeType start at -1, matching ACTION_UNKNOWN and the *_NONE
     * constants, until decode sets them.
     */
    private int action = -1;
    /**
     * @challengeId 二次校验类型id
     */
    private int challengeId = -1;
    /**
     * @verifyCodeType 验证码类型
     */
    private int verifyCodeType = -1;

    private String uid;

    private ArrayList<TicketBean> tickets;

    /**
     * @cloudTickets 线上TicketBean
     */
    private ArrayList<AccountBean> cloudTickets;


    private String fingerprint;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getChallengeId() {
        return challengeId;
    }

    public void setChallengeId(int challengeId) {
        this.challengeId = challengeId;
    }

    public int getVerifyCodeType() {
        return verifyCodeType;
    }

    public boolean isImageVerifyCode() {
        return verifyCodeType == VERIFY_CODE_TYPE_IMAGE;
    }

    public boolean isSliderVerifyCode() {
        return verifyCodeType == VERIFY_CODE_TYPE_SLIDER;
    }

    public void setVerifyCodeType(int verifyCodeType) {
        this.verifyCodeType = verifyCodeType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ArrayList<TicketBean> getTickets() {
        return tickets;
    }

    /**
     * The setter's name differs from getTickets; ApiResponse.setTicketArray calls it.
     */
    public void setTicketArray(ArrayList<TicketBean> tickets) {
        this.tickets = tickets;
    }

    public String getSliderScid() {
        return this.sliderScid;
    }

    public String getSliderToken() {
        return this.sliderToken;
    }

    @Override
    public void encode(JSONObject json) {
    }

    @Override
    public void decode(JSONObject json) {
        if (json == null) {
            return;
        }
        if (json.has("action")) {
            // If the value is present but not a number, optInt gives 0, which is ACTION_ZERO, not
            // -1.
            action = json.optInt("action");
            handleAction(action, json);
        } else {
            // Unlike the other keys, a missing action resets any earlier value to -1.
            action = -1;
        }
        if (json.has("uid")) {
            uid = json.optString("uid");
        }
        if (json.has("ticket")) {
            tickets = TicketParser.parseTickets(json.optJSONArray("ticket"));
        }
        if (json.has("cloudtickets")) {
            // Each entry of cloudtickets becomes an AccountBean through
            // TicketParser.parseAccounts.
            this.cloudTickets = TicketParser.parseAccounts(json.optJSONArray("cloudtickets"));
        }
        if(json.has("token")){
            this.token = json.optString("token");
        }
    }

    private void handleAction(int action, JSONObject json) {
        switch (action) {
            case ACTION_CHALLENGE:
                // If challengeid is absent, challengeId stays at its previous value, which is -1
                // on a new bean.
                if (json.has("challengeid")) {
                    challengeId = json.optInt("challengeid");
                    handleChallenge(challengeId, json);
                }
                if (json.has("fingerprint")) {
                    fingerprint = json.optString("fingerprint");
                }
                if (json.has("url")) {
                    url = json.optString("url");
                }
                break;
            case ACTION_VERIFY_CODE:
                if (json.has("verifycodetype")) {
                    // The -1 default applies when the value is not numeric, which leaves it as
                    // VERIFY_CODE_TYPE_NONE.
                    verifyCodeType = json.optInt("verifycodetype", -1);
                }
                // This check depends on verifyCodeType, which is set just above, so the order
                // matters; for the image and none types, sliderScid and sliderToken stay null.
                if (isSliderVerifyCode()) {
                    this.sliderScid = json.optString("scid");
                    this.sliderToken = json.optString("sctoken");
                }
                break;
            // Any other action code, such as -1, 0 or 1, reads no extra keys here.
            default:
                break;
        }
    }

    private void handleChallenge(int challengeId, JSONObject json) {

    }

    /**
     * True only when action is 2 and challengeId is 3. For example, action 2 with challengeid 1
     * gives false, and action 3 gives false whatever challengeId is.
     */
    public boolean isRessurePwdChallge() {
        if (action == ACTION_CHALLENGE) {
            if (challengeId == 3) {
                return true;
            }
        }
        return false;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public ArrayList<AccountBean> getCloudTickets() {
        return cloudTickets;
    }

    public void setCloudTickets(ArrayList<AccountBean> cloudTickets) {
        this.cloudTickets = cloudTickets;
    }

}
