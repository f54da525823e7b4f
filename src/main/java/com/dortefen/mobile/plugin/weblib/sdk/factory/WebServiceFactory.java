/*
 * Lazily created singleton that owns the name-to-service registry. Its private constructor hands
 * the map to ServiceMaps to be filled, and createService looks services up by name. Each name maps
 * to one shared instance, so repeated lookups return the same object. Unknown names return null.
 */
package com.dortefen.mobile.plugin.weblib.sdk.factory;

import com.dortefen.mobile.plugin.weblib.sdk.service.ServiceMaps;
import com.dortefen.mobile.plugin.weblib.sdk.service.WebService;

import java.util.HashMap;

/**
 * Describe :   Service 工厂类
 */
public class WebServiceFactory {

    private HashMap<String, WebService> serviceMaps = new HashMap<>();
    private static WebServiceFactory mInstance = null;

    private WebServiceFactory() {
        new ServiceMaps(this.serviceMaps);
    }

    public static WebServiceFactory getInstance() {
        if (mInstance == null) {
            synchronized (WebServiceFactory.class) {
                if (mInstance == null) {
                    mInstance = new WebServiceFactory();
                }
            }
        }
        return mInstance;
    }

    public WebService createService(String serviceName) {
        return serviceMaps.get(serviceName);
    }
}
