/*
 * Fills a caller-supplied map with the fixed names the web layer can invoke, each bound to one new
 * service instance. The constructor swaps its own map for the passed one, so registration writes
 * straight into the factory's map.
 */
package com.dortefen.mobile.plugin.weblib.sdk.service;

import com.dortefen.mobile.plugin.weblib.sdk.service.fullscreenservice.WebViewShotService;
import com.dortefen.mobile.plugin.weblib.sdk.service.shareservice.ShareService;
import com.dortefen.mobile.plugin.weblib.sdk.service.wxpayservice.WXPayService;

import java.util.HashMap;

/**
 * Describe : Service 对应关系表
 */
public class ServiceMaps {

    private HashMap<String, WebService> serviceMaps = new HashMap<>();

    public ServiceMaps(HashMap<String, WebService> map) {
        serviceMaps = map;
        initMaps();
    }

    private void initMaps() {
        serviceMaps.put("wechatPay", new WXPayService());
        serviceMaps.put("share", new ShareService());
        serviceMaps.put("webviewshot", new WebViewShotService());
        serviceMaps.put("ScanRQCode", new ScanRQService());
    }

}
