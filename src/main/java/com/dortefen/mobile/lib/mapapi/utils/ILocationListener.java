/*
 * Callback contract for receiving a Baidu location fix.
 */
package com.dortefen.mobile.lib.mapapi.utils;

import com.baidu.location.BDLocation;

public interface ILocationListener {
    void onReceiveLocation(BDLocation location);
}
