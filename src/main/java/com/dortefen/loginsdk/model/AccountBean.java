/*
 * Holds one account's business path, uid and ticket list. decode fills it from the JSON keys
 * bizpath, uid and ticket, with the tickets parsed by TicketParser.parseTickets. fromActionBean
 * builds one from an ActionBean, and toJson writes the same three keys back. encode is empty, so
 * toJson is the only way this class writes JSON.
 */
package com.dortefen.loginsdk.model;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Des:bean(线上云账号)
 */
public class AccountBean implements IBaseCommonBeanAction {

    private String bizPath;
    private String uid;
    private ArrayList<TicketBean> tickets;

    public String getBizPath() {
        return bizPath;
    }

    public void setBizPath(String bizPath) {
        this.bizPath = bizPath;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public ArrayList<TicketBean> getTickets() {
        return tickets;
    }

    public void setTickets(ArrayList<TicketBean> tickets) {
        this.tickets = tickets;
    }

    @Override
    public void encode(JSONObject json) {

    }

    @Override
    public void decode(JSONObject json) {
        // A null object leaves every field as it was.
        if (json == null) {
            return;
        }
        // A key that is absent keeps the field's current value, so decode can be applied over a
        // bean that is already partly filled.
        if (json.has("bizpath")) {
            setBizPath(json.optString("bizpath"));
        }
        if (json.has("uid")) {
            setUid(json.optString("uid"));
        }
        if (json.has("ticket")) {
            setTickets(TicketParser.parseTickets(json.optJSONArray("ticket")));
        }
    }

    /**
     * 构建AccountBean对象
     *
     * @param bizPath AccountBean中bizPath字段，即Account所属的业务
     * @param actionBean  数据源数据结构
     * @return AccountBean, 转换失败返回null
     */
    @Nullable
    public static AccountBean fromActionBean(String bizPath, ActionBean actionBean){
        // Returns null when there is no ActionBean or its ticket list is null or empty, so a
        // non-null result always has at least one ticket; uid is taken without any check.
        if(actionBean == null || actionBean.getTickets() == null || actionBean.getTickets().size() == 0){
            return null;
        }

        AccountBean accountBean = new AccountBean();
        accountBean.setBizPath(bizPath);
        accountBean.setUid(actionBean.getUid());
        // The setter stores the reference, so this bean and the ActionBean share the same list
        // object.
        accountBean.setTickets(actionBean.getTickets());
        return accountBean;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("bizpath",bizPath);
        json.put("uid",uid);
        JSONArray jsonArray = new JSONArray();
        // tickets must be set before this is called; a bean whose list was never set throws
        // NullPointerException at this loop.
        for(TicketBean ticketBean : tickets){
            jsonArray.put(ticketBean.toJson());
        }
        json.put("ticket",jsonArray);
        return json;
    }

}
