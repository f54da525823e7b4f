// Stand-in for the Baidu map search SDK (not served by the registry): a reverse geocode request; GeoCoder answers every request alike, so the location is not kept.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    public ReverseGeoCodeOption location(LatLng location) {
        return this;
    }
}
