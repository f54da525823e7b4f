/*
 * Runs a Baidu LocationClient with fixed settings as a process-wide singleton, hands each fix to
 * an optional listener, and caches a street address and city from reverse geocoding. init must be
 * called with a Context before getInstance returns anything but null. Each fix is forwarded first.
 * Until a reverse geocode result has arrived, the fix's coordinates are then sent to the shared
 * GeoCoderUtils with this object as the receiver. The first non-null result fills address and city
 * and stops further lookups.
 */
package com.dortefen.mobile.lib.mapapi.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

public class LocationUtil implements BDLocationListener, GeoCoderUtils.OnGeoCoderResultListener {
    private static LocationUtil instance;
    private LocationClient mLocationClient = null;
    private String address;
    private String city;
    private WBLocationListener mListener = null;
    /**
     * Stays true until the first non-null reverse geocode result; while it is true, every fix
     * triggers a reverse geocode request.
     */
    private boolean isLocation = true;

    private LocationUtil(Context context) {
        mLocationClient = new LocationClient(context);
        mLocationClient.registerLocationListener(this);
        initLocationParams();
    }

    private LocationUtil() {
    }

    public static LocationUtil getInstance() {
        return instance;
    }

    /**
     * Only the first call creates the instance; later calls, even with a different Context, are
     * ignored.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (LocationUtil.class) {
                if (instance == null) {
                    instance = new LocationUtil(context);
                }
            }
        }
    }

    private void initLocationParams() {
        LocationClientOption option = new LocationClientOption();
        /* 设置定位模式为高精度 */
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        /** 设置返回的定位结果坐标系为bd09ll，配合百度地图使用 */
        option.setCoorType("bd09ll");
        /** 设置使用gps */
        option.setOpenGps(true);
        /** 设置需要地址信息 */
        option.setIsNeedAddress(true);
        /** 设置发起定位请求的间隔，单位ms */
        option.setScanSpan(2000);
        /** 设置GPS有效时不按照1S1次频率输出GPS结果 */
        option.setLocationNotify(false);

        mLocationClient.setLocOption(option);
    }

    /**
     * 检查经纬度
     * true  地址有效
     * false 地址无效
     */
    public boolean checkLocation() {
        // Invalid when there is no fix, when either coordinate is 0, or when the address string
        // is missing or equals the literal compared below.
        BDLocation bdLocation = mLocationClient.getLastKnownLocation();
        if (bdLocation == null ||
                bdLocation.getLatitude() == 0 ||
                bdLocation.getLongitude() == 0 ||
                bdLocation.getAddrStr() == null ||
                bdLocation.getAddrStr().equals("无")) {
            return false;
        }

        return true;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    /**
     * With no last known fix this returns 0,0 rather than null.
     */
    public LatLng getLatLon() {
        LatLng latLon = null;
        BDLocation bdLocation = mLocationClient.getLastKnownLocation();
        if (bdLocation != null) {
            double latitude = bdLocation.getLatitude();
            double longitude = bdLocation.getLongitude();
            latLon = new LatLng(latitude, longitude);
        } else {
            latLon = new LatLng(0, 0);
        }

        return latLon;
    }

    public boolean isStarted() {
        if (mLocationClient != null) {
            return mLocationClient.isStarted();
        }

        return false;
    }

    /**
     * Forward geocoding results are ignored; only reverse lookups are requested from here.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null) {
            return;
        }
        isLocation = false;
        address = result.getAddress();
        // City falls back to an empty string when the result carries no address detail.
        city = result.getAddressDetail() != null ? result.getAddressDetail().city : "";
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (mListener != null) {
            // The listener receives the raw fix, null included, without the coordinate filtering
            // that LocationService applies.
            mListener.onReceiveLocation(location);
        }
        if (isLocation && location != null) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            // Registers this object as GeoCoderUtils' single listener, replacing any listener an
            // earlier GeoCoderUtils caller set. With the 2000 ms scan span, a request goes out
            // about every 2 s until a result arrives.
            GeoCoderUtils.getInstance().reverseGeoCode(latLng, this);
        }
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setOnLocationListener(WBLocationListener listener) {
        this.mListener = listener;
    }

    public void start() {
        if (mLocationClient != null) {
            mLocationClient.start();
        }
    }

    public void stop() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    public interface WBLocationListener {
        void onReceiveLocation(BDLocation location);
    }
}
