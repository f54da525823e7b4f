/*
 * Holds the event-name string shared for Android JavaScript API call events.
 */
package com.dortefen.mobile.plugin.weblib;

public interface WebConstant {
    /**
     * native js方法调用事件
     */
    String EVENT_ANDROID_JS_API_CALL = "android_js_api_call";
}
