/*
 * Builds a Baidu LocationClientOption: chained setters record the settings, and getOption turns
 * them into the option object. The defaults are high-accuracy mode, bd09ll coordinates, address
 * lookup and GPS on, and a 2000 ms scan span.
 */
package com.dortefen.mobile.lib.mapapi.utils;

import com.baidu.location.LocationClientOption;

public class LocationOption implements ILocationOption<LocationClientOption> {
    private LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Hight_Accuracy;
    private String coorType = "bd09ll";
    private boolean isNeedAddress = true;
    private boolean openGps = true;
    /**
     * Interval between location requests, in milliseconds.
     */
    private int scanSpan = 2000;
    private LocationClientOption option;

    @Override
    public LocationClientOption getOption() {
        // The option is built once and cached, so setter calls made after the first getOption no
        // longer change the returned object.
        if (option == null) {
            option = new LocationClientOption();
            option.setIsNeedAddress(isNeedAddress);
            option.setLocationMode(locationMode);
            option.setCoorType(coorType);
            option.setScanSpan(scanSpan);
            option.setOpenGps(openGps);
        }
        return option;
    }

    public LocationOption setCoorType(String coorType) {
        this.coorType = coorType;
        return this;
    }

    public LocationOption setLocationMode(LocationClientOption.LocationMode locationMode) {
        this.locationMode = locationMode;
        return this;
    }

    public LocationOption setNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
        return this;
    }

    public LocationOption setOpenGps(boolean openGps) {
        this.openGps = openGps;
        return this;
    }

    public LocationOption setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
        return this;
    }
}
