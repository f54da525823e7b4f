/*
 * Mutable static holder for the payment result URL, written by WXPayService each time it builds a
 * payment request.
 */
package com.dortefen.mobile.plugin.weblib.sdk.service.wxpayservice;

public class Global {

    public static String PayResURL;  //支付结果，显示URL
}
