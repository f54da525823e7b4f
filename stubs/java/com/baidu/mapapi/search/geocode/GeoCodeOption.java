// Stand-in for the Baidu map search SDK (not served by the registry): a geocode request; GeoCoder answers every request alike, so the values are not kept.
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {
    public GeoCodeOption city(String city) {
        return this;
    }

    public GeoCodeOption address(String address) {
        return this;
    }
}
