/*
 * Decides whether the device is a virtual machine by running a fixed sequence of shell probes
 * through CommandUtil.exec2 against proc, sys, system and root-directory files, stopping at the
 * first probe that reports a match and logging which one fired. Each probe is a cat or ls piped
 * into grep, sometimes into wc -l, so a hit is either non-empty output or a count above zero. When
 * no probe hits, the result falls back to the inherited countSensorMatches, which this class
 * supplies with keywords through getSensorKeywords. The method holds no state, so every call
 * reruns the commands up to the first hit.
 */
package com.dortefen.xxzl.deviceid.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class VirtualMachineChecker extends BaseChecker {

    @Override
    public String[] getSensorKeywords() {
        // These three keywords are what the inherited countSensorMatches gets from this checker;
        // they are consulted only after every shell probe in checkVirtualMachine has come back
        // empty.
        return new String[]{"Nemu", "TiantianVM", "Genymotion"};
    }

    /**
     * 虚拟机检测：依次执行系统文件检测，命中任意一项即返回true，
     * 全部未命中时以父类关键词匹配结果为准
     */
    public boolean checkVirtualMachine(Context context) {
        // 虚拟机专属检测项
        // 1. 虚拟机专属输入设备
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/bus/input/devices | grep -E \"androVM|VirtualBox\""))) {
            // Any non-empty text returned by exec2 counts as a match; the method returns at once,
            // so the probes after this one never run and only this log line shows which probe
            // fired.
            Log.i("VmFastChecker", "checkSysFiles: find virtual box mouse input device");
            return true;
        }
        // 2. 虚拟机排除的输入设备
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /etc/excluded-input-devices.xml | grep Android-x86"))) {
            Log.i("VmFastChecker", "checkSysFiles: find andro x86 exclude input dev xml");
            return true;
        }
        // 3. 虚拟机中断（tbox/virtio）
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/interrupts | grep -E \"tbox|virtio|vbox\""))) {
            Log.i("VmFastChecker", "checkSysFiles: find vm interrupts");
            return true;
        }
        // 4. virtio总线文件
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sys/bus | grep virtio"))) {
            Log.i("VmFastChecker", "checkSysFiles: find virtio bus files");
            return true;
        }
        // 5. CPU x86虚拟映射
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/devices/system/cpu/cpu0/uevent | grep -E \":x86\""))) {
            // The pattern requires a colon directly before x86; cpu0, cpu1 and the CPU-wide
            // modalias file are tried in that order, and a match in any of them ends the method.
            Log.i("VmFastChecker", "find vm key key70");
            return true;
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/devices/system/cpu/cpu1/uevent | grep -E \":x86\""))) {
            Log.i("VmFastChecker", "find vm key key71");
            return true;
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/devices/system/cpu/modalias | grep -E \":x86\""))) {
            Log.i("VmFastChecker", "find vm key modalias");
            return true;
        }
        // 6. VirtualBox相关DMI检测
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/devices/virtual/dmi/id/product_name | grep -E \"VirtualBox\""))) {
            // Five DMI identity files are each searched for the same string; one match in any of
            // them is enough, and the remaining files are skipped.
            Log.i("VmFastChecker", "find vm key key73");
            return true;
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/devices/virtual/dmi/id/board_name | grep -E \"VirtualBox\""))) {
            Log.i("VmFastChecker", "find vm key key74");
            return true;
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/devices/virtual/dmi/id/modalias | grep -E \"VirtualBox\""))) {
            Log.i("VmFastChecker", "find vm key key75");
            return true;
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/devices/virtual/dmi/id/bios_version | grep -E \"VirtualBox\""))) {
            Log.i("VmFastChecker", "find vm key key76");
            return true;
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/devices/virtual/dmi/id/uevent | grep -E \"VirtualBox\""))) {
            Log.i("VmFastChecker", "find vm key key77");
            return true;
        }
        // 7. 虚拟机sys class
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sys/class | grep -E \"virtpipe|vbox\""))) {
            Log.i("VmFastChecker", "checkSysFiles: find vbox sys class");
            return true;
        }
        // 8. excluded-input-devices虚拟机关键词
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/etc/excluded-input-devices.xml | grep -E \"VirtualBox|-x86|Android-x86\""))) {
            Log.i("VmFastChecker", "checkSysFiles: find vbox excluded input device");
            return true;
        }
        // 9. lib库虚拟机/x86库
        String libs = CommandUtil.exec2("ls /system/lib | grep -E \"vboxpcismv.ko|tbox|vbox|_x86|x86.|intel|-x86|mg.ko|msf.ko|libhoudini\" | grep -v intelligent | grep -v libsystemInfo_x86");
        if (!TextUtils.isEmpty(libs)) {
            // The matched names are kept in libs so they can be appended to the log; grep -v
            // intelligent drops names that would otherwise hit the bare intel pattern, and since
            // -E treats "." as any character, x86. matches x86 followed by any one character.
            Log.i("VmFastChecker", "checkSysFiles: find vbox or x86 houdini libs \n" + libs);
            return true;
        }
        // 10. modules/lib modules返回andro x86
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /lib/modules | grep android-x86"))) {
            Log.i("VmFastChecker", "checkSysFils: find andro x86 modules");
            return true;
        }

        // 11. nox文件
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls | grep -E \"nox|x86|android-x86\" | grep -v knox"))) {
            // With no path, ls lists the shell's current directory; grep -v knox removes names
            // containing knox, which would otherwise match the nox pattern.
            Log.i("VmFastChecker", "checkVendorKeys: find nox root sub files");
            return true;
        }

        // 12. VBox/intel rc文件
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls / | grep -E \"intel.rc|.intel|android_x86|vbox86|vbox|_x86|x86.|.x86\""))) {
            Log.i("VmFastChecker", "checkSysFiles: find vobx rc files");
            return true;
        }
        // 13. VBox/TT vm dev文件
        String devCount = CommandUtil.exec2("ls /dev | grep -E \"vboxpci|vboxguest|vboxuser|vhost-net|vbox|virtpipe|tbox\" | wc -l").trim();
        if (!TextUtils.isEmpty(devCount) && Integer.valueOf(devCount) > 0) {
            // wc -l always prints a number, printing 0 when nothing matched, so emptiness alone
            // cannot signal a hit; the trimmed count is parsed instead, e.g. "2" becomes 2 and
            // returns true, while "0" falls through.
            Log.i("VmFastChecker", "checkSysFiles: find vbox or tt vm dev sub folder");
            return true;
        }
        // 14. 腾讯系统版本检测
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/version | grep -E \"build@Build2|android-x86|jdoe@buildhost|x86|asmith@ubuntu\""))) {
            Log.i("VmFastChecker", "checkSysFiles: find tencent proc version info");
            return true;
        }
        // 15. virt class文件
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sys/class | grep -E \"virtio|virtpipe|vbox\""))) {
            Log.i("VmFastChecker", "checkSysFiles: find virt classes");
            return true;
        }
        // 16. VBox/vhost_net相关文件
        String classCount = CommandUtil.exec2("ls /sys/class/* | grep -E \"vbox|vhost_net\" | wc -l").trim();
        if (!TextUtils.isEmpty(classCount) && Integer.valueOf(classCount) > 0) {
            Log.i("VmFastChecker", "checkSysFiles: find sub virtual devices class");
            return true;
        }
        // 17. ttvm proc misc
        String miscCount = CommandUtil.exec2("cat /proc/misc | grep -E \"vbox|vboxpci|vboxuser|vboxguest|vhost-net\" | wc -l").trim();
        if (!TextUtils.isEmpty(miscCount) && Integer.valueOf(miscCount) > 0) {
            Log.i("VmFastChecker", "checkSysFiles: find ttvm proc misc");
            return true;
        }
        // 18. proc虚拟机文件
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/devices | grep -E \"virtpipe|virtblk|intel_mid_scu|intel\""))) {
            Log.i("VmFastChecker", "checkSysFiles: find vm proc devices");
            return true;
        }
        // 19. version文件android-x86
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat version | grep android-x86"))) {
            // version is a relative path, so the file read depends on the shell's current
            // directory, as with the bare ls probe above.
            Log.i("VmFastChecker", "checkSysFiles: find version info");
            return true;
        }
        // 20. cpuinfo AMD/Intel
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/etc/cpuinfo | grep -E \"Intel|AMD\""))) {
            Log.i("VmFastChecker", "find vm key key18");
            return true;
        }
        // 21. pci devices虚拟机
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/bus/pci/devices | grep -E \"vbox|tbox|virtio|intel\""))) {
            Log.i("VmFastChecker", "checkSysFiles: find vbox pci dev");
            return true;
        }
        // 22. proc modules虚拟机模块
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/modules | grep -E \"virtio|vbox|intel\""))) {
            Log.i("VmFastChecker", "checkSysFiles: find vbox modules");
            return true;
        }
        // 23. ttvmz文件系统
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/filesystems | grep -E \"vbox\""))) {
            Log.i("VmFastChecker", "checkSysFiles: find ttvmz file systems");
            return true;
        }
        // 24. vbox proc mounts
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/mounts | grep -E \"windows|vboxsf|vbox\""))) {
            // Mount lines mentioning windows or the shared-folder filesystem names count as a hit,
            // so a matching mount point name alone is enough.
            Log.i("VmFastChecker", "checkSysFiles: find vbox proc mounts");
            return true;
        }
        // 25. modules in system lib
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /system/lib/modules | grep -E \"android-x86|x86|4.0.9-android\""))) {
            // This is the last shell probe; when it also comes back empty, the method returns
            // whether the inherited keyword count is above zero.
            Log.i("VmFastChecker", "find vm key key27");
            return true;
        }


        // 26. 关键词匹配检测
        return countSensorMatches(context) > 0;
    }

}
