/*
 * Holds the three values of a security check and copies them into a request parameter map.
 */
package com.dortefen.loginsdk.model;

import com.dortefen.loginsdk.utils.StringUtils;

import java.util.Map;

public class SecurityCheckInfo {
    private String scid;
    private String scSuccessToken;
    private String scToken;

    public SecurityCheckInfo(String scid, String scSuccessToken, String scToken) {
        this.scid = scid;
        this.scSuccessToken = scSuccessToken;
        this.scToken = scToken;
    }

    public String getScid() {
        return scid;
    }

    public String getScSuccessToken() {
        return scSuccessToken;
    }

    public String getScToken() {
        return scToken;
    }

    /**
     * Validity depends only on scid; the two tokens are not checked.
     */
    public boolean isValid(){
        return !StringUtils.isBlank(scid);
    }
    
    /**
     * Adds scid, scsuccesstoken and sctoken only when valid, overwriting existing entries under
     * those keys; otherwise the map is left unchanged.
     */
    public void fillParams(Map<String, String> params){
        if(isValid()){
            params.put("scid", scid);
            params.put("scsuccesstoken", scSuccessToken);
            params.put("sctoken", scToken);
        }
    }
}
