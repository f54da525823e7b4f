package com.dortefen.loginsdk.model;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads and writes ticket and account lists as JSON arrays.
 */
public class TicketParser {

    /**
     * Never null; entries that are not objects are skipped.
     */
    public static ArrayList<TicketBean> parseTickets(JSONArray array) {
        ArrayList<TicketBean> tickets = new ArrayList<>();
        if (array == null) {
            return tickets;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                TicketBean ticket = new TicketBean();
                ticket.decode(json);
                tickets.add(ticket);
            }
        }
        return tickets;
    }

    /**
     * Text of a JSON array; empty or malformed text gives an empty list.
     */
    public static ArrayList<TicketBean> parseTickets(String text) {
        if (TextUtils.isEmpty(text)) {
            return new ArrayList<>();
        }
        try {
            return parseTickets(new JSONArray(text));
        } catch (JSONException e) {
            return new ArrayList<>();
        }
    }

    /**
     * Never null, and every account has a (possibly empty) ticket list.
     */
    public static ArrayList<AccountBean> parseAccounts(JSONArray array) {
        ArrayList<AccountBean> accounts = new ArrayList<>();
        if (array == null) {
            return accounts;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                AccountBean account = new AccountBean();
                account.decode(json);
                if (account.getTickets() == null) {
                    account.setTickets(new ArrayList<TicketBean>());
                }
                accounts.add(account);
            }
        }
        return accounts;
    }

    public static String serializeTickets(ArrayList<TicketBean> tickets) {
        JSONArray array = new JSONArray();
        if (tickets != null) {
            for (TicketBean ticket : tickets) {
                try {
                    array.put(ticket.toJson());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return array.toString();
    }
}
