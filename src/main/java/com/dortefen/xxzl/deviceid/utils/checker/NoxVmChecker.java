/*
 * Scores shell evidence that the device is a particular emulator. All scoring happens in
 * getSysFileScore, which sums five independent checks and returns them as a local total without
 * touching any field. The sensor keyword override returns no keywords.
 */
package com.dortefen.xxzl.deviceid.utils.checker;

import android.text.TextUtils;

import com.dortefen.xxzl.deviceid.utils.BaseChecker;
import com.dortefen.xxzl.deviceid.utils.CommandUtil;
import com.dortefen.xxzl.deviceid.utils.LogUtil;

public class NoxVmChecker extends BaseChecker{
    private static String[] suspiciousAddresses = new String[]{
            "0.0.0.0:18016",
            "0.0.0.0:25000",
            "0.0.0.0:6703",
            "0.0.0.0:8470",
            "0.0.0.0:18011",
            "127.0.0.1:6703",
            "127.0.0.1:8470",
            "0.0.0.0:22469",
            "172.17.99.",
            "com.bignox.app",
    };
    private static int score = 0;
    /**
     * 获取传感器关键字
     */
    @Override
    public String[] getSensorKeywords() {
        // The array is empty, so this checker contributes no sensor keywords.
        return new String[]{};
    }
    /**
     * 检查系统文件中是否有nox关键字
     */
    public int getSysFileScore() {
        // There are five independent checks worth 100 each, so the result is 0 to 500 in steps of
        // 100.
        int curScore = 0;
        // A bare ls lists the process's current working directory. grep -v then drops any line
        // containing "knox", so such names never count as a hit even though they contain "nox".
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls | grep -E \"nox|x86|android-x86\" | grep -v knox"))) {
            curScore += 100;
            LogUtil.d("NoxVmChecker", "checkVendorKeys: find nox root sub files");
        }

        //non standard system path
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /system/xbin | grep noxsu"))) {
            curScore += 100;
            LogUtil.d("NoxVmChecker", "checkSysFiles: find noxsu bin");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /system/app | grep -E \"noxhelp_zh.apk\""))) {
            curScore += 100;
            LogUtil.d("NoxVmChecker", "checkSysFiles: find nox help file");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/cmdline | grep -E \"hardware=nox\""))) {
            curScore += 100;
            LogUtil.d("NoxVmChecker", "checkSysFiles: find nox cmdline");
        }

        // wc -l gives a count of matches, and any count above zero adds a flat 100. Non-numeric
        // output would make Integer.valueOf throw NumberFormatException.
        String find = CommandUtil.exec2("ls /system/bin | grep -E \"nox\" | wc -l").trim();
        if (!TextUtils.isEmpty(find) && Integer.valueOf(find) > 0) {
            curScore += 100;
            LogUtil.d("NoxVmChecker", "checkSysFiles: find vm bins");
        }
        return curScore;
    }

}
