package com.dortefen.xxzl.deviceid.utils.checker;

import android.os.Build;
import android.text.TextUtils;

import com.dortefen.xxzl.deviceid.utils.BaseChecker;
import com.dortefen.xxzl.deviceid.utils.CommandUtil;
import com.dortefen.xxzl.deviceid.utils.LogUtil;

import java.io.File;
import java.util.Locale;

/**
 * 逍遥模拟器判断: its images name their hardware "microvirt". 100 per hit, like the other checkers.
 */
public class XiaoyaoVmChecker extends BaseChecker {

    private static final String[] KEYS = {"microvirt", "memu"};

    @Override
    public String[] getSensorKeywords() {
        return new String[]{"Microvirt", "MEmu"};
    }

    /**
     * 系统属性中的逍遥关键字
     */
    public int countPropertyKeys() {
        int score = 0;
        if (!TextUtils.isEmpty(CommandUtil.exec2("getprop | grep -i -E \"microvirt|memu\""))) {
            score += 100;
            LogUtil.d("XiaoyaoVmChecker", "countPropertyKeys: find microvirt property");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("ps | grep -E \"microvirtd\""))) {
            score += 100;
            LogUtil.d("XiaoyaoVmChecker", "countPropertyKeys: find microvirtd process");
        }
        return score;
    }

    /**
     * 逍遥专属的系统文件
     */
    public static int countFileKeys() {
        int score = 0;
        String[] files = {"/init.microvirt_x86.rc", "/ueventd.microvirt_x86.rc", "/fstab.microvirt_x86",
                "/system/bin/microvirtd", "/system/bin/microvirt-prop"};
        for (String f : files) {
            if (new File(f).exists()) {
                score += 100;
                LogUtil.d("XiaoyaoVmChecker", "countFileKeys: find " + f);
            }
        }
        return score;
    }

    /**
     * build信息中的逍遥关键字
     */
    public int countBuildKeys() {
        int score = 0;
        String[] values = {Build.HARDWARE, Build.PRODUCT, Build.MODEL, Build.MANUFACTURER};
        for (String v : values) {
            String value = v == null ? "" : v.toLowerCase(Locale.US);
            for (String key : KEYS) {
                if (value.contains(key)) {
                    score += 100;
                    LogUtil.d("XiaoyaoVmChecker", "countBuildKeys: find build value " + v);
                    break;
                }
            }
        }
        return score;
    }
}
