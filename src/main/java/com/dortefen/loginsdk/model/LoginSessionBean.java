/*
 * Plain holder for one login session: user identity, tokens, keys, login IP, an expiry time and
 * its tickets, all public fields without behavior.
 */
package com.dortefen.loginsdk.model;

import java.util.ArrayList;

public class LoginSessionBean {
    public String userId;
    public String userName;
    public String data;
    public String ppu;
    public String sessionId;
    public String token;
    public long expireTime;
    public String warnKey;
    public String vcodeKey;
    public String loginIp;
    public ArrayList<TicketBean> tickets;
}
