// Stand-in for the Mob SDK core (not served by the registry): accepts the app key; no server is reached.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context context, String appKey) {
    }
}
