/*
 * Reads a boot page setting out of a JSON object: a top-level integer fid and, from the nested
 * args object, a URL stored under bootpageurl. Only decoding does anything; encode leaves the
 * given object untouched.
 */
package com.dortefen.loginsdk.model;

import org.json.JSONObject;

public class BootPageBean implements IBaseCommonBeanAction {

    /**
     * Stays -1 when the decoded JSON has no fid key, so -1 marks an absent fid.
     */
    private int fid = -1;
    private String urlKey;// 参数键名，解析时固定为 bootpageurl
    private String bootPageUrl;

    @Override
    public void decode(JSONObject json) {
        if (json != null) {
            if (json.has("fid")) {
                setFid(json.optInt("fid"));
            }

            if (json.has("args")) {
                JSONObject argsObj = json.optJSONObject("args");
                if (argsObj != null) {
                    // urlKey is filled only together with the URL, so a null urlKey means args
                    // held no bootpageurl entry.
                    if (argsObj.has("bootpageurl")) {
                        setUrlKey("bootpageurl");
                        setBootPageUrl(argsObj.optString("bootpageurl"));
                    }
                }
            }
        }
    }

    @Override
    public void encode(JSONObject json) {

    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getUrlKey() {
        return urlKey;
    }

    public void setUrlKey(String urlKey) {
        this.urlKey = urlKey;
    }

    public String getBootPageUrl() {
        return bootPageUrl;
    }

    public void setBootPageUrl(String bootPageUrl) {
        this.bootPageUrl = bootPageUrl;
    }
}
