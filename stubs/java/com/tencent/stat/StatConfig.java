// Stand-in for Tencent MTA analytics (not served by the registry): accepts the settings; nothing is reported anywhere.
package com.tencent.stat;

import android.content.Context;

public class StatConfig {
    public static void setCustomUserId(Context context, String id) {
    }

    public static void setDebugEnable(boolean enable) {
    }
}
