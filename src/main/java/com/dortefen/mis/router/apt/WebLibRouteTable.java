/*
 * Registers the web library's routes: handle puts twelve route-to-class entries into the caller's
 * map. Eleven point at plugin classes for device features such as location, camera, album, QR
 * scanning, sharing, and screen or system info. One points at the web activity. It follows the
 * same map-filling contract as the app route table, so both can write into one shared map.
 */
package com.dortefen.mis.router.apt;

import com.dortefen.mobile.middle.mis.base.route.table.RouteTable;
import com.dortefen.mobile.plugin.weblib.delegate.impl.AlbumPlugin;
import com.dortefen.mobile.plugin.weblib.delegate.impl.AndroidCameraPlugin;
import com.dortefen.mobile.plugin.weblib.delegate.impl.BackBtnHidePlugin;
import com.dortefen.mobile.plugin.weblib.delegate.impl.LocationAuthorityStatePlugin;
import com.dortefen.mobile.plugin.weblib.delegate.impl.LocationPlugin;
import com.dortefen.mobile.plugin.weblib.delegate.impl.LocationSettingPlugin;
import com.dortefen.mobile.plugin.weblib.delegate.impl.ScanPagePlugin;
import com.dortefen.mobile.plugin.weblib.delegate.impl.ScanResultPlugin;
import com.dortefen.mobile.plugin.weblib.delegate.impl.SharePlugin;
import com.dortefen.mobile.plugin.weblib.delegate.impl.SystemInfoPlugin;
import com.dortefen.mobile.plugin.weblib.delegate.impl.SystemScreenPlugin;
import com.dortefen.mobile.plugin.weblib.ui.WebActivity;

import java.util.Map;

public class WebLibRouteTable implements RouteTable {

    @Override
    public void handle(Map<String, Class<?>> targetRouter) {
        targetRouter.put("meishi://system/info", SystemInfoPlugin.class);
        targetRouter.put("meishi://location/getAuthorityState", LocationAuthorityStatePlugin.class);
        targetRouter.put("meishi://photo/albumForH5", AlbumPlugin.class);
        targetRouter.put("meishi://app/hideBackButton", BackBtnHidePlugin.class);
        targetRouter.put("meishi://location/openSystemLocationPage", LocationSettingPlugin.class);
        targetRouter.put("meishi://photo/takePhoto", AndroidCameraPlugin.class);
        targetRouter.put("meishi://location/locationDegrees", LocationPlugin.class);
        targetRouter.put("meishi://qrcode/scanResult", ScanResultPlugin.class);
        targetRouter.put("meishi://qrcode/scanPage", ScanPagePlugin.class);
        targetRouter.put("mis://web/WebActivity", WebActivity.class);
        targetRouter.put("meishi://app/share", SharePlugin.class);
        targetRouter.put("meishi://system/screenSetting", SystemScreenPlugin.class);
    }
}
