// Stand-in for the Mob tools (not served by the registry): looks up a string resource id by name in the app's package (0 when there is none).
package com.mob.tools.utils;

import android.content.Context;

public class ResHelper {
    public static int getStringRes(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
