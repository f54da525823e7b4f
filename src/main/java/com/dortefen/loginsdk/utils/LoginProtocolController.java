package com.dortefen.loginsdk.utils;

/**
 * Kinds of protocol tip a login screen shows: the login page, the register page, or the one-tap
 * (gateway) page, which adds the carrier's protocol.
 */
public class LoginProtocolController {
    public static final int LOGIN_TIPS = 1;
    public static final int REGISTER_TIPS = 2;
    public static final int GATEWAY_TIPS = 3;
}
