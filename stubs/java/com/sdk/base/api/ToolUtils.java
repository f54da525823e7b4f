// Stand-in for the CUCC one-tap login SDK: drops the SDK's cached answer.
package com.sdk.base.api;

import android.content.Context;

import com.sdk.base.module.manager.SDKManager;

public class ToolUtils {
    public static void clearCache(Context context) {
        SDKManager.clearCache();
    }
}
