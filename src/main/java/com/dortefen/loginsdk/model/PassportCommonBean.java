package com.dortefen.loginsdk.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The common passport response {code, msg, data{...}}: the ApiResponse fields plus the user id,
 * PPU and the other values that the login answers carry in "data".
 */
public class PassportCommonBean extends ApiResponse {

    private String userId;
    private String data;
    private String ppu;
    private String mobile;
    private String vcodekey;
    private String directUrl;
    private String socialNickName;
    private String inputLoginName;
    private boolean isreg;
    private boolean mobileSupport;
    private boolean userSupportFinger;
    private String jsonResult;

    @Override
    public void decode(JSONObject json) {
        super.decode(json);
        if (json == null) {
            return;
        }
        JSONObject dataJson = json.optJSONObject("data");
        if (dataJson == null) {
            return;
        }
        data = dataJson.toString();
        userId = dataJson.optString("userid", getActionBean().getUid());
        ppu = dataJson.optString("ppu", findTicketValue("PPU"));
        mobile = dataJson.optString("mobile", mobile);
        vcodekey = dataJson.optString("vcodekey", vcodekey);
        directUrl = dataJson.optString("directurl", directUrl);
        socialNickName = dataJson.optString("socialnickname", socialNickName);
        inputLoginName = dataJson.optString("inputloginname", inputLoginName);
        isreg = dataJson.optBoolean("isreg", isreg);
        mobileSupport = dataJson.optBoolean("ismobilesupport", mobileSupport);
        userSupportFinger = dataJson.optBoolean("supportfinger", userSupportFinger);
    }

    @Override
    public void encode(JSONObject json) {
        super.encode(json);
        if (json == null || TextUtils.isEmpty(data)) {
            return;
        }
        try {
            json.put("data", new JSONObject(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String findTicketValue(String name) {
        ArrayList<TicketBean> tickets = getTickets();
        if (tickets != null) {
            for (TicketBean ticket : tickets) {
                if (name.equalsIgnoreCase(ticket.getName())) {
                    return ticket.getValue();
                }
            }
        }
        return ppu;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getPpu() {
        return ppu;
    }

    public void setPpu(String ppu) {
        this.ppu = ppu;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getVcodekey() {
        return vcodekey;
    }

    public String getDirectUrl() {
        return directUrl;
    }

    public String getSocialNickName() {
        return socialNickName;
    }

    /**
     * Which button of a third-party bind-conflict dialog led to this result.
     */
    public enum dialogAction {
        POSITIVE_BTN, NEGATIVE_BTN, CANCEL
    }

    private dialogAction conflictAction;

    public void setDialogAction(dialogAction action) {
        this.conflictAction = action;
    }

    public dialogAction getDialogAction() {
        return conflictAction;
    }

    public String getInputLoginName() {
        return inputLoginName;
    }

    public boolean getIsreg() {
        return isreg;
    }

    public boolean isMobileSupport() {
        return mobileSupport;
    }

    public boolean isUserSupportFinger() {
        return userSupportFinger;
    }

    /**
     * The raw response text this bean was parsed from.
     */
    public String getJsonResult() {
        return jsonResult;
    }

    public void setJsonResult(String jsonResult) {
        this.jsonResult = jsonResult;
    }
}
