/*
 * Wraps a Baidu LocationClient and acts as its location listener, forwarding location, hotspot and
 * diagnostic callbacks to one registered BDAbstractLocationListener. A constructor creates the
 * client with either the default LocationOption settings or a caller-supplied option.
 * registerLocationListener then hooks this object into the client, and start and stop switch
 * updates on and off. Fixes with missing or zero coordinates reach the listener as null.
 */
package com.dortefen.mobile.lib.mapapi.utils;

import android.content.Context;
import android.webkit.WebView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;

/**
 * 实现实时位置回调监听
 */
public class LocationService extends BDAbstractLocationListener {

    public LocationService(Context context) {
        // objLock is already set when this body runs, because field initializers execute before
        // constructor code wherever the fields are declared.
        synchronized (objLock) {
            if (mLocationClient == null) {
                mLocationClient = new LocationClient(context);
                mLocationClient.setLocOption(new LocationOption().getOption());
            }
        }
    }

    public LocationService(Context context, ILocationOption option) {
        synchronized (objLock) {
            if (mLocationClient == null) {
                mLocationClient = new LocationClient(context);
                // The option's getOption result is cast, so it must be a LocationClientOption or
                // this throws ClassCastException.
                mLocationClient.setLocOption((LocationClientOption) option.getOption());
            }
        }
    }

    private Object objLock = new Object();
    private BDAbstractLocationListener mListener;
    private LocationClient mLocationClient;

    /**
     * 关闭自动定位融合
     */
    public void disableAssistantLocation() {
        mLocationClient.disableAssistantLocation();
    }

    /**
     * 开启自动定位融合
     */
    public void enableAssistantLocation(WebView webView) {
        if (webView != null) {
            mLocationClient.enableAssistantLocation(webView);
        }
    }

    /**
     * 获取经纬度
     */
    public LatLng getLatLon() {
        // Returns null when the client has no last known fix, whereas LocationUtil.getLatLon
        // returns 0,0 in that case.
        LatLng latLon = null;

        if (mLocationClient != null) {
            BDLocation bdLocation = mLocationClient.getLastKnownLocation();

            if (bdLocation != null) {
                double latitude = bdLocation.getLatitude();
                double longitude = bdLocation.getLongitude();
                latLon = new LatLng(latitude, longitude);
            }
        } else {
            latLon = new LatLng(0, 0);
        }

        return latLon;
    }

    /**
     * 获取位置是否已经启动
     */
    public boolean isStart() {
        return mLocationClient.isStarted();
    }

    @Override
    public void onConnectHotSpotMessage(String s, int i) {
        if (mListener != null) {
            mListener.onConnectHotSpotMessage(s, i);
        }
    }

    @Override
    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
        if (mListener != null) {
            mListener.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage);
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (mListener != null) {
            // A null fix, a zero latitude or longitude, or either coordinate equal to
            // Double.MIN_VALUE is reported to the listener as null, so callers need to test only
            // for null.
            if (location == null ||
                    location.getLatitude() == 0 ||
                    location.getLongitude() == 0 ||
                    location.getLatitude() == Double.MIN_VALUE ||
                    location.getLongitude() == Double.MIN_VALUE) {
                mListener.onReceiveLocation(null);
            } else {
                mListener.onReceiveLocation(location);
            }
        }
    }

    /**
     * 注册定位接口
     */
    public void registerLocationListener(BDAbstractLocationListener listener) {
        // A null listener is ignored and leaves any earlier listener in place; the client calls
        // this object, not the given listener.
        if (listener != null) {
            mListener = listener;
            mLocationClient.registerLocationListener(this);
        }
    }

    /**
     * 启动定位
     */
    public void start() {
        synchronized (objLock) {
            // The isStarted check makes repeated start calls do nothing; stop below mirrors this.
            if (mLocationClient != null && !mLocationClient.isStarted()) {
                mLocationClient.start();
            }
        }
    }

    /**
     * 关闭定位
     */
    public void stop() {
        synchronized (objLock) {
            if (mLocationClient != null && mLocationClient.isStarted()) {
                mLocationClient.stop();
            }
        }
    }

    /**
     * 注销定位
     */
    public void unregisterLocationListener() {
        if (mLocationClient != null) {
            // Only detaches this object from the client; mListener stays set.
            mLocationClient.unRegisterLocationListener(this);
        }
    }
}
