/*
 * Scores how much the device looks like one particular emulator, using Build.HARDWARE, a count of
 * matching processes, and many shell checks on files, device nodes and /proc entries. Each method
 * sums into its own local variable and returns it independently. Unlike most checks, the process
 * check and the /dev node check scale with the number of matches, so those sums have no fixed
 * upper limit. The sensor override supplies a single keyword.
 */
package com.dortefen.xxzl.deviceid.utils.checker;

import android.os.Build;
import android.text.TextUtils;

import com.dortefen.xxzl.deviceid.utils.BaseChecker;
import com.dortefen.xxzl.deviceid.utils.CommandUtil;
import com.dortefen.xxzl.deviceid.utils.LogUtil;

/**
 * 天天模拟器判断
 */
public class TTVmChecker extends BaseChecker {
    /**
     * Not used: getBuildScore and getProcessScore each return their own sum.
     */
    private static int score = 0;
    /**
     * 获取传感器关键字
     */
    @Override
    public String[] getSensorKeywords() {
        return new String[]{"TiantianVM"};
    }
    /**
     * 检查build信息
     */
    public int getBuildScore() {
        // This local shadows the static field, so the static field is never updated.
        int score = 0;
        // contains is case-sensitive and matches anywhere in the string, so a hardware name that
        // merely includes this text also scores.
        if (Build.HARDWARE.contains("ttVM")) {
            score += 100;
            LogUtil.d("TTVmChecker", "checkBuildInfo: find ttvm build hardware");
        }
        return score;
    }

    /**
     * 检查进程中是否有天天关键字
     */
    public int getProcessScore() {
        int score = 0;
        String find = CommandUtil.exec2("ps | grep -E \"VBox|com.tiantian.ime\" | wc -l");
        // Null or empty output returns 0 before any parsing, which avoids calling trim and valueOf
        // on missing text.
        if (TextUtils.isEmpty(find)) {
            return 0;
        }
        // This parse throws NumberFormatException if the trimmed output is not an integer.
        int count = Integer.valueOf(find.trim());
        if (count >= 1) {
            // The score grows with the number of matching lines. For example, 3 lines give 300.
            score += count * 100;
            LogUtil.d("TTVmChecker", "checkProcess: find ttvm process");
        }
        return score;
    }


    /**
     * 检查系统文件中是否有天天关键字
     */
    public int getSysFileScore() {
        // Most checks add a flat 100, but the /dev node check below adds 100 per matching line.
        int curScore = 0;
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/devices/virtual/input/input4/uevent | grep \"ttVM Virtual Input\""))) {
            curScore += 100;
            LogUtil.d("TTVmChecker", "checkSysFiles: find vm input uevent");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /init.ttVM_x86.rc | grep -E \"ttVM\""))) {
            curScore += 100;
            LogUtil.d("TTVmChecker", "checkSysFiles: find vbox init rc content");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls / | grep -E \"ttVM_x86\""))) {
            curScore += 100;
            LogUtil.d("TTVmChecker", "checkSysFiles: find vobx rc files");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/bus/input/devices | grep -E \"ttVM\""))) {
            curScore += 100;
            LogUtil.d("TTVmChecker", "checkSysFiles: find virtual box mouse input device");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /system/lib | grep -E \"libttipc.so|ttipc\""))) {
            curScore += 100;
            LogUtil.d("TTVmChecker", "checkSysFiles: find tbox or x86 houdini libs");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /data/data | grep -E \"com.kaopu|com.tiantian\""))) {
            curScore += 100;
            LogUtil.d("TTVmChecker", "checkSysFiles: find tiantian data");
        }
        // Each listed device node that matches adds 100. For example, all five names present gives
        // 5 × 100 = 500, while the bin and class counts below give a flat 100 for any non-zero
        // count.
        String find = CommandUtil.exec2("ls /dev | grep -E \"ttipc_ime|ttipc_clipboard|ttipc_sensor|ttipc_ttadb|ttipc_zkop\" | wc -l").trim();
        if (!TextUtils.isEmpty(find) && Integer.valueOf(find) > 0) {
            curScore += Integer.valueOf(find) * 100;
            LogUtil.d("TTVmChecker", "checkSysFiles: find tbox or tt vm dev sub folder");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/version | grep -E \"ttvm@TianTian-Dev\""))) {
            curScore += 100;
            LogUtil.d("TTVmChecker", "checkSysFiles: find tencent proc version info");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /proc | grep -E \"ttipc\""))) {
            curScore += 100;
            LogUtil.d("TTVmChecker", "checkSysFiles: find vm proc sub dir");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /system/usr/keylayout | grep ttVM_Virtual_Input.kl"))) {
            curScore += 100;
            LogUtil.d("TTVmChecker", "checkSysFiles: find vm key layout");
        }
        find = CommandUtil.exec2("ls /system/bin | grep -E \"TianTian.ini|ttVM-prop|ttVM-vbox-sf|ttVM_setprop|ttVM\" | wc -l").trim();
        if (!TextUtils.isEmpty(find) && Integer.valueOf(find) > 0) {
            curScore += 100;
            LogUtil.d("TTVmChecker", "checkSysFiles: find vm bins");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /system/etc | grep -E \"init.tiantian.sh\""))) {
            curScore += 100;
            LogUtil.d("TTVmChecker", "checkSysFiles: find vm init sh");
        }
        find = CommandUtil.exec2("ls /sys/class/* | grep -E \"ttipc\" | wc -l").trim();
        if (!TextUtils.isEmpty(find) && Integer.valueOf(find) > 0) {
            curScore += 100;
            LogUtil.d("TTVmChecker", "checkSysFiles: find sub virtual devices class");
        }
        // This branch only logs. curScore stays the same whether or not the files are found.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /mnt/shared/TianTian | grep -E \"TianTian.ini|.exe|.dll|propaganda.dat\""))) {
            LogUtil.d("TTVmChecker", "checkSysFiles: find tt shared dll files");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/mounts | grep -E \"TianTian\""))) {
            curScore += 100;
            LogUtil.d("TTVmChecker", "checkSysFiles: find tbox proc mounts");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /mnt/shared/TianTian/InputMapper | grep -E \"com.|.cfg\""))) {
            LogUtil.d("TTVmChecker", "checkCommonKeys: find input mappers");
            curScore += 100;
        }
        // Like the bin check, this count is only tested for being above zero, so one matching line
        // or five add the same 100.
        find = CommandUtil.exec2("cat /proc/misc | grep -E \"ttipc_clipboard|ttipc_ttadb|ttipc_ime|ttipc_zkop|ttipc_sensor\" | wc -l").trim();
        if (!TextUtils.isEmpty(find) && Integer.valueOf(find) > 0) {
            curScore += 100;
            LogUtil.d("TTVmChecker", "checkSysFiles: find ttvm proc misc");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /mnt/shared/UserData/Gadget | grep ttappcenter.json"))) {
            curScore += 100;
            LogUtil.d("TTVmChecker", "checkSysFiles: find tt app center json");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/iomem | grep -E \"ttipc\""))) {
            curScore += 100;
            LogUtil.d("TTVmChecker", "checkSysFiles: find vbox iomem");
        }
        return curScore;
    }
}
