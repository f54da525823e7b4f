package com.dortefen.loginsdk.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One login ticket (a cookie the passport hands out): name and value for a domain, with an expiry
 * in seconds.
 */
public class TicketBean {

    private String domain;
    private String name;
    private String value;
    private int expire = -1;
    private String path = "/";
    private int domainId;

    public TicketBean() {
    }

    public TicketBean(String domain, String name, String value) {
        this.domain = domain;
        this.name = name;
        this.value = value;
    }

    public void decode(JSONObject json) {
        if (json == null) {
            return;
        }
        domain = json.optString("domain", domain);
        name = json.optString("name", name);
        value = json.optString("value", value);
        expire = json.optInt("expire", expire);
        path = json.optString("path", path);
        domainId = json.optInt("domainid", domainId);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("domain", domain);
        json.put("name", name);
        json.put("value", value);
        json.put("expire", expire);
        json.put("path", path);
        json.put("domainid", domainId);
        return json;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getExpire() {
        return expire;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDomainId(int domainId) {
        this.domainId = domainId;
    }

    /**
     * Same domain, name and value.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TicketBean)) {
            return false;
        }
        TicketBean other = (TicketBean) o;
        return TextUtils.equals(domain, other.domain) && TextUtils.equals(name, other.name)
                && TextUtils.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        return (domain + "|" + name + "|" + value).hashCode();
    }
}
