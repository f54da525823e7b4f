/*
 * Builds an event's parameter map step by step and hands it to ActionTracker on send(). Putting a
 * key twice keeps the last value.
 */
package com.dortefen.loginsdk.report;

import java.util.HashMap;

/**
 * 带参数的事件上报
 */

@SuppressWarnings("unused")
public final class LoginLogEvent {

    private long eventId;
    private HashMap<String, String> params = new HashMap<>();

    private LoginLogEvent(long eventId) {
        this.eventId = eventId;
    }

    public static LoginLogEvent of(long eventId) {
        return new LoginLogEvent(eventId);
    }

    public LoginLogEvent withPhoneNumber(String phoneNumber) {
        params.put(ActionTracker.PHONE_NUMBER_KEY, phoneNumber);
        return this;
    }

    public LoginLogEvent withAccount(String account) {
        params.put(ActionTracker.ACCOUNT_KEY, account);
        return this;
    }

    public LoginLogEvent withUserId(String userId) {
        params.put(ActionTracker.USER_ID_KEY, userId);
        return this;
    }

    public LoginLogEvent put(String key, String value) {
        params.put(key, value);
        return this;
    }

    /**
     * ActionTracker adds its common params into this same map, so after send() the map also holds
     * those fields.
     */
    public void send() {
        ActionTracker.reportWithParams(eventId, params);
    }
}
