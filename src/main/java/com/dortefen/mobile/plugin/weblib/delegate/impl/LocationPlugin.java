/*
 * Gets the device's latitude and longitude for a web page through the Baidu location SDK. onCreate
 * creates a LocationService and a LocationCallback on first use, registers the callback and starts
 * the service. Every fix then arrives in onReceiveLocation, which skips unusable fixes. On the
 * first usable fix it stops the service and replies with the coordinates and the address string.
 */
package com.dortefen.mobile.plugin.weblib.delegate.impl;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.dortefen.mobile.annotation.Route;
import com.dortefen.mobile.base.app.BaseApplication;
import com.dortefen.mobile.base.common.callback.IRequestCallBack;
import com.dortefen.mobile.lib.mapapi.utils.LocationService;
import com.dortefen.mobile.plugin.weblib.bean.RequestBean;
import com.dortefen.mobile.plugin.weblib.delegate.AbsWebPlugin;
import com.dortefen.mobile.plugin.weblib.delegate.DelegateCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取经纬度
 */
@Route(path = "meishi://location/locationDegrees")
public class LocationPlugin extends AbsWebPlugin {

    private LocationService mapService;
    private LocationCallback mapCallback;

    /**
     * Counts every callback received, usable or not. A null location ends the request with -101
     * only from the fifth callback on.
     */
    private int locationCount = 0;

    @Nullable
    @Override
    public void onCreate(@NonNull Activity activity, RequestBean requestBean, IRequestCallBack requestCallBack, DelegateCallBack delegateCallBack) {
        super.onCreate(activity, requestBean, requestCallBack, delegateCallBack);

        if (mapService == null) {
            mapService = new LocationService(BaseApplication.getAppContext());
        }
        if (mapCallback == null) {
            mapCallback = new LocationCallback();
        }
        mapService.registerLocationListener(mapCallback);
        // Nothing is sent from here; the reply comes later from LocationCallback.
        mapService.start();
    }

    class LocationCallback extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {

            locationCount++;
            // For example, four null fixes are simply skipped, and the fifth null fix sends the
            // failure and stops the service. A non-null but unusable fix at that point is skipped
            // without a failure.
            if (locationCount >= 5) {
                if (bdLocation == null) {
                    callbackFail(-101, "定位失败");
                    mapService.stop();
                }
            }

            // A zero or Double.MIN_VALUE in either coordinate is treated as no fix, and the
            // callback waits for the next one.
            if (bdLocation == null || bdLocation.getLatitude() == 0 || bdLocation.getLongitude() == 0)
                return;
            if (bdLocation.getLatitude() == Double.MIN_VALUE || bdLocation.getLongitude() == Double.MIN_VALUE) {
                return;
            }

            if (mapService != null) {
                // The service is stopped on the first usable fix, before the reply is built.
                mapService.stop();
            }

            Map<String, String> map = new HashMap<>();
            // Coordinates are sent as strings from String.valueOf; for example, 116.40 becomes
            // "116.4".
            map.put("longitude", String.valueOf(bdLocation.getLongitude()));
            map.put("latitude", String.valueOf(bdLocation.getLatitude()));
            map.put("name", bdLocation.getAddrStr());

            callbackSuccess(map);
        }
    }
}
