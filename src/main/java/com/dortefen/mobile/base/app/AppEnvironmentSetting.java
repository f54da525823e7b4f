/*
 * Reads, cycles and persists the server host held in AppConstant.NetConfig.IP, and keeps the IM
 * settings in AppConstant.RongYunConfig in step with it. init replaces the build-time host with
 * one saved under SPConfig.NET_HOST. getCurrentEnvironment maps the host back to one of the four
 * constants. changeMisHost advances the host one step and saves the result.
 */
package com.dortefen.mobile.base.app;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.IntDef;

import com.dortefen.mobile.base.common.utils.SpHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Debug-only switching of the server host (NetConfig.IP) and the matching IM settings
 * (RongYunConfig). In a release build changeMisHost returns without changing anything; init
 * restores a saved host in every build.
 */
public class AppEnvironmentSetting {

    public static final int TEST_ENVIRONMENT = 0;
    public static final int DEV_ENVIRONMENT = 1;
    public static final int SANDBOX_ENVIRONMENT = 2;
    public static final int OFFICIAL_ENVIRONMENT = 3;

    /**
     * Source-retained, so it only lets lint restrict annotated ints to the four environment
     * constants; nothing enforces this at runtime.
     */
    @IntDef(value = {TEST_ENVIRONMENT, DEV_ENVIRONMENT, SANDBOX_ENVIRONMENT, OFFICIAL_ENVIRONMENT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AppEnvironment {}

    public static void init(Context context) {
        String host = SpHelper.getInstance(context).getString(AppConstant.SPConfig.NET_HOST);
        // With no saved host, the IP and IM settings chosen by AppConstant's static blocks stay as
        // they are.
        if(TextUtils.isEmpty(host)){
            return;
        }
        AppConstant.NetConfig.IP  = host;
        initMisHost();
    }

    /**
     * Re-derives the IM settings from the restored host. The test and dev hosts both get test IM
     * settings, the sandbox and official hosts get production ones, and an unrecognised host
     * leaves the current IM settings untouched.
     */
    private static void initMisHost() {
        if(AppConstant.NetConfig.TEST_HOST.equals(AppConstant.NetConfig.IP)) {
            changeCoServer(TEST_ENVIRONMENT);
        }else if(AppConstant.NetConfig.DEV_HOST.equals(AppConstant.NetConfig.IP)) {
            changeCoServer(TEST_ENVIRONMENT);
        } else if(AppConstant.NetConfig.SANDBOX_HOST.equals(AppConstant.NetConfig.IP)) {
            changeCoServer(OFFICIAL_ENVIRONMENT);
        } else if(AppConstant.NetConfig.OFFICIAL_HOST.equals(AppConstant.NetConfig.IP)) {
            changeCoServer(OFFICIAL_ENVIRONMENT);
        }
    }

    @AppEnvironment
    public static int getCurrentEnvironment() {
        if(AppConstant.NetConfig.TEST_HOST.equals(AppConstant.NetConfig.IP)) {
            return TEST_ENVIRONMENT;
        }else if(AppConstant.NetConfig.DEV_HOST.equals(AppConstant.NetConfig.IP)) {
            return DEV_ENVIRONMENT;
        } else if(AppConstant.NetConfig.SANDBOX_HOST.equals(AppConstant.NetConfig.IP)) {
            return SANDBOX_ENVIRONMENT;
        } else if(AppConstant.NetConfig.OFFICIAL_HOST.equals(AppConstant.NetConfig.IP)) {
            return OFFICIAL_ENVIRONMENT;
        }
        // Any host that matches none of the four constants is reported as TEST_ENVIRONMENT.
        return TEST_ENVIRONMENT;
    }

    public static void changeMisHost() {
        if("release".equals(AppConstant.BuildType)) {
            return;
        }
        //按 测试 -> 开发 -> 沙箱 -> 正式 循环切换
        if(AppConstant.NetConfig.TEST_HOST.equals(AppConstant.NetConfig.IP)) {
            AppConstant.NetConfig.IP = AppConstant.NetConfig.DEV_HOST;
            changeCoServer(TEST_ENVIRONMENT);
            toast("您当前处于 开发 环境");
        }else if(AppConstant.NetConfig.DEV_HOST.equals(AppConstant.NetConfig.IP)) {
            AppConstant.NetConfig.IP = AppConstant.NetConfig.SANDBOX_HOST;
            changeCoServer(OFFICIAL_ENVIRONMENT);
            toast("您当前处于 沙箱 环境");
        } else if(AppConstant.NetConfig.SANDBOX_HOST.equals(AppConstant.NetConfig.IP)) {
            AppConstant.NetConfig.IP = AppConstant.NetConfig.OFFICIAL_HOST;
            changeCoServer(OFFICIAL_ENVIRONMENT);
            toast("您当前处于 正式 环境");
        } else if(AppConstant.NetConfig.OFFICIAL_HOST.equals(AppConstant.NetConfig.IP)) {
            AppConstant.NetConfig.IP = AppConstant.NetConfig.TEST_HOST;
            changeCoServer(TEST_ENVIRONMENT);
            toast("您当前处于 测试 环境");
        }
        // Runs even when no branch matched, so an unrecognised host is saved back unchanged.
        SpHelper.getInstance(BaseApplication.getAppContext()).put(AppConstant.SPConfig.NET_HOST, AppConstant.NetConfig.IP,true);
    }

    private static void changeCoServer(int environment) {
        // Any value other than TEST_ENVIRONMENT, including DEV_ENVIRONMENT, produces the
        // production IM settings.
        if(environment == TEST_ENVIRONMENT) {
            AppConstant.RongYunConfig.appKey = "YOUR_TEST_APP_KEY";
            AppConstant.RongYunConfig.naviServer = "imnav.test.example";
            AppConstant.RongYunConfig.fileServer = "203.0.113.10:8082";
        } else {
            AppConstant.RongYunConfig.appKey = "YOUR_APP_KEY";
            AppConstant.RongYunConfig.naviServer = "im.app.example";
            AppConstant.RongYunConfig.fileServer = "im.app.example";
        }
    }

    private static void toast(String s) {
        Toast.makeText(BaseApplication.getAppContext(), s, Toast.LENGTH_SHORT).show();
    }
}
