package com.dortefen.loginsdk.model;

import org.json.JSONObject;

/**
 * Answer to an SMS or voice code request: the token code that must travel with the entered code,
 * and how the code screen should behave.
 */
public class VerifyMsgBean extends PassportCommonBean {

    private String tokenCode;
    private int smsCodeType;
    private String label;
    private int countdownTime = 60;
    private int smsCodeLength = 6;

    @Override
    public void decode(JSONObject json) {
        super.decode(json);
        JSONObject dataJson = json == null ? null : json.optJSONObject("data");
        if (dataJson == null) {
            return;
        }
        tokenCode = dataJson.optString("tokencode", getToken());
        smsCodeType = dataJson.optInt("smscodetype", smsCodeType);
        label = dataJson.optString("label", label);
        countdownTime = dataJson.optInt("countdowntime", countdownTime);
        smsCodeLength = dataJson.optInt("smscodelength", smsCodeLength);
    }

    public String getTokenCode() {
        return tokenCode;
    }

    public int getSmsCodeType() {
        return smsCodeType;
    }

    public String getLabel() {
        return label;
    }

    public int getCountdownTime() {
        return countdownTime;
    }

    public int getSmsCodeLength() {
        return smsCodeLength;
    }
}
