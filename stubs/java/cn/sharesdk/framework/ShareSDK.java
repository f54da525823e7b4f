// Stand-in for ShareSDK (not served by the registry): accepts the set-up calls; no platform is reached.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {
    public static void initSDK(Context context) {
    }

    public static void setPlatformDevInfo(String platform, HashMap<String, Object> info) {
    }
}
