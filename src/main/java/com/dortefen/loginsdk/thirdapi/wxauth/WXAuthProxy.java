/*
 * Static gate to an IWXAuth injected through setDelegate, with fallbacks that use the
 * PackageManager of PassportSettings.appContext for the package com.tencent.mm. auth picks between
 * two failure codes and the delegate by calling checkInsert, which can fall back to the private
 * installed-package scan.
 */
package com.dortefen.loginsdk.thirdapi.wxauth;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.dortefen.loginsdk.login.PassportSettings;

import java.util.List;

public class WXAuthProxy {

    private static IWXAuth delegate;

    public static void setDelegate(IWXAuth delegate) {
        WXAuthProxy.delegate = delegate;
    }

    public static boolean checkInsert() {
        // True if the delegate reports true or, with or without a delegate, if the package scan
        // finds com.tencent.mm.
        return (delegate != null && delegate.checkInsert())|| isWeChatInstalled();
    }

    public static boolean openWXApp() {
        if (delegate != null && delegate.openWXApp()) {
            return true;
        }
        try {
            // If the package has no launch intent, or starting the activity throws, the catch
            // returns false.
            Intent launchIntent = PassportSettings.appContext.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            PassportSettings.appContext.startActivity(launchIntent);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isInject() {
        return delegate != null;
    }

    public static String getOpenId() {
        if (delegate != null) {
            return delegate.getOpenId();
        }
        return "YOUR_WX_APP_ID";
    }

    public static void auth(String from, @NonNull IWXAuth.Callback callback) {
        // Order matters. With no delegate the result is 3 even when the app is installed. Code 4
        // comes only when a delegate exists, its checkInsert is false and the package scan also
        // finds nothing.
        if (delegate == null) {
            callback.onResult(3, "", "");
        } else if (!checkInsert()) {
            callback.onResult(4, "", "");
        } else {
            delegate.auth(from, callback);
        }
    }

    private static boolean isWeChatInstalled() {
        try {
            PackageManager packageManager = PassportSettings.appContext.getPackageManager();// 获取packagemanager
            List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    String pn = pinfo.get(i).packageName;
                    if (pn.equals("com.tencent.mm")) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure while listing packages is printed and counts as not installed.
            e.printStackTrace();
        }

        return false;
    }
}
