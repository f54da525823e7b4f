/*
 * Wraps one shared Baidu GeoCoder in a process-wide singleton and relays its forward and reverse
 * geocoding results to a caller-supplied listener. Each geocode or reverseGeoCode call stores its
 * listener in a single field and then starts the search. The SDK answers through this object,
 * which forwards the result to whatever listener is stored at that moment.
 */
package com.dortefen.mobile.lib.mapapi.utils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

public class GeoCoderUtils implements OnGetGeoCoderResultListener {
    private static final GeoCoderUtils GEOCODER = new GeoCoderUtils();
    /**
     * Only one listener is held, so a second request issued before the first result arrives sends
     * both results to the newer listener.
     */
    private OnGeoCoderResultListener mGeoListener = null;
    private GeoCoder mSearch = null;

    private GeoCoderUtils() {
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
    }

    public static GeoCoderUtils getInstance() {
        return GEOCODER;
    }

    public void geocode(String city, String address, OnGeoCoderResultListener listener) {
        mGeoListener = listener;
        mSearch.geocode(new GeoCodeOption().city(city).address(address));
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // Results that arrive while no listener has been set are dropped.
        if (mGeoListener != null) {
            mGeoListener.onGetGeoCodeResult(result);
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (mGeoListener != null) {
            mGeoListener.onGetReverseGeoCodeResult(result);
        }
    }

    public void reverseGeoCode(LatLng lng, OnGeoCoderResultListener listener) {
        mGeoListener = listener;
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(lng));
    }

    public interface OnGeoCoderResultListener {
        void onGetGeoCodeResult(GeoCodeResult result);
        void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
    }
}
