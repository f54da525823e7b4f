/*
 * Mutable static settings shared across the library: a scheme name and the WeChat payment app ID.
 */
package com.dortefen.mobile.plugin.weblib.sdk;

public class Global {

    public static String MIS_SCHEME = "mis";
    public static String MIS_WX_PAY_APPID = "YOUR_WX_PAY_APPID";    //支付用的微信appId
}
