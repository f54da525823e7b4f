/*
 * Scores how much the running device looks like one particular Android emulator, using three
 * separate sources: Build constants, the output of shell commands over /system, /proc, /data and
 * other paths, and the process list. Each scoring method starts its own local sum at zero and
 * returns it, so the methods share no state and can be called in any order. Most hits add 100,
 * while a few weaker signals add only 10 or 2, so the size of a sum reflects how strong the
 * evidence is. The overridden sensor method supplies one keyword to the base class.
 */
package com.dortefen.xxzl.deviceid.utils.checker;

import android.os.Build;
import android.text.TextUtils;

import com.dortefen.xxzl.deviceid.utils.BaseChecker;
import com.dortefen.xxzl.deviceid.utils.CommandUtil;
import com.dortefen.xxzl.deviceid.utils.LogUtil;

import java.util.concurrent.TimeUnit;

/**
 * mumu模拟器判断
 */
public class MuMuVmChecker extends BaseChecker {
    /**
     * Not used: getBuildScore, getProcessScore and getSysFileScore each return their own sum.
     */
    public static int score = 0;

    /**
     * 获取传感器关键字
     */
    @Override
    public String[] getSensorKeywords() {
        // A new one-element array is built on each call, so a caller that changes the returned
        // array cannot affect later calls.
        return new String[]{"Nemu"};
    }
    /**
     * 检查build信息
     */
    public int getBuildScore() {
            // This local shadows the static field of the same name, so the static field is never
            // changed here.
            int score = 0;
            // Each matching Build field adds 100 to the score, so all five matching adds
            // 500. equalsIgnoreCase means a difference in case still counts as a match.
            if (Build.MODEL.equalsIgnoreCase("MuMu")) {
                score += 100;
                LogUtil.d("NeteaseMuMuChecker", "checkSysFiles: find mumu build model");
            }
            if (Build.MANUFACTURER.equalsIgnoreCase("Netease")) {
                score += 100;
                LogUtil.d("NeteaseMuMuChecker", "checkSysFiles: find netease manufacture");
            }
            if (Build.DEVICE.equalsIgnoreCase("x86")) {
                score += 100;
                LogUtil.d("NeteaseMuMuChecker", "checkSysFiles: find x86 build device");
            }
            if (Build.BOOTLOADER.equalsIgnoreCase("U-Boot")) {
                score += 100;
                LogUtil.d("NeteaseMuMuChecker", "checkSysFiles: find uboot bootloader");
            }
            if (Build.HOST.equalsIgnoreCase("MSI-PC")) {
                score += 100;
                LogUtil.d("NeteaseMuMuChecker", "checkSysFiles: find msi pc build host");
        }
        return score;
    }

    /**
     * 检查系统文件中是否有MuMu关键字
     */
    public int getSysFileScore() {
        // Every check below runs whatever the earlier ones found, so the result is the sum of all
        // matches rather than stopping at the first.
        int curScore = 0;

        //检查是否有相应的android目录存在
        String find = CommandUtil.exec2("ls /system/app | grep -E \"Memu\"");
        // A check counts as a hit when the grep leaves any output at all. TextUtils.isEmpty treats
        // both null and "" as no hit.
        if (!TextUtils.isEmpty(find)) {
            curScore += 100;
            LogUtil.d("NeteaseMuMuChecker", "checkSysFiles: find nox help file");
        }

        //mumu mounts
        find = CommandUtil.exec2("cat /proc/231/mounts | grep nemu");
        // The mountinfo and mounts results are joined with OR, so a match in either file or both
        // adds 100 only once.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/231/mountinfo | grep nemu")) ||
                !TextUtils.isEmpty(find)) {
            curScore += 100;
            LogUtil.d("NeteaseMuMuChecker", "checkSysFiles: find mumu mounts content");
        }
        //version
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat version | grep jdoe@MSI-PC"))) {
            curScore += 100;
            LogUtil.d("NeteaseMuMuChecker", "checkSysFiles: find version info");
        }
        //devices
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/bus/input/devices | grep -E \"MemuHyperv|nemuVM\""))) {
            curScore += 100;
            LogUtil.d("NeteaseMuMuChecker", "checkSysFiles: find nemu vm virtual input");
        }
        //pci dev
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/bus/pci/devices | grep nemu"))) {
            curScore += 100;
            LogUtil.d("NeteaseMuMuChecker", "checkSysFiles: find nemu pci dev");
        }
        //proc misc
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/misc | grep nemu"))) {
            curScore += 100;
            LogUtil.d("NeteaseMuMuChecker", "checkSysFiles: find nemu misc");
        }
        //nemu modules
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/modules | grep nemu"))) {
            curScore += 100;
            LogUtil.d("NeteaseMuMuChecker", "checkSysFiles: find nume modules");
        }
        //nemu timer list
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/timer_list | grep nemu"))) {
            curScore += 100;
            LogUtil.d("NeteaseMuMuChecker", "checkSysFiles: find nemu timer list");
        }
        //nemusf fs
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/filesystems | grep nemu"))) {
            curScore += 100;
            LogUtil.d("NeteaseMuMuChecker", "checkSysFiles: find nemusf fs");
        }
        //nemu interrupts
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/interrupts | grep nemu"))) {
            curScore += 100;
            LogUtil.d("NeteaseMuMuChecker", "checkSysFiles: find nemu interrupts");
        }
        //nume vm alloc info
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/vmallocinfo | grep nemu"))) {
            curScore += 100;
            LogUtil.d("NeteaseMuMuChecker", "checkSysFiles: find nemu vm alloc info");
        }

        // A build.prop match adds only 10, far below the usual 100. These are the same kind of
        // values that getBuildScore reads through Build.
        find = CommandUtil.exec2("cat /system/build.prop | grep -E \"=MuMu|=U-Boot|=Netease|=jdoe\"");
        if (!TextUtils.isEmpty(find)) {
            curScore += 10;
            LogUtil.d("NeteaseMuMuChecker", "checkSysFiles: find nemu build prop ");
        }
        //nemu drivers
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls / system/lib | grep nemu"))) {
            curScore += 100;
            LogUtil.d("NeteaseMuMuChecker", "checkSysFiles: find nemu ko files");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/etc/init.sh | grep nemu"))) {
            curScore += 100;
            LogUtil.d("NeteaseMuMuChecker", "checkSysFiles: find nemu init sh");
        }

        //nemu vbox cfg path
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /system/etc | grep mumu-configs"))) {
            // The inner listing runs only when the outer directory name matched, so this block
            // adds 0, 100 or 200.
            curScore += 100;
            LogUtil.d("NeteaseMuMuChecker", "checkSysFiles: find mumu cfg dir");
            if (!TextUtils.isEmpty(CommandUtil.exec2("ls /system/etc/mumu-config"))) {
                curScore += 100;
                LogUtil.d("NeteaseMuMuChecker", "checkSysFiles: find mumu cfg files");
            }
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /system/priv-app | grep -E \"MemuLauncher\""))) {
            curScore += 100;
            LogUtil.d("NeteaseMuMuChecker", "checkSysFiles: find app center apk");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/cmdline | grep -E \"hardware=ttVM_x86\""))) {
            curScore += 100;
            LogUtil.d("NeteaseMuMuChecker", "checkSysFiles: find vm cmdline");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /system/lib | grep -E \"nemu\""))) {
            curScore += 100;
            LogUtil.d("NeteaseMuMuChecker", "checkSysFiles: find tbox or x86 houdini libs");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /data/data | grep -E \"memu\""))) {
            curScore += 100;
            LogUtil.d("NeteaseMuMuChecker", "checkSysFiles: find tiantian data");
        }

        // wc -l turns the matches into a line count, and trim strips the newline, so "3\n" becomes
        // "3". Any count above zero adds a flat 100, not 100 per match. Integer.valueOf throws
        // NumberFormatException if the trimmed text is not a plain integer.
        String find2 = CommandUtil.exec2("ls /system/bin | grep -E \"memu\" | wc -l").trim();
        if (!TextUtils.isEmpty(find2) && Integer.valueOf(find2) > 0) {
            curScore += 100;
            LogUtil.d("NeteaseMuMuChecker", "checkSysFiles: find vm bins");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/etc/wifi/wpa_supplicant.conf | grep NemuWifi"))) {
            curScore += 100;
            LogUtil.d("NeteaseMuMuChecker", "checkSysFiles: find nemu wpa supplicant");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /system/etc | grep -E \"mumu-configs\""))) {
            curScore += 100;
            LogUtil.d("NeteaseMuMuChecker", "checkSysFiles: find vm init sh");
        }

        //nemu key layout check
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /system/usr/keylayout | grep nemu"))) {
            curScore += 100;
            LogUtil.d("NeteaseMuMuChecker", "checkSysFiles: find nemu key layout");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("netstat -p | grep -E \"nemu|mumu\""))) {
            curScore += 100;
            LogUtil.d("NeteaseMuMuChecker", "checkSysFiles: find nume netstat");
        }

        // Only this command goes through execWithTimeout, with a 7-second limit, instead of exec2.
        // The parsing and the flat 100 for a non-zero count work as in the bin check above.
        String kallsyms = CommandUtil.execWithTimeout("cat /proc/kallsyms | grep -E \"MEmuGuest|memuGuest\" | wc -l", 7, TimeUnit.SECONDS).trim();
        if (!TextUtils.isEmpty(kallsyms) && Integer.valueOf(kallsyms) > 0) {
            curScore += 100;
            LogUtil.d("NeteaseMuMuChecker", "checkSysFiles: find vm kallsysms");
        }

        // A weight of 2 is the smallest in the method, so a matching name on shared storage barely
        // moves the total.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sdcard | grep MuMu"))) {
            curScore += 2;
            LogUtil.d("NeteaseMuMuChecker", "checkSysFiles: find mumu share folder");
        }

        //check init.rc
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /init.rc | grep -E \"memu\""))) {
            curScore += 100;
            LogUtil.d("NeteaseMuMuChecker", "checkSysFiles: find vbox init rc content");
        }
        // If every check hits, there are 26 hits of 100 (the nested config check included), plus
        // 10 and 2, giving 2612. An empty device scores 0.
        return curScore;
    }

    /**
     * 检查进程中是否有MuMu
     */
    public int getProcessScore() {
        int score = 0;
        // The whole ps output is lowercased once, so all the contains checks below are
        // case-insensitive. The mixed-case literal on the next check is lowercased to match.
        String ps = CommandUtil.exec2("ps").toLowerCase();
        // Any mention adds only 10. Both strings tested below also contain "nemu", so a device
        // that matches everything scores 10 + 100 + 100 = 210.
        if (ps.contains("mumu") || ps.contains("nemu")) {
            score += 10;
            LogUtil.d("NeteaseMuMuChecker", "checkMumuProcess: find mumu ps");
        }
        if (ps.contains("nemuVM-nemu-service".toLowerCase())) {
            score += 100;
            LogUtil.d("NeteaseMuMuChecker", "checkMumuProcess: find nemu vm service");
        }
        if (ps.contains("com.netease.nemu_vinput.nemu")) {
            score += 100;
            LogUtil.d("NeteaseMuMuChecker", "checkMumuProcess: find nemu input ps");
        }
        return score;
    }
}
